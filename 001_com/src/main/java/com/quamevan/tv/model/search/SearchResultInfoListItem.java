package com.quamevan.tv.model.search;

import com.norbelio.fc.model.ListItem;

/**
 * List item type carrying one SearchResultButton as payload, with no members of its own.
 */
public class SearchResultInfoListItem extends ListItem<SearchResultButton> {
}
