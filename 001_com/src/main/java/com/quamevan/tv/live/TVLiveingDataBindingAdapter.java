/*
 * Data binding adapter that puts a fragment into a ViewGroup through the given FragmentManager;
 * both attributes must be bound for it to run.
 */
package com.quamevan.tv.live;

import android.databinding.BindingAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

public class TVLiveingDataBindingAdapter {

    @BindingAdapter(value = {"LiveChannelRelatedFragment", "LiveChannelFragmentManager"})
    public static void setRankingFragment(ViewGroup group, Fragment fragment, FragmentManager manager) {
        // An already added fragment is skipped, so rebinding does not replace it again.
        // commitAllowingStateLoss still commits after the state has been saved.
        if (group != null && fragment != null && !fragment.isAdded() && !manager.isDestroyed()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(group.getId(), fragment, "");
            transaction.commitAllowingStateLoss();
        }
    }
}
