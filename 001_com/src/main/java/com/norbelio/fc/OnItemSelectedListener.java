/*
 * Receives the view, item and position of a selected list item.
 */
package com.norbelio.fc;

import android.view.View;

import com.norbelio.fc.model.ListItem;

public interface OnItemSelectedListener {

    void onSelect(View view, ListItem item, int position);
}
