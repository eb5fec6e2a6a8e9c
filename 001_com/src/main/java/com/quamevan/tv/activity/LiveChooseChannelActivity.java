package com.quamevan.tv.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.quamevan.player.activity.BaseActivity;
import com.quamevan.tv.live.LiveChooseChannelFragment;

/**
 * Hosts the channel manager; the extras (currentChannelId) become its arguments.
 */
public class LiveChooseChannelActivity extends BaseActivity {
    private LiveChooseChannelFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new LiveChooseChannelFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return fragment.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }
}
