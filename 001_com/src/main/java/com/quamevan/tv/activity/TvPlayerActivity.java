package com.quamevan.tv.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.quamevan.player.activity.BaseActivity;
import com.quamevan.tv.player.TvPlayFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts TvPlayFragment full screen; BACK goes to the fragment, which shows the info panel first and
 * finishes the activity on the next press.
 */
public class TvPlayerActivity extends BaseActivity {
    private TvPlayFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new TvPlayFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrightness(Brightness brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness.getValue() / 255f;
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            fragment.dispatchKeyEvent(event);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Screen brightness request, 0..255.
     */
    public static class Brightness {
        private final int value;

        public Brightness(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
