/*
 * Passes a selection on to the listener of the item's MyFavoriteItemButton data, with the same
 * view, item and position. Null or other data is ignored.
 */
package com.quamevan.tv.list.impl.histroy;

import android.view.View;

import com.quamevan.tv.model.history.MyFavoriteItemButton;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class OnItemSelectedListenerMyFavoriteItem  implements OnItemSelectedListener {
    @Override
    public void onSelect(View view,ListItem listItem,int pos ) {
        if(listItem.getData()!=null && listItem.getData() instanceof MyFavoriteItemButton){
            ((MyFavoriteItemButton)listItem.getData()).getListener().onSelect(view,listItem,pos);
        }
    }
}
