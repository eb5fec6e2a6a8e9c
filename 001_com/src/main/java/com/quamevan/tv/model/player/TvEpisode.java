/*
 * Holds what the episode strip binds to: the adapter, the current movie, its list of episode
 * states, and an observable selected index and video name that start at 0 and at empty text.
 */
package com.quamevan.tv.model.player;

import android.databinding.ObservableField;

import com.quamevan.tv.model.Movie;
import com.quamevan.tv.player.adapter.TvPlayerEpisodesAdapter;

import java.util.ArrayList;
import java.util.List;

public class TvEpisode {
    TvPlayerEpisodesAdapter adapter;
    Movie movie;
    /**
     * Starts as an empty list; setMovieList replaces the reference rather than copying the list.
     */
    List<TvEpisodeState> movieList = new ArrayList<>();
    public ObservableField<Integer> selectedIndex = new ObservableField<>(0);
    public ObservableField<String> videoName = new ObservableField<>("");

    public TvPlayerEpisodesAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TvPlayerEpisodesAdapter adapter) {
        this.adapter = adapter;
    }

    public Movie getMovie() {
        return movie;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    public List<TvEpisodeState> getMovieList() {
        return movieList;
    }

    public void setMovieList(List<TvEpisodeState> movieList) {
        this.movieList = movieList;
    }
}
