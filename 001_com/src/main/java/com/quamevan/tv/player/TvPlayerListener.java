/*
 * Turns media-player, seek-bar and ad callbacks for the TV player into state on the shared
 * TvPlayerController and into calls on its TvPlayerOperator. When playback is prepared, it either
 * holds playback for a pre-roll ad or resumes at once. The ad later reports back through
 * doSomething, which resumes playback and records the ad as shown. On completion it looks up the
 * next stage off the main thread, then on the main thread either opens that stage through
 * TvPlayFragment.play or pauses and shows the end view. Buffering and info events drive the
 * percent, speed and buffering-indicator fields.
 */
package com.quamevan.tv.player;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ad.controller.AdCallback;
import com.quamevan.player.common.utils.SettingAttributeUtil;
import com.quamevan.player.paly.EpisodeUtils;
import com.quamevan.tv.R;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.player.TvPlayer;
import com.quamevan.tv.model.player.TvPlayerController;
import com.altevia.player.db.film.bean.FilmStage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

public class TvPlayerListener implements
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnInfoListener,
        android.widget.SeekBar.OnSeekBarChangeListener,
        AdCallback {
    private TvPlayerController controller;
    private TvPlayer tvPlayer;
    /**
     * Can be replaced through setPlayController; onError checks it for null before use.
     */
    private PlayController playController;
    /**
     * Held weakly, so this listener does not keep the Context alive; onNextStage checks that the
     * referent is still there before launching the next stage.
     */
    private WeakReference<Context> context;

    public TvPlayerListener(Context context,
                            TvPlayerController controller,
                            TvPlayer tvPlayer, PlayController playController) {
        this.controller = controller;
        this.tvPlayer = tvPlayer;
        this.context = new WeakReference<>(context);
        this.playController = playController;
    }


    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        LogUtil.d("AD_LOG", "onPrepared");

        // Both stay null when no movie is selected, and the same pair goes to both isPreAdEnable
        // calls below; each call that returns true also resets the reserved ad queue.
        String filmId = null;
        Long stageIndex = null;
        if (controller.selectedMovie.get() != null) {
            filmId = controller.selectedMovie.get().getFilmId();
            stageIndex = controller.selectedMovie.get().getStageIndex();
        }
        // A forced pause holds playback as soon as it is prepared, whenever a pre-roll ad is due.
        if (controller.getOperator().isPreAdEnable(filmId, stageIndex)) {
            controller.getOperator().pause(tvPlayer.getController(), true);
        }
        playController.setState(3);

        // After a player error, playback is force-paused instead of started, and
        // playController.onPlayerStarted is not called.
        if (!controller.isPlayerOnError.get()) {
            playController.onPlayerStarted();
            if (controller.getOperator().isPreAdEnable(filmId, stageIndex)) {
                LogUtil.d("AD_LOG", "ifShowPreAd be true");
                // Playback stays paused here; it resumes only when the ad calls
                // doSomething("resumePlay").
                controller.ifShowPreAd.set(true);
            } else {
                LogUtil.d("AD_LOG", "AD disable resumePlay");
                resumePlay(controller.getOperator());
            }
        } else {
            controller.getOperator().pause(tvPlayer.getController(), true);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        Observable.create(new ObservableOnSubscribe<FilmStage>() {
            @Override
            public void subscribe(ObservableEmitter<FilmStage> e) throws Exception {
                // Because of subscribeOn below, this body runs on a computation thread, so the
                // next-stage lookup stays off the main thread.
                if (tvPlayer != null && tvPlayer.getController() != null) {
                    tvPlayer.getController().isPreparing.set(false);
                    tvPlayer.getController().isPrepared.set(true);
                    tvPlayer.getController().ifShowKeyGuide.set(View.INVISIBLE);
                    // With no selected movie, nothing is emitted and neither the next stage nor
                    // the end view is handled.
                    if (tvPlayer.getController().selectedMovie.get() == null) {
                        return;
                    }
                    FilmStage filmStage = null;
                    Movie selectedMovie = tvPlayer.getController().selectedMovie.get();
                    // A movie with no stage index gets no lookup, so filmStage stays null and the
                    // end-of-play branch runs.
                    if (selectedMovie.getStageIndex() != null) {
                        filmStage = EpisodeUtils.getNextStage(selectedMovie.getFilmId(), selectedMovie.getStageIndex(), selectedMovie.getFilmMain().getChannel_id(), selectedMovie.getSource());
                    }
                    if (filmStage != null) {
                        e.onNext(filmStage);
                    } else {
                        // No next stage: the generic end title is shown, the buffering indicator
                        // is hidden and showEndView gets a null stage.
                        tvPlayer.getController().showTitle(TextUtil.getString(R.string.playing_come_to_end));
                        tvPlayer.getController().ifShowBuffering.set(View.GONE);
                        tvPlayer.getController().getOperator().showEndView(tvPlayer, filmStage);
                    }
                }
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FilmStage>() {
                               @Override
                               public void accept(FilmStage filmStage) throws Exception {
                                   // Runs on the main thread. When onNextStage declines, for
                                   // example because auto-play is off, playback is force-paused
                                   // and the end view names the finished stage.
                                   if (!onNextStage(filmStage)) {
                                       tvPlayer.getController().getOperator().pause(tvPlayer.getController(), true);
                                       tvPlayer.getController().getOperator().showEndView(tvPlayer, filmStage);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.e(throwable);
                            }
                        });

    }

    /**
     * Returns true only when the auto-play setting is on, a stage is given and the Context is
     * still alive. In that case the current model is reset and playController destroyed before
     * TvPlayFragment.play opens a new Movie built from the stage.
     */
    boolean onNextStage(FilmStage filmStage) {
        if (SettingAttributeUtil.getIsPlayNextAuto() && filmStage != null) {
            if (isAutoSwitchToNextStage() == false) {
                return false;
            }
            Movie movie = new Movie();
            movie.setFilmStage(filmStage);
            if (tvPlayer != null) {
                tvPlayer.getController().changingMovie.set(true);
                tvPlayer.resetTvPlayerModel();
                playController.onDestroy();
            }
            // If the Context is gone by now, the reset above has already happened but false is
            // returned, so the caller shows the end view.
            if (context != null && context.get() != null) {
                TvPlayFragment.play(context.get(), movie, true,
                        false, true, true, null, true,
                        tvPlayer.getController().ifShowRelated.get() == View.VISIBLE, false);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        // The percent only ever rises and is capped at 100: with a stored 40, a report of 120
        // stores 100, while a report of 30 leaves 40.
        if (controller.percent.get() < i) {
            controller.percent.set(i > 100 ? 100 : i);
        }
        if (iMediaPlayer instanceof TextureMediaPlayer) {
            controller.speed.set(((TextureMediaPlayer) iMediaPlayer).getTcpSpeed());
        }

        // The indicator is hidden only when buffering is complete and the operator reports
        // playback running.
        if (controller.percent.get() == 100 && tvPlayer.getController().getOperator().isPlaying()) {
            controller.ifShowBuffering.set(View.GONE);
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        // The player's two error codes are forwarded together with the localized player-error
        // text.
        if (playController != null) {
            playController.onError(i, i1, TextUtil.getString(R.string.player_err), null);
        }
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
        // BUFFERING_START resets the percent, hides the title, pauses without forcing and shows
        // the indicator. BUFFERING_END fills the percent and resumes unless the view is
        // force-paused. Every code returns true.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                controller.percent.set(0);
                controller.hideTitle();
                controller.getOperator().pause(controller);
                controller.ifShowBuffering.set(View.VISIBLE);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                controller.percent.set(100);
                controller.ifShowBuffering.set(View.GONE);
                if (controller.getOperator().isForcePause() == false) {
                    controller.getOperator().play(controller);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // The seek position is mirrored only while its indicator is visible.
        if (controller.ifShowCurrentSeekBarPos.get() == View.VISIBLE) {
            controller.currentSeekBarPos.set(i);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setPlayController(PlayController playController) {
        this.playController = playController;
    }



    @Override
    public @Nullable
    Object doSomething(String funName, Object... args) {
        // Dispatches ad callbacks by name; unknown names are ignored, and the result is always
        // null.
        switch (funName) {
            case "resumePlay":
                // The operator is read through tvPlayer's controller, not through this.controller;
                // a null operator skips the call.
                TvPlayerOperator operator = tvPlayer.controller.get().operator.get();
                if (operator != null) {
                    resumePlay(operator);
                }
                break;
            case "ADS_ALL_COMPLETE":
                operator = tvPlayer.controller.get().operator.get();
                if (operator != null) {
                    // Records the pre-roll ad as done for the current film and stage, so
                    // isPreAdEnable can apply the minimum show interval next time.
                    String filmId = null;
                    Long stageIndex = null;
                    if (controller.selectedMovie.get() != null) {
                        filmId = controller.selectedMovie.get().getFilmId();
                        stageIndex = controller.selectedMovie.get().getStageIndex();
                    }
                    operator.savePreAdDone(filmId, stageIndex);
                }
                break;
        }
        return null;
    }

    /**
     * Makes the view visible again after showPreAd hid it, force-starts playback, then seeks
     * around the position stored for when preparation finishes.
     */
    private void resumePlay(TvPlayerOperator operator) {
        LogUtil.d("AD_LOG", "resumePlay");
        operator.showVideoView();
        operator.play(controller, true);
        Long seekPos = (long) operator.getPrepareSeekPos();
        LogUtil.d("AD_LOG", "seekPos", seekPos);
        // The seek is 3000 ms back from positions above 3000 and 3000 ms forward otherwise: 10000
        // becomes 7000, 2000 becomes 5000 and 0 becomes 3000.
        operator.seekTo(operator, seekPos > 3000 ? (seekPos - 3000) : (seekPos + 3000));
    }

    /**
     * 是否自动切换到下一集，目前始终允许
     */
    private boolean isAutoSwitchToNextStage() {
        return true;
    }


}
