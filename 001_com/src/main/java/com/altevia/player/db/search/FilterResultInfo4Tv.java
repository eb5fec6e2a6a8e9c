package com.altevia.player.db.search;

import android.database.Cursor;

/**
 * One film of a filter page, read from a row (film_id, id, name, image, score[, subtitle]).
 */
public class FilterResultInfo4Tv {
    public String mFilmId;
    public Long mAutoId;
    public String mFilmName;
    public String mImgUrl;
    public Double mScore;
    public String subTitle;

    public void readDB(Cursor cursor) {
        mFilmId = cursor.getString(0);
        mAutoId = cursor.getLong(1);
        mFilmName = cursor.getString(2);
        mImgUrl = cursor.getString(3);
        mScore = cursor.isNull(4) ? null : cursor.getDouble(4);
    }

    public void readDBWithSubTitle(Cursor cursor) {
        readDB(cursor);
        subTitle = cursor.getString(5);
    }
}
