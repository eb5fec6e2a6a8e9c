/*
 * Wraps one IjkVideoView together with the video pause-ad and pre-roll-ad controllers, and mirrors
 * the view's state into a TvPlayerController. Most control methods return early until
 * bindVideoView supplies a view and after setIsCanceled(true). The URI overload of play loads a
 * source with per-source headers, options and a start offset, and syncProgress then copies
 * position, duration and a 0–1000 progress value into the controller. The pre-roll path is
 * isPreAdEnable, then showPreAd, which hides the view, then showVideoView once the ad ends.
 * savePreAdDone stores the film-and-stage key that gates the next showing.
 */
package com.quamevan.tv.player;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.SharedPreferencesUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.VideoUtil;
import com.quamevan.player.common.ad.AdInfo;
import com.quamevan.player.common.ad.controller.AdCallback;
import com.quamevan.player.common.ad.controller.VideoPauseAdCtr;
import com.quamevan.player.common.ad.controller.VideoPreAdCtr;
import com.quamevan.player.common.plugins.PluginMidWareManager;
import com.quamevan.tv.R;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.player.TvPlayer;
import com.quamevan.tv.model.player.TvPlayerController;
import com.altevia.player.db.film.bean.FilmStage;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.widget.IjkVideoView;

public class TvPlayerOperator {
    /**
     * While true, the playback-control and state methods return early or report -1 or false;
     * setIsCanceled(false) re-enables them.
     */
    private AtomicBoolean isCanceled = new AtomicBoolean(false);
    private IjkVideoView videoView;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    /**
     * Cached by getDuration; a value of 0 or less means it has not been read yet.
     */
    private int duration = 0;
    /**
     * Created lazily by showPauseAd; release, onPause and onResume skip it while it is null.
     */
    private VideoPauseAdCtr videoPauseAdCtr;
    /**
     * Obtained lazily from VideoPreAdCtr.instance() by showPreAd or isPreAdEnable.
     */
    private VideoPreAdCtr videoPreAdCtr;

    /**
     * Re-applies a prepared listener stored before binding, so setOnPreparedListener and
     * bindVideoView work in either order.
     */
    public void bindVideoView(IjkVideoView videoView) {
        this.videoView = videoView;
        if (videoView != null)
            videoView.setSeekWenPrepared(false);

        if (this.onPreparedListener != null && videoView != null) {
            videoView.setOnPreparedListener(onPreparedListener);
        }
    }

    /**
     * Returns 0 when no view is bound or the operator is canceled, 1 when it paused a playing
     * view, and 2 when it started a stopped one.
     */
    @IntRange(from = 0, to = 2)
    public int doPauseOrPlay(TvPlayerController controller, boolean forcePause) {
        if (videoView == null || isCanceled.get()) {
            return 0;
        } else if (videoView.isPlaying() == true) {
            pause(controller, forcePause);
            return 1;
        } else {
            play(controller, forcePause);
            return 2;
        }
    }

    public void doPauseOrPlay(TvPlayerController controller) {
        doPauseOrPlay(controller, false);
    }


    public void pause(TvPlayerController controller) {
        pause(controller, false);
    }

    /**
     * With forcePause the controller flag is written directly; without it, the flag is read back
     * from the view through updatePlayState.
     */
    public void pause(TvPlayerController controller, boolean forcePause) {
        if (videoView == null || isCanceled.get()) {
            return;
        } else {
            videoView.pause(forcePause);
            if (forcePause == true) {
                controller.isPlaying.set(true);
            } else {
                updatePlayState(videoView, controller);
            }
        }
    }

    public void play(TvPlayerController controller) {
        if (videoView == null || isCanceled.get()) {
            return;
        } else {
            videoView.start(false);
            updatePlayState(videoView, controller);
        }
    }

    /**
     * With forcePlay the controller flag is written directly; without it, the flag is read back
     * from the view.
     */
    public void play(TvPlayerController controller, boolean forcePlay) {
        if (videoView == null || isCanceled.get()) {
            return;
        } else {
            videoView.start(forcePlay);
            if (forcePlay == true) {
                controller.isPlaying.set(false);
            } else {
                updatePlayState(videoView, controller);
            }
        }
    }

    public boolean isInPlaybackState() {
        return videoView != null && videoView.isInPlaybackState();
    }

    public boolean isPlaying() {
        if (videoView == null || isCanceled.get()) {
            return false;
        } else {
            return videoView.isPlaying();
        }
    }


    /**
     * Returns -1 without touching the controller while no view is bound, the operator is canceled,
     * the player is preparing or failed, or no operator is set.
     */
    public Integer syncProgress(TvPlayerController controller) {
        if (videoView == null || isCanceled.get()) {
            return -1;
        } else if (controller.isPreparing.get()
                || controller.isPlayerOnError.get()
                || controller.getOperator() == null) {
            return -1;
        }

        Integer currentPosition = getCurrentPosition();
        controller.duration.set(getDuration());
        controller.currentPosition.set(currentPosition);

        // Progress is in thousandths and is left alone during a drag, so the user's thumb is not
        // overwritten. A position of 30000 in a duration of 120000 gives 250.
        if (!controller.isDragging.get()) {
            controller.progress.set((int) (((float) getCurrentPosition() / (float) getDuration()) * 1000));
        }
        return currentPosition;
    }


    /**
     * Returns -1 outside the playback state and when the view throws IllegalStateException.
     */
    public int getCurrentPosition() {
        try {
            return videoView != null && videoView.isInPlaybackState() ? videoView.getCurrentPosition() : -1;
        } catch (IllegalStateException e) {
            return -1;
        }
    }

    /**
     * Reads from the view only while the cache is 0 or less and the view is in the playback state.
     * Before that it returns the cached 0; once a positive value such as 120000 is read, it is
     * returned on every later call.
     */
    public long getDuration() {
        if (videoView != null && duration <= 0 && videoView.isInPlaybackState()) {
            duration = videoView == null ? -1 : videoView.getDuration();
        }
        return duration;
    }

    public void updatePlayState(IjkVideoView videoView, TvPlayerController controller) {
        if (controller == null || videoView == null || isCanceled.get()) {
            return;
        } else if (videoView.isPlaying()) {
            controller.isPlaying.set(true);
        } else {
            controller.isPlaying.set(false);
        }
    }


    public IMediaPlayer.OnPreparedListener getOnPreparedListener() {
        return onPreparedListener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
        if (videoView != null) {
            videoView.setOnPreparedListener(onPreparedListener);
        }
    }

    /**
     * A view in the playback state is force-paused and then released; any other bound view is only
     * stopped. Both ad controllers are destroyed either way.
     */
    public void release() {
        if (videoView != null && videoView.isInPlaybackState()) {
            videoView.pause(true);
            videoView.release(true);
        } else if (videoView != null) {
            videoView.stopPlayback();
        }

        if (videoPauseAdCtr != null) {
            videoPauseAdCtr.onDestroy();
        }
        if (videoPreAdCtr != null) {
            videoPreAdCtr.onDestroy();
        }
    }

    public void onPause() {
        if (videoPauseAdCtr != null) {
            videoPauseAdCtr.onPause();
        }
        if (videoPreAdCtr != null) {
            videoPreAdCtr.onPause();
        }
    }

    public void onResume() {
        if (videoPauseAdCtr != null) {
            videoPauseAdCtr.onResume();
        }
        if (videoPreAdCtr != null) {
            videoPreAdCtr.onResume();
        }
    }

    /**
     * Does nothing for a null URI or view. An IllegalStateException while setting the source is
     * logged and not rethrown.
     */
    public void play(IjkVideoView videoView, String videoUri, Movie movie, Long startTime) {
        if (videoUri == null || videoView == null) {
            return;
        }

        try {
            // A source flag of 1 gets a plain URI; any other source gets headers from the plugin
            // manager.
            if (movie.getSource_flag() != 1L) {
                Map<String, String> headers = PluginMidWareManager.Companion.getIjkPlayHeader("headers", movie.getSource());
                SparseArray<Pair<String, Object>> options = new SparseArray<>();
                // For the Bilibili source, the plugin headers lose any User-Agent entry and the
                // empty options are replaced with getBilibiliOptions.
                if (movie.getSource().equals(VideoUtil.SOURCE_BILIBILI)) {
                    if (headers != null && headers.containsKey("User-Agent")) {
                        headers.remove("User-Agent");
                    }
                    options = getBilibiliOptions();
                }
                videoView.setVideoURI(Uri.parse(videoUri), headers, options);
            } else {
                videoView.setVideoURI(Uri.parse(videoUri));
            }
            videoView.setFocusable(false);
            // A start time above 0 is applied only once the source is prepared, not seeked at
            // once.
            if (startTime != null && startTime > 0) {
                videoView.setSeekWhenPrepared(startTime.intValue());
            }
        } catch (IllegalStateException e) {
            LogUtil.e(e);
        }
    }

    /**
     * Renders each entry as a "key: value" line ending in a newline, so {Referer=x} gives
     * "Referer: x\n".
     */
    public static String getHeadersStr(Map<String, String> header) {
        StringBuilder builder = new StringBuilder();
        for (String key : header.keySet()) {
            builder.append(key).append(": ").append(header.get(key)).append("\n");
        }
        return builder.toString();
    }

    /**
     * Null or negative positions are ignored; otherwise the view is paused, seeked and started
     * again.
     */
    public void seekTo(IjkVideoView videoView, Long seekPos) {
        if (seekPos == null || seekPos < 0 || videoView == null) {
            return;
        }
        videoView.pause();
        videoView.seekTo(seekPos.intValue());
        videoView.start();
    }

    /**
     * The operator argument is not read; the seek acts on this instance's bound view under the
     * same rules as the view overload.
     */
    public void seekTo(TvPlayerOperator operator, Long seekPos) {
        if (seekPos == null || seekPos < 0 || videoView == null) {
            return;
        }
        videoView.pause();
        videoView.seekTo(seekPos.intValue());
        videoView.start();
    }

    /**
     * Sets the player-category option mediacodec to 1 and the format-category option reconnect to
     * 0.
     */
    public static SparseArray<Pair<String, Object>> getBilibiliOptions() {
        SparseArray<Pair<String, Object>> options = new SparseArray<>();
        options.put(IjkMediaPlayer.OPT_CATEGORY_PLAYER, new Pair<>("mediacodec", 1));
        options.put(IjkMediaPlayer.OPT_CATEGORY_FORMAT, new Pair<>("reconnect", 0));
        return options;
    }

    public boolean getIsCanceled() {
        return isCanceled.get();
    }

    public void setIsCanceled(boolean isCanceled) {
        this.isCanceled.set(isCanceled);
    }

    public void resetRenderView() {
        if (videoView != null) {
            videoView.releaseRenderView();
        }
    }

    /**
     * Switches the render to 0 and then to 2 before restarting playback.
     */
    public void useNewRenderView() {
        if (videoView != null) {
            videoView.setRender(0);
            videoView.setRender(2);
            videoView.start();
        }
    }

    /**
     * Undoes showPreAd by making the view visible and setting render 1.
     */
    public void showVideoView() {
        if (videoView != null) {
            LogUtil.d("AD_LOG", "showVideoView!");
            videoView.setVisibility(View.VISIBLE);
            videoView.setRender(1);
        }
    }

    /**
     * Returns 0 when no view is bound.
     */
    public int getPrepareSeekPos() {
        if (videoView != null) {
            return videoView.getSeekWhenPrepared();
        }
        return 0;
    }

    public boolean isForcePause() {
        if (videoView != null) {
            return videoView.isForcePause();
        }
        return false;
    }

    /**
     * Does nothing until the pre-roll controller exists. Type 1 creates the pause-ad controller if
     * needed and shows the ad when it is enabled; type 2 closes an existing one.
     */
    public void showPauseAd(Context context, ViewGroup container, int type) {
        if (videoPreAdCtr == null) {
            return;
        }
        if (type == 1) {
            if (videoPauseAdCtr == null) {
                videoPauseAdCtr = new VideoPauseAdCtr();
            }
            if (videoPauseAdCtr.isEnable()) {
                videoPauseAdCtr.showAd(context, container, (funName, args) -> null);
            }
        } else if (type == 2 && videoPauseAdCtr != null) {
            videoPauseAdCtr.closeAd(0);
        }
    }

    /**
     * Joins the film id and stage index as text: "123" and 5 give "1235", and a null stage index
     * gives "123null". A film id that TextUtil.isEmpty reports empty gives a null key.
     */
    private String getPreAdKey(@NonNull String filmId, @Nullable Long stageIndex) {
        return TextUtil.isEmpty(filmId) ? null : filmId + stageIndex;
    }

    /**
     * Needs a bound view. The view's render is set to 0 and the view is hidden before the ad is
     * shown in the container.
     */
    public void showPreAd(Context context, ViewGroup container, AdCallback adCallback) {
        if (videoPreAdCtr == null) {
            videoPreAdCtr = VideoPreAdCtr.instance();
        }
        LogUtil.d("AD_LOG", "showPreAd!");
        videoView.setRender(0);
        videoView.setVisibility(View.GONE);

        videoPreAdCtr.showAd(context, container, adCallback);
        LogUtil.d("AD_LOG", "showPreAd end");
    }

    /**
     * Returns false when the ad controller is disabled. Otherwise it returns true for a null key,
     * or for a key whose minimum show interval has passed, and resets the reserved ad queue before
     * returning true.
     */
    public boolean isPreAdEnable(String filmId, @Nullable Long stageIndex) {
        if (videoPreAdCtr == null) {
            videoPreAdCtr = VideoPreAdCtr.instance();
        }
        String adKey = getPreAdKey(filmId, stageIndex);
        LogUtil.d("AD_LOG", "getPreAdKey:", adKey);
        if (videoPreAdCtr.isEnable()) {
            if (adKey != null && isPassedMinShowInterval(videoPreAdCtr, adKey) == true) {
                LogUtil.d("AD_LOG", "Enable pre ad!");
                videoPreAdCtr.resetReservedAdQueue();
                return true;
            } else if (adKey == null) {
                videoPreAdCtr.resetReservedAdQueue();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Does nothing without a pre-roll controller or a film id; otherwise the key goes to
     * saveMinShowInterval.
     */
    public void savePreAdDone(String filmId, @Nullable Long stageIndex) {
        if (videoPreAdCtr != null && filmId != null) {
            String adKey = getPreAdKey(filmId, stageIndex);
            videoPreAdCtr.saveMinShowInterval(adKey);
        }
    }

    /**
     * A stored time of 0 always passes. Otherwise the elapsed time must exceed the ad's interval:
     * stored 700000 ms ago with an interval of 600000 passes.
     */
    private Boolean isPassedMinShowInterval(VideoPreAdCtr videoPreAdCtr, String adKey) {
        AdInfo adInfo = videoPreAdCtr.getAdInfo();
        SharedPreferencesUtil spu = SharedPreferencesUtil.instance("MinShowInterval");
        Long lastShowTime = spu.getData(UtilBase.getAppContext(), adKey, 0l);
        return lastShowTime == 0
                || (adInfo != null && lastShowTime > 0 && System.currentTimeMillis() - lastShowTime > adInfo.getInterval());
    }

    /**
     * Only a selected film with a stage count above 0 and a known next stage gets the stage-end
     * title, falling back to a fixed label when the stage name is null. Every path hides the
     * buffering indicator.
     */
    public void showEndView(TvPlayer tvPlayer, FilmStage filmStage) {
        Movie currentMovie = tvPlayer.getController().selectedMovie.get();
        if (currentMovie != null && currentMovie.getFilmMain() != null && currentMovie.getFilmMain().getStage_count() > 0) {
            if (filmStage != null) {
                tvPlayer.getController().showTitle(TextUtil.getString(R.string.playing_stage_come_to_end, currentMovie.getStageName() == null ? "当前剧集" : currentMovie.getStageName()));
            } else {
                tvPlayer.getController().showTitle(TextUtil.getString(R.string.playing_come_to_end));
            }
            tvPlayer.getController().ifShowBuffering.set(View.GONE);
        } else {
            tvPlayer.getController().showTitle(TextUtil.getString(R.string.playing_come_to_end));
            tvPlayer.getController().ifShowBuffering.set(View.GONE);
        }
    }

    /**
     * 判读当前广告层的焦点是否要被阻止传递给其他组件
     */
    public Boolean isFocusedBlocked(KeyEvent event) {
        // Blocking is possible only while the pre-roll controller holds an ad.
        if (videoPreAdCtr != null && videoPreAdCtr.getAd() != null) {
            if (videoPreAdCtr.isFocusedBlocked(event)) {
                return true;
            }
        }
        return false;
    }
}
