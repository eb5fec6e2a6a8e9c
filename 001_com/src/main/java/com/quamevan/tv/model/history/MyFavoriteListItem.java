/*
 * Specializes ListItem to carry a MyFavoriteItemButton as its data.
 */
package com.quamevan.tv.model.history;

import com.norbelio.fc.model.ListItem;

public class MyFavoriteListItem extends ListItem<MyFavoriteItemButton> {
}
