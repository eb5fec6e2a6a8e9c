/*
 * List item type whose payload is one FilmDBUtil.TvRelatedFilmInfo, with no members of its own.
 */
package com.quamevan.tv.model.player.related;

import com.norbelio.fc.model.ListItem;
import com.altevia.player.db.film.FilmDBUtil;

public class TvVideoRelatedItem extends ListItem<FilmDBUtil.TvRelatedFilmInfo> {
}
