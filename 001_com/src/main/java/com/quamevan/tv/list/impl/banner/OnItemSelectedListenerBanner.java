/*
 * Plays the film behind an indicator when it is selected: the HomeRecommend's FilmMain is put into
 * a new Movie, titled with the film's name, and passed to TvPlayFragment.play. Other item or data
 * types are ignored.
 */
package com.quamevan.tv.list.impl.banner;

import android.view.View;

import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.banner.TvIndicator;
import com.quamevan.tv.model.home.HomeRecommend;
import com.quamevan.tv.player.TvPlayFragment;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;
import com.altevia.player.db.film.bean.FilmMain;

public class OnItemSelectedListenerBanner implements OnItemSelectedListener {
    @Override
    public void onSelect(View v, ListItem listItem, int position) {
        if (listItem instanceof TvIndicator) {
            Object data = listItem.getData();
            if (data instanceof HomeRecommend) {
                // getFilmMain must not return null here, because the film's name is read before
                // playback starts.
                FilmMain filmMain = ((HomeRecommend) data).getFilmMain();
                Movie movie = new Movie();
                movie.setFilmMain(filmMain);
                movie.setTitle(filmMain.getName());
                TvPlayFragment.play(v.getContext(), movie, true, true);
            }
        }
    }
}
