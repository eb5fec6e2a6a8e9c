/*
 * List item type whose payload is one HomeRecommend banner entry.
 */
package com.quamevan.tv.model.banner;

import com.quamevan.tv.model.home.HomeRecommend;
import com.norbelio.fc.model.ListItem;

public class TvBanner extends ListItem<HomeRecommend> {
}
