package com.quamevan.player.common.download;

/**
 * Bus message between the download list screens and a film's series screen.
 */
public class DownloadFilmSeriesEvent {
    public int mMsgType;
    public Object mMsgData;

    public DownloadFilmSeriesEvent(int msgType, Object data) {
        mMsgType = msgType;
        mMsgData = data;
    }
}
