/*
 * Starts playback of a related film when its row is selected, building a Movie that carries only
 * the film id taken from the row's TvRelatedFilmInfo.
 */
package com.quamevan.tv.list.impl.related;

import android.view.View;

import com.quamevan.tv.model.Movie;
import com.quamevan.tv.player.TvPlayFragment;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;
import com.altevia.player.db.film.FilmDBUtil;

public class OnItemSelectedListenerRelated implements OnItemSelectedListener {

    @Override
    public void onSelect(View view, ListItem listItem, int i) {
        // Rows holding any other data type are ignored.
        if (listItem.getData() instanceof FilmDBUtil.TvRelatedFilmInfo){
            FilmDBUtil.TvRelatedFilmInfo info = (FilmDBUtil.TvRelatedFilmInfo)listItem.getData();
            Movie movie = new Movie();
            movie.setFilmId(info.getFilmId());
            TvPlayFragment.play(view.getContext(),movie,true,true,true,true,null,true,true,true);
        }
    }
}
