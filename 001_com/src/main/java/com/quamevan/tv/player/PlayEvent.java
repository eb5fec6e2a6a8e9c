package com.quamevan.tv.player;

import com.quamevan.tv.model.Movie;

import java.util.Set;

/**
 * A play request, posted sticky by TvPlayFragment.play and received by TvPlayFragment.onEventPlay.
 */
public class PlayEvent {
    private int action;
    private boolean autoOptimize;
    private Movie movie;
    private Set<String> usedOrigins;
    private boolean autoSwitchOrigin;
    private boolean ifShowPref;
    private boolean ifSowCopyRight;

    public PlayEvent(int action, boolean autoOptimize, Movie movie) {
        this.action = action;
        this.autoOptimize = autoOptimize;
        this.movie = movie;
    }

    public int getAction() {
        return action;
    }

    public boolean isAutoOptimize() {
        return autoOptimize;
    }

    public Movie getMovie() {
        return movie;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    public Set<String> getUsedOrigins() {
        return usedOrigins;
    }

    public void setUsedOrigins(Set<String> usedOrigins) {
        this.usedOrigins = usedOrigins;
    }

    public boolean isAutoSwitchOrigin() {
        return autoSwitchOrigin;
    }

    public void setAutoSwitchOrigin(boolean autoSwitchOrigin) {
        this.autoSwitchOrigin = autoSwitchOrigin;
    }

    public boolean isIfShowPref() {
        return ifShowPref;
    }

    public void setIfShowPref(boolean ifShowPref) {
        this.ifShowPref = ifShowPref;
    }

    public boolean isIfSowCopyRight() {
        return ifSowCopyRight;
    }

    public void setIfSowCopyRight(boolean ifSowCopyRight) {
        this.ifSowCopyRight = ifSowCopyRight;
    }
}
