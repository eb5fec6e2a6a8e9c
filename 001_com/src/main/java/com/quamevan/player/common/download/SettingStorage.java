package com.quamevan.player.common.download;

/**
 * Bus message about the storage (mounted or ejected) with its payload.
 */
public class SettingStorage {
    public int mMsgType;
    public Object mMsgData;

    public SettingStorage(int msgType, Object data) {
        mMsgType = msgType;
        mMsgData = data;
    }
}
