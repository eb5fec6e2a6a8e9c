package com.quamevan.player.common.download;

/**
 * Bus message of the download, history and favourite dispatcher: a code (see AppMessage) and its
 * payload.
 */
public class DownloadTaskEvent {
    public int mMsgType;
    public Object mMsgData;

    public DownloadTaskEvent(int msgType, Object data) {
        mMsgType = msgType;
        mMsgData = data;
    }
}
