/*
 * Forwards a selection to the listener held by the item's HomeButton data, passing the view, item
 * and position unchanged; items whose data is null or not a HomeButton are ignored.
 */
package com.quamevan.tv.list.impl.channel;

import android.view.View;

import com.quamevan.tv.model.home.HomeButton;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class OnItemSelectedListenerChannel implements OnItemSelectedListener{
    @Override
    public void onSelect(View view, ListItem listItem,int pos) {
        if(listItem.getData()!=null && listItem.getData() instanceof HomeButton){
            ((HomeButton)listItem.getData()).getListener().onSelect(view,listItem,pos);
        }
    }
}
