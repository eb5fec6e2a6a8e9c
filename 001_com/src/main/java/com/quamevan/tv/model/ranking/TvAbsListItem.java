package com.quamevan.tv.model.ranking;

/**
 * A list item that carries its data and the view type that renders it.
 */
public abstract class TvAbsListItem<T> implements TvListItem {
    protected T data;
    private int viewType;

    public TvAbsListItem(T data, int viewType) {
        this.data = data;
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
