package com.quamevan.tv.activity;

import android.os.Bundle;

import com.quamevan.player.activity.BaseActivity;
import com.quamevan.tv.filter.FilterFragment;

/**
 * Filter screen: hosts FilterFragment with the extras channel_id and category_id as its arguments.
 */
public class FilterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            FilterFragment fragment = new FilterFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "filter").commit();
        }
    }
}
