/*
 * List item type carrying one FilterResultButton as its payload.
 */
package com.quamevan.tv.model.filter;

import com.norbelio.fc.model.ListItem;

public class FilterResultInfoListItem extends ListItem<FilterResultButton> {
}
