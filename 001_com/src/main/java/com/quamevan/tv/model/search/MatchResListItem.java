package com.quamevan.tv.model.search;

import com.norbelio.fc.model.ListItem;

/**
 * List item type carrying one MatchResButton as payload, with no members of its own.
 */
public class MatchResListItem extends ListItem<MatchResButton> {
}
