package com.quamevan.tv.activity;

import android.os.Bundle;

import com.quamevan.player.activity.BaseActivity;
import com.quamevan.tv.player.TvVideoSynopsisFragment;

/**
 * Hosts TvVideoSynopsisFragment; the intent extras from TvVideoSynopsisFragment.show are its
 * arguments.
 */
public class TvVideoSynopsisActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            TvVideoSynopsisFragment fragment = new TvVideoSynopsisFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
