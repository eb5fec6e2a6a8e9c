/*
 * Pairs one episode's Movie with an observable selected flag that starts false, so bound views
 * update when the flag is set.
 */
package com.quamevan.tv.model.player;

import android.databinding.ObservableField;

import com.quamevan.tv.model.Movie;

public class TvEpisodeState {
    private Movie movie;
    public ObservableField<Boolean> isSelected = new ObservableField<>(false);

    public Movie getMovie() {
        return movie;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }
}
