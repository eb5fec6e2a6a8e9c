/*
 * Callback for an item view being selected, with its item and position.
 */
package com.quamevan.tv.list;

import android.view.View;

import com.quamevan.tv.model.ListItem;

public interface OnItemSelectedListener {
    public void onSelect(View view, ListItem item, int position);
}
