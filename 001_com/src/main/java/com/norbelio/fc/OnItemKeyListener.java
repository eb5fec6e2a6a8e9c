/*
 * Receives a key event for one list item with its view and position.
 */
package com.norbelio.fc;

import android.view.KeyEvent;
import android.view.View;

import com.norbelio.fc.model.ListItem;

public interface OnItemKeyListener {

    boolean dispatchKeyEvent(KeyEvent keyEvent, View view, ListItem item, int position);
}
