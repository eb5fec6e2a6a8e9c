/*
 * Wraps PlayHistoryItemButton data in a type 0 PlayHistoryListItem. In convert, it hands that item
 * to an ItemPlayHistoryButtonBinding so the layout can read it.
 */
package com.quamevan.tv.list.impl.histroy;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;

import com.quamevan.tv.databinding.ItemPlayHistoryButtonBinding;
import com.quamevan.tv.model.history.PlayHistoryItemButton;
import com.quamevan.tv.model.history.PlayHistoryListItem;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.model.ListItem;

import org.jetbrains.annotations.NotNull;

public class DataLayoutPlayHistoryItem implements DataLayoutConverter {
    @Nullable
    @Override
    public ListItem convertData(@Nullable Object data, int position) {
        // No BrId is set on this item; instead, the binding variable is filled explicitly in
        // convert.
        if(data!=null && data instanceof PlayHistoryItemButton){
            PlayHistoryListItem item = new PlayHistoryListItem();
            item.setType(0);
            item.setData((PlayHistoryItemButton)data);
            return item;
        }
        return null;
    }

    @Override
    public void convert(int position, @NotNull ListItem listItem, @NotNull ViewDataBinding binding) {
        // Only a matching binding and item pair is bound; any other combination leaves the binding
        // untouched.
        if(binding instanceof ItemPlayHistoryButtonBinding && listItem instanceof PlayHistoryListItem){
            ((ItemPlayHistoryButtonBinding) binding).setPlayHistoryButtonListItem((PlayHistoryListItem) listItem);
        }else if(binding instanceof ItemPlayHistoryButtonBinding && listItem instanceof PlayHistoryListItem){
            ((ItemPlayHistoryButtonBinding) binding).setPlayHistoryButtonListItem((PlayHistoryListItem) listItem);
        }
    }
}
