/*
 * Builds list items for the live screen from channel and category button models. It chooses the
 * item class from the data object's runtime type and returns null for null or other data.
 */
package com.quamevan.tv.list.impl.live;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;

import com.quamevan.tv.model.live.LiveCategoryButton;
import com.quamevan.tv.model.live.LiveCategoryListItem;
import com.quamevan.tv.model.live.LiveChannelButton;
import com.quamevan.tv.model.live.LiveChannelListItem;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.model.ListItem;

import org.jetbrains.annotations.NotNull;

/**
 * description  视图创建器
 */
public class DataLayoutConverterLive implements DataLayoutConverter {

    @Nullable
    @Override
    public ListItem convertData(@Nullable Object o, int type) {
        // Channels are checked first, then categories. Both kinds use type 0 and differ only in
        // item class and in the value passed to setBrId: 44 for channels, 43 for categories.
        if (o != null && o instanceof LiveChannelButton) {
            // 返回创建的ListItem
            LiveChannelListItem item = new LiveChannelListItem();
            // 设置ListItem
            item.setType(0);
            item.setData((LiveChannelButton) o);
            item.setBrId(44);
            return item;
        } else if (o != null && o instanceof LiveCategoryButton) {
            // 返回创建的ListItem
            LiveCategoryListItem item = new LiveCategoryListItem();
            // 设置ListItem
            item.setType(0);
            item.setData((LiveCategoryButton) o);
            item.setBrId(43);
            return item;
        }
        // Unrecognised or null data yields no item.
        return null;
    }

    @Override
    public void convert(int i, @NotNull ListItem listItem, @NotNull ViewDataBinding viewDataBinding) {
    }
}
