package com.quamevan.tv.player;

import android.content.Context;
import android.view.View;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.VideoUtil;
import com.quamevan.player.common.plugins.NewVideoInfo;
import com.quamevan.player.common.plugins.PluginMidWareManager;
import com.quamevan.player.common.utils.SettingAttributeUtil;
import com.quamevan.tv.R;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.player.TvPlayer;
import com.quamevan.tv.model.player.TvPlayerController;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * Plays a movie from a site page: the page is parsed off the main thread, a quality is picked, and
 * the start position is resolved before the URL is handed to the player.
 */
public class SiteVideoPlayController extends PlayController {

    private Disposable disposable;

    SiteVideoPlayController(@NotNull TvPlayer player, Context activity) {
        super(player,activity);
    }

    @Override
    public void onReceiveEventImpl(PlayEvent event) {
        this.setSelectedMovie(event.getMovie());
        if(getTvPlayer()!=null){
            getController().setSelectedMovie(event.getMovie());
            final Movie movie = getSelectedMovie();
            play(movie);
        }
    }


    @Override
    public void play(Movie movie) {
        // Marks the controller busy before the background parse starts; the value's meaning is set
        // in PlayController.
        state = 2;
        final Movie cur = movie;
        disposable = Observable.create(new ObservableOnSubscribe<Step>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Step> emitter) throws Exception {
                initVideoUrl(cur, 0);
                NewVideoInfo newVideoInfo;
                // Locks on the class, so only one page parse runs at a time across all instances.
                synchronized (SiteVideoPlayController.class) {
                    newVideoInfo = VideoUtil.parserWebPageDefault(cur.getVideoUrl(), cur.getSource());
                }
                Pair<String, String> urlInfo = null;
                // Only a non-null result with code 0 counts as parsed; anything else, or no
                // quality match, goes to the error branch.
                if (newVideoInfo != null && newVideoInfo.getCode() == 0) {
                    pickUpExtra(getController(), newVideoInfo.getExtra());
                    urlInfo = PluginMidWareManager.Companion.filterQuality(newVideoInfo);
                }
                if (urlInfo != null) {
                    getController().setQuality(urlInfo.getFirst());
                    Long head = getController().getHeadPos();
                    Long position = PlayController.getPlayHistoryPosition(cur.getFilmId(), cur.getStageIndex());
                    applyPlayUrl(urlInfo.getSecond(), head, position, getController().getTailPos());
                    // Shows the auto-skip toast only when there is no saved history and the head
                    // is being skipped, the same case in which applyPlayUrl starts at the head.
                    if (head > 0 && position <= 0 && SettingAttributeUtil.getIsSkipOverHeadAndTailAuto()) {
                        emitter.onNext(new Step(1, head));
                    }
                    onBaseInitialized(cur);
                } else {
                    LogUtil.e("解析失败 资源");
                    emitter.onNext(new Step(2, newVideoInfo));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Step>() {
                    @Override
                    public void accept(@NonNull Step step) throws Exception {
                        // Step 1 carries the head position as a Long for the toast; step 2 carries
                        // the parse result, which may be null.
                        switch (step.step) {
                            case 1:
                                ToastUtils.show(new String[]{TextUtil.getString(R.string.auto_skip_head, TextUtil.formatPlayTime((Long) step.data))});
                                break;
                            case 2:
                                NewVideoInfo videoInfo = null;
                                if (step.data != null && step.data instanceof NewVideoInfo)
                                    videoInfo = (NewVideoInfo) step.data;
                                // A null result reports the generic parser code with an empty
                                // message; otherwise the result's own code and its mapped text are
                                // used.
                                onError(videoInfo == null ? E_CODE_PARSER_PG_UNKNOWN : videoInfo.getCode(), 0, videoInfo == null ? "" : PluginMidWareManager.Companion.getErrStr(videoInfo.getCode()), null);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception thrown during parsing lands here and is reported as an
                        // unknown parser error.
                        onError(E_CODE_PARSER_PG_UNKNOWN, 0, TextUtil.getString(R.string.parser_error), throwable);
                    }
                });

    }


    /**
     * Resolves the start position and starts playback. Example: with head 90000, tail 600000 and
     * no history, playback starts at 90000; a saved 597000 is past 595000, so it drops back to
     * 90000.
     */
    private void applyPlayUrl(String url,Long head,Long position,Long tail){
        // Clears the shown address before the new URL is applied.
        getController().video_url.set("");
        getController().ifShowAddress.set(View.GONE);
        if (position <= 0 && head != null && head > 0
                && SettingAttributeUtil.getIsSkipOverHeadAndTailAuto()) {
            position = head;
        }
        // Start position within 5s of the tail: fall back to the head (or the beginning)
        if (tail != null && tail > 0 && position > tail - (5 * 1000)) {
            position = (head != null && head > 0) ? head : 0;
        }
        // Skips playback if the operation was canceled while the page was being parsed.
        if (getOperator() != null && !getOperator().getIsCanceled()) {
            getController().initPosition.set(position);
            // The URL goes through pullAwayConcat with a fixed play.concat path in the app files
            // dir, so each call reuses the same file.
            playUrl(PluginMidWareManager.Companion.pullAwayConcat(url, UtilBase.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "play.concat"));
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Disposing drops any pending result, so a parse that finishes late does not start
        // playback or raise an error.
        if (disposable != null) {
            disposable.dispose();
        }
    }


    @Override
    public void disposeAll() {
        super.disposeAll();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void pickUpExtra(TvPlayerController controller, Object extra) {
        // Extras are only read when they are a HashMap; any other type leaves heads and tails
        // unchanged.
        if (extra instanceof HashMap) {
            controller.setHeads(PluginMidWareManager.Companion.pickUpHeadExtra((HashMap) extra));
            controller.setTails(PluginMidWareManager.Companion.pickUpTailExtra((HashMap) extra));
        }
    }


    class Step {
        int step;
        Object data;

        public Step(int step, Object data) {
            this.step = step;
            this.data = data;
        }
    }

}
