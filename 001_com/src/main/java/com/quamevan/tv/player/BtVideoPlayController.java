/*
 * Plays a Movie through a BT download task. play sends a stop for the current play task, builds
 * the video URL and requests a download, and the download's progress then arrives as sticky
 * DownloadTaskEvents on the main thread through EventBus. Each event goes to a lazily built
 * TvOnBtTaskHandler, whose callback reads and writes this controller's task ids, initialised flag
 * and cached play URL. onInitialized caches the playable URL, and onPrepared then plays it and
 * seeks to the saved history position. Registration with EventBus happens on the first PlayEvent;
 * reset unregisters, stops the play task and swaps in a dummy callback.
 */
package com.quamevan.tv.player;

import android.content.Context;
import android.view.View;

import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.utils.VideoPlayController;
import com.quamevan.tv.R;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.player.TvPlayer;
import com.quamevan.tv.player.dummy.DummyOnBtTaskHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtVideoPlayController extends PlayController {
    TvOnBtTaskHandler tvOnBtTaskHandler;
    /**
     * -1 means no play task: play sends a stop for whatever value it holds, while reset sends one
     * only when the id is positive.
     */
    private long playTaskId = -1;
    private long downloadTskId = -1;
    private float btCachePercentage = 0.002f;
    private boolean hasInitialized = false;
    /**
     * Written by onInitialized and cleared by play; onPrepared returns early while it is null, so
     * playback waits for an initialised URL.
     */
    private String cachedPlayUrl = null;
    private boolean ifShowProgressAfterBtPrepared = false;

    BtVideoPlayController(TvPlayer player, Context baseContext) {
        super(player, baseContext);
    }

    @Override
    public void onReceiveEventImpl(PlayEvent event) {
        // The movie is stored before the controller null check, so later download events can still
        // read the selected movie even when play is skipped.
        setSelectedMovie(event.getMovie());
        if (getController() != null) {
            getController().setSelectedMovie(event.getMovie());
            play(getSelectedMovie());
        }

        // The guard matters because EventBus throws when a subscriber registers twice; since the
        // subscriber method is sticky, registering also delivers the latest sticky
        // DownloadTaskEvent at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void play(Movie movie) {
        // Stops the previous movie's task and forgets its id; the handler records the new task's
        // id later through setPlayTaskId.
        VideoPlayController.sendStopBtDownloadEvent(playTaskId);
        playTaskId = -1;

        initVideoUrl(movie, 0);

        onBaseInitialized(movie);

        VideoPlayController.download(1, movie.getVideoUrl(), movie.getVideoUrl()
                , movie.getFilmStage(), movie.getFilmMain());
        // Cleared after the download request, so onPrepared waits for a fresh onInitialized for
        // this movie rather than reusing the previous URL.
        cachedPlayUrl = null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadTaskEvent event) {
        // Built once, on the first event, and then reused; the callback reads the fields live, so
        // it follows later calls to play.
        if (tvOnBtTaskHandler == null) {
            tvOnBtTaskHandler = new TvOnBtTaskHandler();
            VideoPlayController.OnBtTaskHandler onBtTaskHandler = new VideoPlayController.OnBtTaskHandler() {
                @Override
                public boolean isHasInitialized() {
                    return hasInitialized;
                }

                @Override
                public void setHasInitialized(boolean hasInitialized) {
                    BtVideoPlayController.this.hasInitialized = hasInitialized;
                }

                @Override
                public long getPlayTaskId() {
                    return playTaskId;
                }

                @Override
                public void setPlayTaskId(long taskId) {
                    playTaskId = taskId;
                }

                @Override
                public long getDownloadTaskId() {
                    return downloadTskId;
                }

                @Override
                public void setDownloadTaskId(long taskId) {
                    downloadTskId = taskId;
                }

                @Override
                public void onInitialized(String url, String originVideoUrl) {
                    cachedPlayUrl = url;
                    ToastUtils.show(TextUtil.getString(R.string.wait_for_bt_hd_init));
                }

                @Override
                public void onInitializedError(int statusCode, String url, String originVideoUrl, Long taskId) {
                    if (getTvPlayer() == null) {
                        return;
                    }
                    // The status code is reported as the error before the current play task is
                    // stopped.
                    onError(statusCode, 0, url, null);

                    VideoPlayController.sendStopBtDownloadEvent(playTaskId);
                }

                @Override
                public void onPrepareProgress(long speed, int percentage, String url, String originVideoUrl) {
                    // Progress updates the UI only until the controller reports prepared, so late
                    // BT progress cannot overwrite it.
                    if (!getController().isPrepared.get()) {
                        getController().percent.set(percentage);
                        getController().speed.set(speed);
                    }
                }

                @Override
                public void onInitPlayPosProgress(long speed, int percentage, String url, String originVideoUrl) {
                    if (!getController().isPrepared.get()) {
                        // While the start position is being found, percent is held at 0 and only
                        // the speed changes.
                        getController().percent.set(0);
                        getController().speed.set(speed);
                    }
                }

                @Override
                public boolean ifShowProgressAfterBtPrepared() {
                    if (getOperator() == null) return false;

                    return getController().isPrepared.get();
                }

                @Override
                public void onPrepared(int statusCode) {
                    // Returns when the player is gone, no URL has been cached yet, or the operator
                    // was canceled; the next check drops repeat prepared events once playback is
                    // prepared.
                    if (getTvPlayer() == null || cachedPlayUrl == null || getOperator().getIsCanceled()) {
                        return;
                    }
                    if (getController().isPrepared.get()) return;

                    getController().video_url.set("");
                    getController().ifShowAddress.set(View.GONE);
                    getController().percent.set(0);
                    getController().ifShowPercent.set(View.GONE);
                    Movie movie = getController().selectedMovie.get();
                    // Name and stage name are joined with no separator, for example "Show" and
                    // "E01" give "ShowE01"; a null stage name gives just "Show".
                    String title = movie == null
                            ? "" : movie.getName() + (movie.getStageName() == null ? "" : movie.getStageName());

                    if (movie == null) return;
                    getController().showTitle(TextUtil.getString(R.string.searching_init_pos, title));

                    playUrl(cachedPlayUrl);

                    // The saved position for this film id and stage index goes into both
                    // initPosition and seekToPosition after playback starts on the cached URL.
                    long initPos = getPlayHistoryPosition(movie.getFilmId(), movie.getStageIndex());
                    getController().initPosition.set(initPos);
                    getController().seekToPosition.set(initPos);
                }

                @Override
                public void onTaskExists() {
                }

                @Override
                public void onOtherUnhandledEvent(DownloadTaskEvent event) {
                }
            };
            tvOnBtTaskHandler.setOnBtTaskHandler(onBtTaskHandler);
        }
        state = 2;
        // Events arrive only after onReceiveEventImpl has registered, by which time the selected
        // movie has been set.
        tvOnBtTaskHandler.handleBtDownloadEvent(event
                , getSelectedMovie().getFilmAutoId(), getSelectedMovie().getVideoUrl());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // reset runs after the base teardown and unregisters from EventBus, so no further download
        // events reach this controller.
        reset();
    }

    @Override
    public void reset() {
        super.reset();
        if (playTaskId > 0) {
            VideoPlayController.sendStopBtDownloadEvent(playTaskId);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The handler itself is kept, but its callback becomes a DummyOnBtTaskHandler in place of
        // the one that reads and writes this controller's fields.
        if (tvOnBtTaskHandler != null) tvOnBtTaskHandler.setOnBtTaskHandler(new DummyOnBtTaskHandler());
    }
}
