package com.quamevan.tv.model.ranking;

import android.databinding.ObservableField;

/**
 * Wraps one title string in an observable field for data binding, starting empty.
 */
public class RankingListTitle {
    public ObservableField<String> data = new ObservableField<String>("");

    public RankingListTitle(String data) {
        this.data.set(data);
    }
}
