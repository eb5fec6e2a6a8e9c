/*
 * Callback for a key event on an item view, with its item and position.
 */
package com.quamevan.tv.list;

import android.view.KeyEvent;
import android.view.View;

import com.quamevan.tv.model.ListItem;

public interface OnItemKeyListener {


    public boolean dispatchKeyEvent(KeyEvent event, View view, ListItem item, int position) ;

}
