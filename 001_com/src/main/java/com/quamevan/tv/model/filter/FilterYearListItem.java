/*
 * List item type carrying one FilterYearButton as its payload.
 */
package com.quamevan.tv.model.filter;

import com.norbelio.fc.model.ListItem;

public class FilterYearListItem extends ListItem<FilterYearButton> {
}
