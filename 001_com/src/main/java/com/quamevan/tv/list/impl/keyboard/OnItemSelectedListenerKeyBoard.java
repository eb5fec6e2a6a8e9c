/*
 * Forwards a list selection to the listener carried by the selected item's data object, so each
 * keyboard button decides its own reaction.
 */
package com.quamevan.tv.list.impl.keyboard;

import android.view.View;

import com.quamevan.tv.model.keyboard.KeyBoardLetterButton;
import com.quamevan.tv.model.keyboard.KeyBoardNumberButton;
import com.quamevan.tv.model.keyboard.KeyDeleteButton;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class OnItemSelectedListenerKeyBoard implements OnItemSelectedListener {

    @Override
    public void onSelect(View view, ListItem listItem, int i) {
        // Only letter, number and delete buttons are dispatched, with the view, the item and
        // position i passed on unchanged. Any other data, or null data, is ignored.
        if (listItem.getData()!=null&&listItem.getData() instanceof KeyBoardLetterButton){
            ((KeyBoardLetterButton)listItem.getData()).getListener().onSelect(view,listItem,i);
        }else if (listItem.getData()!=null&&listItem.getData() instanceof KeyBoardNumberButton) {
            ((KeyBoardNumberButton)listItem.getData()).getListener().onSelect(view,listItem,i);
        }else if (listItem.getData()!=null&&listItem.getData() instanceof KeyDeleteButton) {
            ((KeyDeleteButton)listItem.getData()).getListener().onSelect(view,listItem,i);
        }
    }
}
