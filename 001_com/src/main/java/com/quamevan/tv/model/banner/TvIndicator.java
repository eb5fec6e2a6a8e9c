/*
 * List item for one banner indicator, carrying an observable alpha that starts at 0.5.
 */
package com.quamevan.tv.model.banner;

import android.databinding.ObservableField;

import com.quamevan.tv.model.home.HomeRecommend;
import com.norbelio.fc.model.ListItem;

public class TvIndicator extends ListItem<HomeRecommend> {
    public ObservableField<Float> alpha = new ObservableField<>(0.5f);
}
