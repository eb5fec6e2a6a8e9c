/*
 * Specializes ListItem to carry a HomeRecommend as its data.
 */
package com.quamevan.tv.model.home;

import com.norbelio.fc.model.ListItem;

public class HomeRecommendItem extends ListItem<HomeRecommend> {
}
