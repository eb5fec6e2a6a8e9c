/*
 * Codes placed in Message.what for the Handler that AutoUpdateManager reports to. Handlers switch
 * on these values to follow the check, download and install steps.
 */
package com.quamevan.tv.autoupdate;

//定义事件
public class UpdateMessage {
    public static final int MSG_BASE = 0;
    /**
     * MSG_BASE_UPDATE is 200, so the update codes run from NEWVERSION at 207 to NETWORKERROR at
     * 213.
     */
    public static final int MSG_BASE_UPDATE = MSG_BASE+200;
    public static final int MSG_UPDATE_NEWVERSION = MSG_BASE_UPDATE+7;//有新版本
    public static final int MSG_UPDATE_STARTDOWNLOAD = MSG_BASE_UPDATE+8;//开始下载
    public static final int MSG_UPDATE_DOWNLOADING = MSG_BASE_UPDATE+9;//下载中
    public static final int MSG_UPDATE_DOWNLOADEND = MSG_BASE_UPDATE+10;//下载完成
    public static final int MSG_UPDATE_STARTINSTALLAPK = MSG_BASE_UPDATE+11;//开始安装软件
    public static final int MSG_UPDATE_DONE = MSG_BASE_UPDATE+12;//检查完成
    public static final int MSG_UPDATE_NETWORKERROR = MSG_BASE_UPDATE+13;//网络错误
}
