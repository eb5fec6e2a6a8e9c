/*
 * Holds the fixed endpoint that CheckNewVersion is meant to be called with.
 */
package com.quamevan.tv.autoupdate;

public class UpdateConstant {
    //检查升级网址
    public static final String URL_UPDATE_APPINSTALL = "http://update.example/gsbtools/get_version?productid=wmplayer_tv&platform=android";


}
