/*
 * Carries the identity of a film and one of its stages, plus the play URL, in a serializable
 * object. One constructor copies everything from a PlayVideoEvent. The other keeps the film fields
 * of an existing instance and takes the stage fields from a FilmStage through initData. initData
 * can be called again to point the same object at another stage.
 */
package com.quamevan.player.app_clink.dlna;

import com.quamevan.player.paly.PlayVideoEvent;
import com.altevia.player.db.film.bean.FilmStage;

import java.io.Serializable;

public class ControlInputData implements Serializable {

    public long mFilmAutoID;
    public  String mFilmId;
    public String mFilmName;
    public long mStageIndex;
    public String mStageName;
    public boolean mIsBTSource;
    public long mStageAutoId;
    /**
     * data.getFilmMain() and data.getFilmStage() must both be non-null, or this constructor throws
     * NullPointerException.
     */
    public ControlInputData(PlayVideoEvent data) {
        super();
        this.mFilmAutoID=data.getFilmID();
        this.mFilmId=data.getFilmMain().getFilm_id();
        this.mFilmName=data.getFilmMain().getName();
        this.mStageAutoId=data.getFilmStageId();
        this.mStageIndex=data.getFilmStage().getStage_index();
        this.mStageName=data.getFilmStage().getName();
        this.mPlayUrl=data.getPlayUrl();
        // True only when the source flag is exactly 1.
        this.mIsBTSource=data.getFilmMain().getSource_flag()==1;
    }

    public ControlInputData(ControlInputData filmMain, FilmStage filmStage) {
        super();
        initData(filmMain,filmStage);
    }

    /**
     * Replaces every stage-level field, including mPlayUrl, and leaves the four film-level fields
     * copied from filmMain.
     */
    public void initData(ControlInputData filmMain, FilmStage filmStage) {
        this.mFilmAutoID=filmMain.mFilmAutoID;
        this.mFilmId=filmMain.mFilmId;
        this.mFilmName=filmMain.mFilmName;
        this.mIsBTSource=filmMain.mIsBTSource;

        this.mStageAutoId=filmStage.getId();
        this.mStageIndex=filmStage.getStage_index();
        this.mStageName=filmStage.getName();
        this.mPlayUrl=filmStage.getUrl();
    }

    public String mPlayUrl;
}
