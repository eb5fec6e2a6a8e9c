package com.quamevan.player.common.widget;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;

/** Base of the app's dialogs: showing after the host saved its state, and event-bus registration. */
public class BaseDialogFragment extends DialogFragment {

    /** Like show(), but the transaction may be lost if the host's state is already saved. */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
