/*
 * Starts playback when a film entry is selected, turning its FilmInfo into a Movie and passing it
 * to TvPlayFragment.play with the view's context.
 */
package com.quamevan.tv.list.impl;

import android.view.View;

import com.quamevan.tv.model.FilmListItem;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.player.TvPlayFragment;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;
import com.altevia.player.db.film.FilmDBUtil;

public class OnItemSelectedListenerDefault implements OnItemSelectedListener {
    @Override
    public void onSelect(View v, ListItem listItem, int position) {
        if (listItem.getData() != null && listItem.getData() instanceof FilmDBUtil.FilmInfo) {
            // The cast relies on film data arriving wrapped in a FilmListItem, as
            // DataLayoutConverterDefault builds it.
            FilmDBUtil.FilmInfo info = ((FilmListItem) listItem).getData();
            TvPlayFragment.play(v.getContext(), Movie.getMovie(info), true, true);
        }
    }
}
