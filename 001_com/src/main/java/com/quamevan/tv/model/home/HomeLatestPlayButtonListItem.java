/*
 * Specializes ListItem to carry a HomeLatestPlayButton as its data.
 */
package com.quamevan.tv.model.home;

import com.norbelio.fc.model.ListItem;

public class HomeLatestPlayButtonListItem extends ListItem<HomeLatestPlayButton> {
}
