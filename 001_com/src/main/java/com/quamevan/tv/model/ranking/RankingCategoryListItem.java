/*
 * List item type carrying one RankingCategoryButton as payload, with no members of its own.
 */
package com.quamevan.tv.model.ranking;

import com.norbelio.fc.model.ListItem;

public class RankingCategoryListItem extends ListItem<RankingCategoryButton> {

}
