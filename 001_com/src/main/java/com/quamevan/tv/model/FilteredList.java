/*
 * Holds an untyped list of items together with four observable padding values, each starting at 0,
 * that data-bound views can watch and change.
 */
package com.quamevan.tv.model;

import android.databinding.ObservableField;

import java.util.List;

public class FilteredList {
    public ObservableField<Integer> tvBPaddingStart=new ObservableField<>(0);
    public ObservableField<Integer> tvBPaddingEnd =new ObservableField<>(0);
    public ObservableField<Integer> tvBPaddingTop =new ObservableField<>(0);
    public ObservableField<Integer> tvBPaddingBottom =new ObservableField<>(0);

    private List data;

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data;
    }
}
