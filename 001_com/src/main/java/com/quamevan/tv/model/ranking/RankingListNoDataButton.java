package com.quamevan.tv.model.ranking;

import android.databinding.ObservableField;

/**
 * Observable text for a ranking list's empty-state entry; the constructor overwrites the default
 * text.
 */
public class RankingListNoDataButton {
    public ObservableField<String> strText = new ObservableField<String>("暂无数据");

    public RankingListNoDataButton(String text) {
        this.strText.set(text);
    }
}
