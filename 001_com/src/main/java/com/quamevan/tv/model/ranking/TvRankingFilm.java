package com.quamevan.tv.model.ranking;

import com.google.gson.annotations.SerializedName;

/**
 * Film entry in a ranking. It passes a data object and view type to its parent and holds three
 * fields that Gson maps from the JSON keys real_film_id, film_id and play_count.
 */
public class TvRankingFilm extends TvAbsListItem<Object> {
    public TvRankingFilm(Object data, int viewType) {
        super(data, viewType);
    }

    @SerializedName("real_film_id")
    private long realFilmId;
    @SerializedName("film_id")
    private String filmId;
    @SerializedName("play_count")
    private long playCount;

    public long getRealFilmId() {
        return realFilmId;
    }

    public void setRealFilmId(long realFilmId) {
        this.realFilmId = realFilmId;
    }

    public String getFilmId() {
        return filmId;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }
}
