/*
 * Carries an untyped list plus four observable padding values, each starting at 0, that bound
 * layouts can read and change.
 */
package com.norbelio.fc.model;

import android.databinding.ObservableField;

import java.util.List;

public class FilteredList {

    /**
     * rv padding
     */
    public ObservableField<Integer> tvBPaddingStart = new ObservableField<>(0);
    public ObservableField<Integer> tvBPaddingEnd = new ObservableField<>(0);
    public ObservableField<Integer> tvBPaddingTop = new ObservableField<>(0);
    public ObservableField<Integer> tvBPaddingBottom = new ObservableField<>(0);

    /**
     * Null until setData runs; the setter keeps the caller's list reference rather than a copy.
     */
    private List data;

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }
}
