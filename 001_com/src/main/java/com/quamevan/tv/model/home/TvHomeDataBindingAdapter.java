/*
 * Data binding adapters that add a ListFragment into the bound ViewGroup, using the group's id as
 * the container id.
 */
package com.quamevan.tv.model.home;

import android.databinding.BindingAdapter;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.norbelio.fc.ListFragment;

public class TvHomeDataBindingAdapter {
    public TvHomeDataBindingAdapter() {
    }
    @BindingAdapter({"homeBtnFragment", "homeBtnRelatedInfo", "homeBtnFragmentManager"})
    public static void setSelectedListener(ViewGroup viewGroup, ListFragment buttonListFragment, HomeLatestRecommend homeLatestRecommend, FragmentManager fragmentManager) {
        // Data binding calls this only once all three attributes are set. It skips a missing
        // manager or fragment, a fragment already added, or a destroyed manager.
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved,
        // but the add can be lost if that state is later restored.
        if (fragmentManager == null ||buttonListFragment == null ||buttonListFragment.isAdded() ||fragmentManager.isDestroyed()) {
            return;
        }
        fragmentManager
                .beginTransaction()
                .add(viewGroup.getId(), buttonListFragment, "")
                .commitAllowingStateLoss();
    }

    @BindingAdapter({"homeRecFragment", "homeBtnFragmentManager"})
    public static void setRecFragment(ViewGroup viewGroup, ListFragment recFragment, FragmentManager fragmentManager) {
        // Applies the same guards and state-loss commit to the recommendation fragment, driven by
        // two attributes.
        if (fragmentManager == null ||recFragment == null ||recFragment.isAdded() ||fragmentManager.isDestroyed()) {
            return;
        }
        fragmentManager
                .beginTransaction()
                .add(viewGroup.getId(), recFragment, "")
                .commitAllowingStateLoss();
    }
}
