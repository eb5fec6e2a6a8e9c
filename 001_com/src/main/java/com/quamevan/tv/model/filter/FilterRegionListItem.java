/*
 * List item type carrying one FilterRegionItemButton as its payload.
 */
package com.quamevan.tv.model.filter;

import com.norbelio.fc.model.ListItem;

public class FilterRegionListItem extends ListItem<FilterRegionItemButton> {
}
