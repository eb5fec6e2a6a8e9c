/*
 * When a selected list item carries a RankingListButton, it builds a Movie holding only that
 * button's film id and starts playback with TvPlayFragment.play from the view's context. Null
 * items, items with null data and other data types are ignored.
 */
package com.quamevan.tv.ranking;

import android.view.View;

import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.ranking.RankingListButton;
import com.quamevan.tv.player.TvPlayFragment;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

/**
 * 排行榜列表选中事件
 */

public class RankingSelectedLinstener implements OnItemSelectedListener{
    @Override
    public void onSelect(View view, ListItem item, int pos) {
        if(item != null && item.getData() != null && item.getData() instanceof RankingListButton){
            Movie movie = new Movie();
            movie.setFilmId(((RankingListButton) item.getData()).filmId.get());
            TvPlayFragment.play(view.getContext(),movie,true,false);
        }
    }
}
