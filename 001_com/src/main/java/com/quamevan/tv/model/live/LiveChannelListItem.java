/*
 * List item whose payload is a live channel button.
 */
package com.quamevan.tv.model.live;

import com.norbelio.fc.model.ListItem;

public class LiveChannelListItem extends ListItem<LiveChannelButton>{
}
