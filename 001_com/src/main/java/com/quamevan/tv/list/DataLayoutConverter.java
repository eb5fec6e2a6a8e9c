/*
 * Turns a raw loaded object into a list item, where null means the item is skipped by callers, and
 * fills an item's data binding for a position.
 */
package com.quamevan.tv.list;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;

import com.quamevan.tv.model.ListItem;

import org.jetbrains.annotations.NotNull;

public interface DataLayoutConverter {


    @Nullable
    ListItem convertData(@Nullable Object data, int position);

    void convert(int position, @NotNull ListItem item,
                 @NotNull final ViewDataBinding binding);
}
