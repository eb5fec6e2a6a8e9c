package com.quamevan.player;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's fragments: event-bus registration, a wake lock held until the fragment is
 * destroyed, the paused state, and the saved state handed back on every resume.
 */
public class BaseFragment extends Fragment {

    protected boolean isPaused = false;
    private PowerManager.WakeLock wakeLock;
    private Bundle savedState;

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

    /**
     * Keeps the screen on under the given tag, for timeoutMs or, when null, until onDestroy.
     */
    public void keepAwake(Integer timeoutMs, String tag) {
        Context context = getContext();
        if (context == null || (wakeLock != null && wakeLock.isHeld())) {
            return;
        }
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return;
        }
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, tag);
        if (timeoutMs != null) {
            wakeLock.acquire(timeoutMs);
        } else {
            wakeLock.acquire();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T initViewById(int id, View root) {
        return root == null ? null : (T) root.findViewById(id);
    }

    /** The fragment's view; only valid between onCreateView and onDestroyView. */
    public View requireView() {
        View view = getView();
        if (view == null) throw new IllegalStateException("Fragment " + this + " has no view");
        return view;
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
    }

    /**
     * Called on every resume with the state the fragment was created from (null on a fresh start).
     */
    public void onRestoreSaveStateWhenResume(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        onRestoreSaveStateWhenResume(savedState);
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onDestroy() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
        super.onDestroy();
    }
}
