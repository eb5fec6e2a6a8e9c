package com.quamevan.tv.model.search;

import com.norbelio.fc.model.ListItem;

/**
 * List item type carrying one SearchHotButton as payload, with no members of its own.
 */
public class SearchHotListItem extends ListItem<SearchHotButton> {
}
