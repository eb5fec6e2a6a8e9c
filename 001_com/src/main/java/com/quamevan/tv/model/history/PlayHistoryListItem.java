/*
 * Specializes ListItem to carry a PlayHistoryItemButton as its data.
 */
package com.quamevan.tv.model.history;

import com.norbelio.fc.model.ListItem;

public class PlayHistoryListItem extends ListItem<PlayHistoryItemButton> {
}
