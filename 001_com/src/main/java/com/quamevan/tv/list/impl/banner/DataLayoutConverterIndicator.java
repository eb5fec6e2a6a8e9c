/*
 * Builds indicator items from HomeRecommend data and keeps them in step with a banner list. When
 * focus moves onto an indicator, onGlobalFocusChanged stores the position in the banner's
 * converter, scrolls the banner there and brightens that indicator. When an indicator is bound,
 * convert brightens it if it matches the stored position. Both controllers must be set before
 * binding or focus events reach this object, and the banner controller must use a
 * DataLayoutConverterBanner.
 */
package com.quamevan.tv.list.impl.banner;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quamevan.player.common.LogUtil;
import com.quamevan.tv.databinding.ItemIndicatorCardRecBinding;
import com.quamevan.tv.model.banner.TvIndicator;
import com.quamevan.tv.model.home.HomeRecommend;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.ListController;
import com.norbelio.fc.ListControllerDefault;
import com.norbelio.fc.model.ListItem;

import org.jetbrains.annotations.NotNull;

/**
 * for model datas convert to ViewModel datas
 */

public class DataLayoutConverterIndicator implements DataLayoutConverter, ViewTreeObserver.OnGlobalFocusChangeListener {
    private ListController bannerController, indicatorController;
    private DataLayoutConverterBanner converterBanner;

    public DataLayoutConverterIndicator() {
    }

    @Nullable
    @Override
    public ListItem convertData(@Nullable Object data, int position) {
        if (data != null && data instanceof HomeRecommend) {
            TvIndicator tvIndicator = new TvIndicator();
            tvIndicator.setType(0);
            tvIndicator.setData((HomeRecommend) data);
            tvIndicator.setBrId(72);
            return tvIndicator;
        }
        return null;
    }

    @Override
    public void convert(int position, @NotNull ListItem listItem, @NotNull ViewDataBinding viewDataBinding) {
        if (viewDataBinding instanceof ItemIndicatorCardRecBinding && listItem instanceof TvIndicator
                && bannerController != null && bannerController.getRecyclerView() != null) {
            // Comparing with the stored banner position lets freshly bound indicators show the
            // right highlight after scrolling or rebinding.
            if (position == (((DataLayoutConverterBanner) ((ListControllerDefault) bannerController).getConverter()).getCurrentPosition())) {
                focus(position);
            }
        }
    }

    /**
     * Gives full opacity to the indicator at position and half opacity to every other one. For
     * four indicators and position 2, the alphas become 0.5, 0.5, 1, 0.5; a position outside the
     * list dims them all.
     */
    public void focus(int position) {
        int size = indicatorController.getData().size();
        for (int i = 0; i < size; i++) {
            ListItem item = indicatorController.getItem(i);
            if (item instanceof TvIndicator) {
                if (i == position) {
                    ((TvIndicator) item).alpha.set(1f);
                } else {
                    ((TvIndicator) item).alpha.set(0.5f);
                }
            }
        }
    }

    public ListController getBannerController() {
        return bannerController;
    }

    public void setBannerController(ListController bannerController) {
        this.bannerController = bannerController;
        // The field is stored before this check, so a rejected controller is still held when the
        // exception is thrown.
        if (!(bannerController instanceof ListControllerDefault)) {
            throw new IllegalArgumentException("bannerController must be a instance of ListControllerDefault");
        }
        converterBanner = (DataLayoutConverterBanner)((ListControllerDefault) bannerController).getConverter();

    }

    public ListController getIndicatorController() {
        return indicatorController;
    }

    public void setIndicatorController(ListController indicatorController) {
        this.indicatorController = indicatorController;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // indicatorController is used here before the null check below, so it must be set before
        // this listener is registered.
        int pos = indicatorController.positionOf(newFocus);
        int oldPos = indicatorController.positionOf(oldFocus);
        // Reacts only when the new focus lies in the indicator list and the old focus was in it
        // too, or the old position equals the recorded selection.
        if (pos >= 0 && (oldPos >= 0 || indicatorController.getSelectedPos() == oldPos)) {
            if (bannerController != null && indicatorController != null && bannerController.getRecyclerView() != null) {
                // A banner with three items and focus on indicator 3 fails this bound, so only an
                // error is logged and nothing moves.
                if (bannerController.getRecyclerView().getLayoutManager().getItemCount() > pos) {
                    ((DataLayoutConverterBanner) ((ListControllerDefault) bannerController).getConverter()).setCurrentPosition(pos);
                    bannerController.getRecyclerView().smoothScrollToPosition(pos);
                    focus(pos);
                    indicatorController.setSelectedPos(pos);
                } else {
                    LogUtil.e("Can not find view in bannerController.getRecyclerView() at position:", pos);
                }
            } else {
                LogUtil.e("bannerController, indicatorController or RecyclerView is null");
            }
        }
    }
}
