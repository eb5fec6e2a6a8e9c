package com.quamevan.tv.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.quamevan.player.activity.BaseActivity;
import com.quamevan.tv.live.LiveFragment;

/**
 * Hosts LiveFragment full screen and hands it every key; BACK is left to the fragment.
 */
public class TvLiveActivity extends BaseActivity {
    private LiveFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new LiveFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        fragment.dispatchKeyEvent(event);
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }
}
