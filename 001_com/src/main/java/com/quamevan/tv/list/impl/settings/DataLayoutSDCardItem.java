/*
 * Wraps storage-management button models in list items and binds each item into its row layout.
 */
package com.quamevan.tv.list.impl.settings;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;

import com.quamevan.tv.model.settings.SDCardButtonListItem;
import com.quamevan.tv.model.settings.SDCardItemButton;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.model.ListItem;

import org.jetbrains.annotations.NotNull;

/**
 * 存储管理列表数据转换
 */
public class DataLayoutSDCardItem implements DataLayoutConverter {
    @Nullable
    @Override
    public ListItem convertData(@Nullable Object obj, int i) {
        // Non-button objects, including null, produce no item.
        if (obj != null && obj instanceof SDCardItemButton){
            SDCardButtonListItem item = new SDCardButtonListItem();
            item.setType(0);
            item.setData((SDCardItemButton)obj);
            // convert binds under this id, so it must match the variable declared by the row
            // layout.
            item.setBrId(61);
            return item;
        }
        return null;
    }

    @Override
    public void convert(int i, @NotNull ListItem listItem, @NotNull ViewDataBinding dataBinding) {
        // The whole ListItem, not the wrapped button, is handed to the binding.
        dataBinding.setVariable(listItem.getBrId(),listItem);
    }
}
