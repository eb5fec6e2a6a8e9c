package com.quamevan.player.paly;

import com.altevia.player.db.film.bean.FilmMain;
import com.altevia.player.db.film.bean.FilmStage;

/**
 * Sticky request to the play screen: which film or stage to play and from where.
 */
public class PlayVideoEvent {
    private boolean mOnline;
    private String mUrl;
    private Long mFilmId;
    private FilmMain mFilmMain;
    private Long mFilmStageId;
    private FilmStage mFilmStage;
    private boolean mLocalPath;
    private int mGroupFlag;
    private String mPlayUrl;
    private String mOriginUrl;
    private String mInitUrl;
    private int mDownloadPercent;

    public PlayVideoEvent(boolean online, String url, Long filmId, FilmMain filmMain, Long stageId, FilmStage filmStage) {
        mOnline = online;
        mUrl = url;
        mFilmId = filmId;
        mFilmMain = filmMain;
        mFilmStageId = stageId;
        mFilmStage = filmStage;
    }

    public PlayVideoEvent(boolean online, long filmId, FilmMain filmMain) {
        this(online, null, filmId, filmMain, null, null);
    }

    public PlayVideoEvent(boolean online, long filmId, FilmStage filmStage) {
        this(online, null, filmId, null, filmStage.getId(), filmStage);
    }

    public long getFilmID() {
        return mFilmId == null ? -1 : mFilmId;
    }

    /** film_main.id of the film, taken from the film when there is one */
    public Long getRealFilmID() {
        FilmMain filmMain = getFilmMain();
        return filmMain != null ? filmMain.getId() : mFilmId;
    }

    /** the film, or the film of the stage */
    public FilmMain getFilmMain() {
        if (mFilmMain == null && mFilmStage != null) {
            mFilmMain = mFilmStage.getFilmMain();
        }
        return mFilmMain;
    }

    public FilmStage getFilmStage() {
        return mFilmStage;
    }

    public Long getFilmStageId() {
        return mFilmStageId;
    }

    public int getGroupFlag() {
        return mGroupFlag;
    }

    public void setGroupFlag(int groupFlag) {
        mGroupFlag = groupFlag;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setLocalPath(boolean localPath) {
        mLocalPath = localPath;
    }

    public void setDownloadPercent(int percent) {
        mDownloadPercent = percent;
    }

    public void setPlayUrl(String playUrl, String originUrl, String initUrl, boolean localPath) {
        mPlayUrl = playUrl;
        mOriginUrl = originUrl;
        mInitUrl = initUrl;
        mLocalPath = localPath;
    }

    /** the URL set for playing, else the one the request came with */
    public String getPlayUrl() {
        return mPlayUrl != null ? mPlayUrl : mUrl;
    }

    /** the source page of the video, else its stage or film page */
    public String getOriginUrl() {
        if (mOriginUrl != null) {
            return mOriginUrl;
        }
        if (mFilmStage != null) {
            return mFilmStage.getUrl();
        }
        FilmMain filmMain = getFilmMain();
        return filmMain != null ? filmMain.getUrl() : mUrl;
    }
}
