/*
 * Shows the TV play history on a landscape-only screen by placing one PlayHistoryFragment4TV into
 * the layout's container.
 */
package com.quamevan.tv.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.quamevan.player.activity.BaseActivity;
import com.quamevan.tv.R;
import com.quamevan.tv.history.PlayHistoryFragment4TV;

public class PlayHistoryTVActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_history_tv);
        // Landscape is requested only when it is not already set, which avoids a redundant
        // orientation request.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Adds the fragment on the first create only, with an empty tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(
                    R.id.activity_play_history_tv, new PlayHistoryFragment4TV(), "").commit();
        }
    }

}
