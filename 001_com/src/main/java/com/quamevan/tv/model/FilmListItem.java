/*
 * List item type whose payload is one FilmDBUtil.FilmInfo record.
 */
package com.quamevan.tv.model;

import com.norbelio.fc.model.ListItem;
import com.altevia.player.db.film.FilmDBUtil;

public class FilmListItem extends ListItem<FilmDBUtil.FilmInfo> {
}
