package com.quamevan.tv.model.ranking;

import com.norbelio.fc.model.ListItem;

/**
 * List item type carrying one RankingListButton as payload, with no members of its own.
 */
public class RankingListItem extends ListItem<RankingListButton> {
}
