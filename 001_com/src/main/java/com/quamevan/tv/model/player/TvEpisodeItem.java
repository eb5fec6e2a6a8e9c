/*
 * List item type whose payload is a TvEpisodeState, with no behaviour of its own.
 */
package com.quamevan.tv.model.player;

import com.norbelio.fc.model.ListItem;

public class TvEpisodeItem extends ListItem<TvEpisodeState> {
}
