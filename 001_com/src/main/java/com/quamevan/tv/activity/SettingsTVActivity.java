package com.quamevan.tv.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quamevan.player.activity.BaseActivity;
import com.quamevan.tv.home.SettingDialogFragment;

/**
 * Settings screen: shows the storage setting dialog and closes with it.
 */
public class SettingsTVActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                if (f instanceof SettingDialogFragment && !isChangingConfigurations()) {
                    finish();
                }
            }
        }, false);
        if (savedInstanceState == null) {
            new SettingDialogFragment().show(getSupportFragmentManager(), "setting");
        }
    }
}
