/*
 * List item type carrying one FilterRecommendButton as its payload.
 */
package com.quamevan.tv.model.filter;

import com.norbelio.fc.model.ListItem;

public class FilterRecommendInfoListItem extends ListItem<FilterRecommendButton> {
}
