/*
 * Static data binding adapters for ranking screens: one places a fragment into a container view,
 * and one sets a view's background from a drawable resource.
 */
package com.quamevan.tv.model.ranking;

import android.databinding.BindingAdapter;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

public class TVRankingDataBindingAdapter {


    @BindingAdapter({"rankingRelatedFragment", "rankingFragmentManager"})
    public static void setRankingFragment(ViewGroup container, Fragment fragment, FragmentManager fragmentManager) {
        if (container == null || fragment == null) return;
        // The fragment is replaced in only when it is not already added and the manager is not
        // destroyed. The container's id is used as the target, and allowing state loss keeps late
        // commits from throwing.
        if (!fragment.isAdded() && !fragmentManager.isDestroyed())
            fragmentManager.beginTransaction().replace(container.getId(), fragment, "").commitAllowingStateLoss();

    }

    @BindingAdapter("categoryBackground")
    public static void setBackgroundDrawableRes(View view, Integer backgroudRes) {
        // setBackground exists from API 16, so older versions fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
            view.setBackground(ContextCompat.getDrawable(view.getContext(), backgroudRes));
        else
            view.setBackgroundDrawable(ContextCompat.getDrawable(view.getContext(), backgroudRes));
    }

}
