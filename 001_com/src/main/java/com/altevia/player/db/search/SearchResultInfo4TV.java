package com.altevia.player.db.search;

/**
 * One film found by a search on the TV search screen.
 */
public class SearchResultInfo4TV {
    public Long mAutoId;
    public String mFilmId;
    public String mFilmName;
    public String mImgUrl;

    public SearchResultInfo4TV(Long autoId, String filmId, String filmName, String imgUrl) {
        mAutoId = autoId;
        mFilmId = filmId;
        mFilmName = filmName;
        mImgUrl = imgUrl;
    }
}
