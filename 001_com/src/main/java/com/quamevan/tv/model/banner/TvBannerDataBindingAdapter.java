/*
 * Fills a TvBannerView from bound banner data and a FragmentManager.
 */
package com.quamevan.tv.model.banner;

import android.databinding.BindingAdapter;
import android.support.v4.app.FragmentManager;

import com.quamevan.tv.model.home.HomeRecommend;
import com.quamevan.tv.widget.TvBannerView;

import java.util.List;

public class TvBannerDataBindingAdapter {
    @BindingAdapter({"banners", "bannerFragmentManager"})
    public static void setBanners(TvBannerView view, List<HomeRecommend> list, FragmentManager fragmentManager){
        // Both are required, and with either null the view is untouched. The manager is set before
        // resetBanners and show run.
        if(list == null || fragmentManager == null){
            return;
        }
        view.setFragmentManager(fragmentManager);
        view.resetBanners(list);
        view.show();
    }
}
