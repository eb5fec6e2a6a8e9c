package com.quamevan.player.common.contactus;

/** One contact entry (a QQ group) of the contact JSON. */
public class contactinfo {
    public String mCaption;
    public String mImageUrl;
    public String mMemo;
    public String mStartup_code;
}
