/*
 * Forwards a storage-management row selection to the listener held by that row's button.
 */
package com.quamevan.tv.list.impl.settings;

import android.view.View;

import com.quamevan.tv.model.settings.SDCardItemButton;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

/**
 * 存储管理列表项被选中时交给该项按钮自身的监听处理
 */
public class OnItemSelectedListenerSDCardItem implements OnItemSelectedListener {

    @Override
    public void onSelect(View view, ListItem listItem, int i) {
        // Rows whose data is not an SDCardItemButton are ignored; the view, item and position
        // reach the button's listener unchanged.
        if (listItem.getData() != null && listItem.getData() instanceof SDCardItemButton){
            ((SDCardItemButton)listItem.getData()).getListener().onSelect(view,listItem,i);
        }
    }
}
