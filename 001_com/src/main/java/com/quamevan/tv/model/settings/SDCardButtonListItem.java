/*
 * Declares the list item type whose payload is an SDCardItemButton, adding nothing to ListItem.
 */
package com.quamevan.tv.model.settings;

import com.norbelio.fc.model.ListItem;

public class SDCardButtonListItem extends ListItem<SDCardItemButton> {

}
