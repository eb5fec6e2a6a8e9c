/*
 * Passes a selection on to the listener of the item's PlayHistoryItemButton data, with the same
 * view, item and position. Null or other data is ignored.
 */
package com.quamevan.tv.list.impl.histroy;

import android.view.View;

import com.quamevan.tv.model.history.PlayHistoryItemButton;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class OnItemSelectedListenerPlayHistoryItem  implements OnItemSelectedListener {
    @Override
    public void onSelect(View view, ListItem listItem, int pos) {
        if(listItem.getData()!=null && listItem.getData() instanceof PlayHistoryItemButton){
            ((PlayHistoryItemButton)listItem.getData()).getListener().onSelect(view,listItem,pos);
        }
    }
}
