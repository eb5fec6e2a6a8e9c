/*
 * Wraps a Stream as a list item, adding an observable selection flag that starts false.
 */
package com.quamevan.tv.model.live;

import android.databinding.ObservableField;

import com.quamevan.player.live.Stream;
import com.norbelio.fc.model.ListItem;

public class LiveStreamItem extends ListItem<Stream> {
    public ObservableField<Boolean> isSelected = new ObservableField<>(false);
}
