/*
 * Wraps each HomeRecommend in a TvBanner item for the banner list and also stores which banner
 * position is current; other data yields null.
 */
package com.quamevan.tv.list.impl.banner;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;

import com.quamevan.tv.model.banner.TvBanner;
import com.quamevan.tv.model.home.HomeRecommend;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.model.ListItem;

import org.jetbrains.annotations.NotNull;

/**
 * for model datas convert to ViewModel datas
 */

public class DataLayoutConverterBanner implements DataLayoutConverter {
    /**
     * Not read by convertData here; DataLayoutConverterIndicator sets it when an indicator gains
     * focus and compares against it in its own convert to pick the highlighted indicator, so the
     * default 0 highlights the first one.
     */
    private int currentPosition = 0;


    @Nullable
    @Override
    public ListItem convertData(@Nullable Object data, int position) {
        if (data != null && data instanceof HomeRecommend) {
            TvBanner tvBanner = new TvBanner();
            tvBanner.setType(0);
            tvBanner.setData((HomeRecommend) data);
            tvBanner.setBrId(71);
            return tvBanner;
        }
        return null;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public void convert(int position, @NotNull ListItem listItem, @NotNull ViewDataBinding viewDataBinding) {
    }
}
