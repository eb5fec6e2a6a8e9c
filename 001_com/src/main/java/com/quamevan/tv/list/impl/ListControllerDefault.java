/*
 * Routes a list controller's work to a pluggable DataLoader and DataLayoutConverter: loading,
 * paging and span size go to the loader, with fallbacks when it is null, while binding and
 * raw-to-item conversion go to the converter.
 */
package com.quamevan.tv.list.impl;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.quamevan.tv.list.DataLayoutConverter;
import com.quamevan.tv.list.DataLoader;
import com.quamevan.tv.list.ListController;
import com.quamevan.tv.model.ListItem;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ListControllerDefault extends ListController {
    private DataLoader loader;
    private DataLayoutConverter converter;

    public ListControllerDefault(RecyclerView recyclerView, int orientation, DataLoader loader, DataLayoutConverter converter) {
        setRecyclerView(recyclerView);
        setOrientation(orientation);
        this.loader = loader;
        this.converter = converter;

    }

    /**
     * Unlike the other constructor, this one does not call setRecyclerView or setOrientation and
     * only stores the collaborators.
     */
    public ListControllerDefault(DataLoader loader, DataLayoutConverter converter) {
        this.loader = loader;
        this.converter = converter;
    }

    @Override
    public int getType(int position) {
        // Gives view type 0 for an empty list or a position past the end (e.g. position 5 with 3
        // items) instead of indexing out of bounds.
        return data.size() == 0 || position >= data.size() ? 0 : data.get(position).getType();
    }


    @Override
    public @Nullable
    List<?> initData() {
        // Without a loader the first load yields an empty list, whereas loadMore yields null in
        // the same case.
        if (loader == null) return new ArrayList<>();
        return loader.initData();
    }


    @Override
    public void convert(int position, @NotNull ListItem data, @NotNull ViewDataBinding dataBinding) {
        // The item is stored in the binding under its own BR id before the converter runs, so the
        // converter receives a binding that already holds the item.
        dataBinding.setVariable(data.getBrId(), data);
        converter.convert(position, data, dataBinding);
    }

    @Override
    public List<?> loadMore(int lastPosition, Object lastData) {
        return (loader != null) ? loader.loadMore(lastPosition, lastData) : null;
    }

    @Override
    public int getSpanSize() {
        // A missing loader falls back to a span size of 1.
        return (loader != null) ? loader.getSpanSize() : 1;
    }


    @Override
    public @Nullable
    ListItem convertData(@Nullable Object data, int position) {
        // Neither this method nor convert checks converter for null, so both need a non-null
        // converter.
        return converter.convertData(data, position);
    }


    public DataLayoutConverter getConverter() {
        return converter;
    }
}
