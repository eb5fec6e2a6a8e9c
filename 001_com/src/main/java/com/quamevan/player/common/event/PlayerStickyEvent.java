package com.quamevan.player.common.event;

import org.greenrobot.eventbus.EventBus;

/** A player message kept by the event bus for subscribers that register later. */
public class PlayerStickyEvent {
    public int mMsgType;
    public Object mMsgData;

    public PlayerStickyEvent(int msgType, Object msgData) {
        mMsgType = msgType;
        mMsgData = msgData;
    }

    public void postSticky() {
        EventBus.getDefault().postSticky(this);
    }
}
