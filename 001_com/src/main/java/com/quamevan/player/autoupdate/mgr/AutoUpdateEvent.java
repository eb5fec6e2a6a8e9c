package com.quamevan.player.autoupdate.mgr;

public class AutoUpdateEvent {
    public int mMsgType;
    public Object mMsgData;

    public AutoUpdateEvent(int msgType, Object msgData) {
        mMsgType = msgType;
        mMsgData = msgData;
    }
}
