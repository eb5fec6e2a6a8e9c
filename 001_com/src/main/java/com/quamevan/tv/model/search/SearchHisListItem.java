package com.quamevan.tv.model.search;

import com.norbelio.fc.model.ListItem;

/**
 * List item type carrying one SearchHisButton as payload, with no members of its own.
 */
public class SearchHisListItem extends ListItem<SearchHisButton> {
}
