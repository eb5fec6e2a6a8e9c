/*
 * Converts raw list data into bindable list items: a FilmDBUtil.FilmInfo is wrapped in a
 * FilmListItem and a SearchResultButton in a SearchResultInfoListItem, each tagged with its own
 * fixed binding id. Null and every other type yield null, and the per-binding hook does nothing.
 */
package com.quamevan.tv.list.impl;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;

import com.quamevan.tv.model.FilmListItem;
import com.quamevan.tv.model.search.SearchResultButton;
import com.quamevan.tv.model.search.SearchResultInfoListItem;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.model.ListItem;
import com.altevia.player.db.film.FilmDBUtil;

import org.jetbrains.annotations.NotNull;

/**
 * for model datas convert to ViewModel datas
 */

public class DataLayoutConverterDefault implements DataLayoutConverter {

    @Nullable
    @Override
    public ListItem convertData(@Nullable Object data, int position) {
        if (data != null) {
            if (data instanceof FilmDBUtil.FilmInfo) {
                FilmListItem listItem = new FilmListItem();
                listItem.setData((FilmDBUtil.FilmInfo) data);
                listItem.setBrId(42);
                return listItem;
            } else if (data instanceof SearchResultButton) {
                SearchResultInfoListItem searchResultInfoListItem = new SearchResultInfoListItem();
                searchResultInfoListItem.setData((SearchResultButton) data);
                searchResultInfoListItem.setBrId(66);
                return searchResultInfoListItem;
            }
        }
        // Reached for null input and for any unmatched type, so the caller must cope with a null
        // item.
        return null;
    }

    /**
     * Makes no change to the binding after it is created.
     */
    @Override
    public void convert(int position, @NotNull ListItem listItem, @NotNull ViewDataBinding viewDataBinding) {

    }

}
