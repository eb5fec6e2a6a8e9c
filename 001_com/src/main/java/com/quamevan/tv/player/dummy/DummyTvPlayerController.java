/*
 * A TvPlayerController whose listener and seek-bar registration methods do nothing, so any
 * listener passed in is dropped. setNextStage and showTitle only defer to the superclass.
 */
package com.quamevan.tv.player.dummy;

import android.widget.SeekBar;

import com.quamevan.tv.model.player.TvPlayerController;
import com.norbelio.fc.widget.OnSelectedEventListener;
import com.altevia.player.db.film.bean.FilmStage;

import java.util.List;

public class DummyTvPlayerController extends TvPlayerController {


    @Override
    public void setNextStage(FilmStage nextStage) {
        super.setNextStage(nextStage);
    }

    /**
     * Copies only duration, current position and initial position from old into this instance and
     * returns this, so the call can be chained; no other state of old is carried over.
     */
    public TvPlayerController cloneValidInfo(TvPlayerController old) {
        this.duration.set(old.duration.get());
        this.currentPosition.set(old.currentPosition.get());
        this.initPosition.set(old.initPosition.get());
        return this;
    }

    @Override
    public void addOnSelectedEventListener(OnSelectedEventListener onSelectedEventListener) {

    }

    @Override
    public void setOnSelectedEventListeners(List<OnSelectedEventListener> onSelectedEventListeners) {

    }

    @Override
    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {

    }

    @Override
    public void showTitle(String extra) {
        super.showTitle(extra);
    }

    @Override
    public void rmOnSelectedEventListener(OnSelectedEventListener onSelectedEventListener) {

    }
}
