/*
 * List item type carrying one SearchAndFilterButton as its payload.
 */
package com.quamevan.tv.model.filter;

import com.norbelio.fc.model.ListItem;

public class SearchAndFilterBtsListItem extends ListItem<SearchAndFilterButton> {
}
