/*
 * List item type whose payload is one FilterCategoryItemButton.
 */
package com.quamevan.tv.model.filter;

import com.norbelio.fc.model.ListItem;

public class FilterCategoryListItem extends ListItem<FilterCategoryItemButton> {
}
