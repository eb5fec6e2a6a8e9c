package com.quamevan.player.common.contactus;

/** Told the outcome of a ContactParser download: one of its CONTACT_RET_* codes and a message. */
public interface ContactResultBack {
    void onResult(int code, String msg);
}
