/*
 * List item whose payload is a live category button.
 */
package com.quamevan.tv.model.live;

import com.norbelio.fc.model.ListItem;

public class LiveCategoryListItem extends ListItem<LiveCategoryButton>{
}
