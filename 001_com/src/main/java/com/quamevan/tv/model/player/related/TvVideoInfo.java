/*
 * Holds the film details shown beside the player as observable fields for data binding, along with
 * a plain URL, a channel id and a fragment manager. setFilmInfo copies one FilmDBUtil.FilmInfo
 * into the URL, channel id and seven of the observable fields in a single call, so bound views
 * refresh from that one call.
 */
package com.quamevan.tv.model.player.related;

import android.databinding.ObservableField;
import android.support.v4.app.FragmentManager;

import com.altevia.player.db.film.FilmDBUtil;

public class TvVideoInfo {
    private FragmentManager fragmentManager;
    private String url;
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> filmId = new ObservableField<>();
    public ObservableField<String> region = new ObservableField<>();
    public ObservableField<String> detail = new ObservableField<>();
    public ObservableField<String> category = new ObservableField<>();
    public ObservableField<String> actor = new ObservableField<>();
    public ObservableField<String> score = new ObservableField<>();
    /**
     * isFavorite starts at false rather than null, so a binding that reads it gets a boolean
     * before any film is loaded.
     */
    public ObservableField<Boolean> isFavorite = new ObservableField<>(false);
    public ObservableField<String> imei = new ObservableField<>();

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    private Long channelId;

    public void setFilmInfo(FilmDBUtil.FilmInfo filmInfo) {
        setUrl(filmInfo.url);
        this.name.set(filmInfo.getName());
        this.filmId.set(filmInfo.getFilmId());
        this.region.set(filmInfo.getRegion());
        this.detail.set(filmInfo.getDes());
        this.category.set(filmInfo.getCategory());
        this.actor.set(filmInfo.getActor());
        // A null score becomes the fixed no-rating text; any other value is concatenated with a
        // trailing space, so a score of 8.5 shows as "8.5 ".
        this.score.set(filmInfo.score == null ? "暂无评分" : (filmInfo.score + " "));
        // channelId is a plain field, not an observable one, so bound views are not notified when
        // it changes.
        this.channelId = filmInfo.getChannelId();
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
