/*
 * Specializes ListItem to carry a HomeButton as its data.
 */
package com.quamevan.tv.model.home;

import com.norbelio.fc.model.ListItem;

public class HomeButtonListItem extends ListItem<HomeButton> {
}
