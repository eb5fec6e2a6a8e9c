/*
 * Adapts a DataLoader and a DataLayoutConverter to ListController: fetching goes to the loader,
 * and conversion and binding go to the converter. Without a loader, the first load is an empty
 * list, pages are null and the span size is 1. The first constructor also sets the RecyclerView
 * and orientation, while the second leaves both unset.
 */
package com.norbelio.fc;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.norbelio.fc.model.ListItem;

import java.util.ArrayList;
import java.util.List;

public class ListControllerDefault extends ListController {
    private DataLayoutConverter converter;
    private DataLoader loader;

    public ListControllerDefault(RecyclerView rv, int orientation, DataLoader loader, DataLayoutConverter converter) {
        super();
        setRecyclerView(rv);
        setOrientation(orientation);
        this.loader = loader;
        this.converter = converter;
    }

    public ListControllerDefault(DataLoader loader, DataLayoutConverter converter) {
        super();
        this.loader = loader;
        this.converter = converter;
    }

    @Override
    public int getType(int position) {
        // Out-of-range positions fall back to type 0. Example: position 5 in a 3-item list returns
        // 0.
        return data.size() == 0 || position >= data.size() ? 0 : data.get(position).getType();
    }

    @Nullable
    @Override
    public List<?> initData() {
        return loader == null ? new ArrayList<>() : loader.initData();
    }

    @Override
    public void convert(int position, @NonNull ListItem listItem, @NonNull ViewDataBinding binding) {
        // The item is set under its own binding id first, so the converter's extra work sees the
        // variable already assigned.
        binding.setVariable(listItem.getBrId(), listItem);
        converter.convert(position, listItem, binding);
    }

    @Override
    public List<?> loadMore(int c, Object item) {
        return loader != null ? loader.loadMore(c, item) : null;
    }

    @Override
    public int getSpanSize() {
        return loader != null ? loader.getSpanSize() : 1;
    }

    @Nullable
    @Override
    public ListItem convertData(@Nullable Object data, int index) {
        return converter.convertData(data, index);
    }

    public DataLayoutConverter getConverter() {
        return converter;
    }
}
