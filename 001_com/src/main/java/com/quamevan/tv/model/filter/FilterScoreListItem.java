/*
 * List item type carrying one FilterScoreButton as its payload.
 */
package com.quamevan.tv.model.filter;

import com.norbelio.fc.model.ListItem;

public class FilterScoreListItem extends ListItem<FilterScoreButton> {
}
