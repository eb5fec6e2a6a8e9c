package com.quamevan.tv.model.ranking;

import com.norbelio.fc.model.ListItem;

/**
 * List item type carrying one RankingListNoDataButton, with no members of its own.
 */
public class RankingListNoDataItem extends ListItem<RankingListNoDataButton> {
}
