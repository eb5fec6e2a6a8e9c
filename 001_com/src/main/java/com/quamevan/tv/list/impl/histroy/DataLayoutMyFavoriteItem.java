/*
 * Wraps MyFavoriteItemButton data in a MyFavoriteListItem of type 0 with BrId 47, and returns null
 * for anything else, null included. The convert hook returns at once, so no per-binding work
 * happens after the item is created.
 */
package com.quamevan.tv.list.impl.histroy;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;

import com.quamevan.tv.model.history.MyFavoriteItemButton;
import com.quamevan.tv.model.history.MyFavoriteListItem;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.model.ListItem;

import org.jetbrains.annotations.NotNull;

public class DataLayoutMyFavoriteItem implements DataLayoutConverter{
    @Nullable
    @Override
    public ListItem convertData(@Nullable Object data, int position) {
        if(data!=null && data instanceof MyFavoriteItemButton){
            MyFavoriteListItem item = new MyFavoriteListItem();
            item.setType(0);
            item.setData((MyFavoriteItemButton) data);
            item.setBrId(47);
            return item;
        }
        return null;
    }

    @Override
    public void convert(int position, @NotNull ListItem listItem, @NotNull ViewDataBinding binding) {
        return ;
    }
}
