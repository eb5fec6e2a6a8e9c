/*
 * Holds the player screen's state around a swappable TvPlayerController kept in an
 * ObservableField. It also keeps key event listeners, the menu fragment, the source list and a set
 * of used source names. resetTvPlayerModel stops the current controller's operator and replaces
 * the controller with a dummy that copies its valid info, so observers of the field see the swap.
 */
package com.quamevan.tv.model.player;

import android.databinding.ObservableField;
import android.view.View;

import com.quamevan.player.play.OriginOperator;
import com.quamevan.tv.player.TvPlayerOperator;
import com.quamevan.tv.player.dummy.DummyTvPlayerController;
import com.quamevan.tv.player.dummy.DummyTvPlayerListener;
import com.quamevan.tv.player.dummy.DummyTvPlayerOperator;
import com.norbelio.fc.widget.KeyEventListener;
import com.altevia.player.db.film.FilmDBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class TvPlayer {
    public ObservableField<TvPlayerController> controller = new ObservableField<>();
    private OriginOperator _originOperator = new OriginOperator();
    /**
     * Starts empty and mutable; setKeyEventListeners replaces it with the caller's own list, so
     * later adds and removes change that list.
     */
    private List<KeyEventListener> keyEventListeners = new ArrayList<>();
    TvMenuFg tvMenuFg;
    private List<FilmDBUtil.SourceInfo> origins;
    private Set<String> usedSources;

    public TvPlayerController getController() {
        return controller.get();
    }

    public void setController(TvPlayerController controller) {
        this.controller.set(controller);
    }

    public List<KeyEventListener> getKeyEventListeners() {
        return keyEventListeners;
    }

    public void setKeyEventListeners(@NotNull List<KeyEventListener> keyEventListeners) {
        this.keyEventListeners = keyEventListeners;
    }

    /**
     * There is no duplicate check, so adding the same listener twice stores it twice.
     */
    public void addKeyEventListener(@NotNull KeyEventListener keyEventListener) {
        keyEventListeners.add(keyEventListener);
    }

    public void rmKeyEventListener(@NotNull KeyEventListener keyEventListener) {
        // remove takes out only the first match, so a listener added twice needs two calls to be
        // gone.
        if (keyEventListeners.contains(keyEventListener))
            keyEventListeners.remove(keyEventListener);
    }

    public TvMenuFg getTvMenuFg() {
        return tvMenuFg;
    }

    public void setTvMenuFg(TvMenuFg tvMenuFg) {
        this.tvMenuFg = tvMenuFg;
    }

    public void resetTvPlayerModel() {
        // The old controller stays in this local; every step after the swap below still writes to
        // it rather than to the new dummy controller, clearing its listener, title, overlays and
        // buffering figures.
        final TvPlayerController controller = getController();
        controller.isPreparing.set(true);
        controller.isPlayerOnError.set(false);

        TvPlayerOperator operator = getController().getOperator();
        // Pause and cancel run before the swap, while getController() still returns the old
        // controller.
        operator.pause(controller, true);
        operator.setIsCanceled(true);

        // From here the ObservableField holds the dummy, which gets a dummy operator whose render
        // view is then reset.
        setController(new DummyTvPlayerController().cloneValidInfo(controller));
        getController().setOperator(new DummyTvPlayerOperator());
        getController().getOperator().resetRenderView();

        controller.setTvPlayerListener(new DummyTvPlayerListener(null, null, null, null));
        controller.showTitle("");
        controller.ifShowBuffering.set(View.GONE);
        controller.hideTitle();
        controller.ifShowMenu.set(View.INVISIBLE);
        controller.ifShowController.set(View.INVISIBLE);
        controller.ifShowEpisodes.set(View.INVISIBLE);
        controller.ifShowCurrentSeekBarPos.set(View.INVISIBLE);
        controller.title.set("");
        controller.percent.set(0);
        controller.speed.set(0L);
        controller.isPrepared.set(true);
    }

    public List<FilmDBUtil.SourceInfo> getOrigins() {
        return origins;
    }

    public void setOrigins(List<FilmDBUtil.SourceInfo> origins) {
        this.origins = origins;
    }

    public OriginOperator get_originOperator() {
        return _originOperator;
    }

    public Set<String> getUsedSources() {
        return usedSources;
    }

    public void setUsedSources(Set<String> usedSources) {
        this.usedSources = usedSources;
    }
}
