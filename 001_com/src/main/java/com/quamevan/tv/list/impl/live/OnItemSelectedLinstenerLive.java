/*
 * Routes a selection in the live list to the listener stored on the selected channel or category
 * button, passing the view, item and position through.
 */
package com.quamevan.tv.list.impl.live;

import android.view.View;

import com.quamevan.tv.model.live.LiveCategoryButton;
import com.quamevan.tv.model.live.LiveChannelButton;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class OnItemSelectedLinstenerLive implements OnItemSelectedListener {

    @Override
    public void onSelect(View view, ListItem listItem, int i) {
        // Data of any other type, or null data, leaves the selection unhandled.
        if (listItem.getData()!=null&&listItem.getData() instanceof LiveChannelButton){
            ((LiveChannelButton)listItem.getData()).getListener().onSelect(view,listItem,i);
        }else if (listItem.getData()!=null&&listItem.getData() instanceof LiveCategoryButton) {
            ((LiveCategoryButton)listItem.getData()).getListener().onSelect(view,listItem,i);
        }
    }
}
