/*
 * Supplies the related-film rows for one film. initData queries FilmDBUtil.getActorRelated with
 * the stored film id and the fixed arguments 0 and 8, and getSpanSize reports the span given to
 * the constructor.
 */
package com.quamevan.tv.list.impl.related;

import android.support.annotation.Nullable;

import com.quamevan.player.common.UtilBase;
import com.norbelio.fc.DataLoader;
import com.altevia.player.db.film.FilmDBUtil;

import java.util.List;

public class DataLoaderRelated implements DataLoader {
    private String filmId;
    private int spanSize = 1;

    public DataLoaderRelated(String filmId,int spanSize) {
        this.spanSize = spanSize;
        this.filmId = filmId;
    }
    @Nullable
    @Override
    public List<?> initData() {
        return FilmDBUtil.getActorRelated(UtilBase.getAppContext(),filmId,0,8);
    }

    @Override
    public int getSpanSize() {
        return spanSize;
    }


    /**
     * Returns null on every call, whatever the arguments.
     */
    @Nullable
    @Override
    public List<?> loadMore(int i, Object o) {
        return null;
    }
}
