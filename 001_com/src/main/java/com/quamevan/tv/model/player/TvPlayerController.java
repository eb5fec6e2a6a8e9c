/*
 * Bundles the observable UI state of the TV player for views bound to these ObservableFields:
 * visibility flags holding View constants, playback and buffering figures, dimensions, and the
 * current operator and listener. Small setters derive linked state: setting the player listener
 * also sets it as the seek bar listener, and setting related visibility sets focusability.
 * Per-quality head and tail offsets are looked up in two maps by the current quality string and
 * scaled by 1000.
 */
package com.quamevan.tv.model.player;

import android.databinding.ObservableField;
import android.view.View;
import android.widget.SeekBar;

import com.quamevan.player.common.DimensUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.tv.R;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.player.TvPlayerListener;
import com.quamevan.tv.player.TvPlayerOperator;
import com.norbelio.fc.widget.OnSelectedEventListener;
import com.altevia.player.db.film.bean.FilmStage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class TvPlayerController {
    public ObservableField<Boolean> ShouldCTRAlwaysShow = new ObservableField<>(false);
    public ObservableField<Long> lastLeftEventTime = new ObservableField<>(0L);
    public ObservableField<Long> lastRightEventTime = new ObservableField<>(0L);

    /**
     * Visibility fields hold View.VISIBLE, View.INVISIBLE or View.GONE and mostly start hidden;
     * buffering and percent start VISIBLE.
     */
    public ObservableField<Integer> ifShowController = new ObservableField<>(View.INVISIBLE);
    public ObservableField<Integer> ifShowKeyGuide = new ObservableField<>(View.INVISIBLE);
    public ObservableField<String> video_name = new ObservableField<>("");
    public ObservableField<String> detail = new ObservableField<>("");
    public ObservableField<String> video_url = new ObservableField<>("");

    public ObservableField<Integer> ifShowAddress = new ObservableField<>(View.GONE);

    /**
     * whether to switch to the next source automatically
     */
    public boolean ifAutoSwitchOrigin = true;
    public ObservableField<Boolean> isPlaying = new ObservableField<>(false);

    public ObservableField<Boolean> isPrepared = new ObservableField<>(false);
    public ObservableField<Boolean> isPlayerOnError = new ObservableField<>(false);
    public ObservableField<Boolean> isPreparing = new ObservableField<>(false);
    public ObservableField<Boolean> isDragging = new ObservableField<>(false);
    public ObservableField<Integer> progress = new ObservableField<>(0);
    public ObservableField<Long> initPosition = new ObservableField<>(0L);
    public ObservableField<Integer> currentPosition = new ObservableField<>(0);
    public ObservableField<Boolean> isSeeking = new ObservableField<>(false);
    public ObservableField<Long> seekToPosition = new ObservableField<>(-1L);
    public ObservableField<Integer> currentSeekBarPos = new ObservableField<>(0);
    public ObservableField<Integer> ifShowCurrentSeekBarPos = new ObservableField<>(View.INVISIBLE);
    public ObservableField<Long> duration = new ObservableField<>(0L);// 视频时长
    public ObservableField<String> playUrl = new ObservableField<>();
    public ObservableField<String> originInfo = new ObservableField<>();

    // 缓冲相关
    public ObservableField<Integer> percent = new ObservableField<>(0);// 缓冲大小
    public ObservableField<Long> speed = new ObservableField<>(0L);// 下载速度
    public ObservableField<Integer> ifShowBuffering = new ObservableField<>(View.VISIBLE);// 是否显示视频缓冲 布局
    public ObservableField<Integer> ifShowPercent = new ObservableField<>(View.VISIBLE);// 是否显示视频缓冲百分比
    public ObservableField<Movie> selectedMovie = new ObservableField<>();
    public ObservableField<Integer> ifShowEpisodes = new ObservableField<>(View.INVISIBLE);
    public ObservableField<Integer> ifShowRelated = new ObservableField<>(View.GONE);
    /**
     * Width, height and padding are read from dimension resources when the controller is built,
     * and the cast to int drops any fraction.
     */
    public ObservableField<Integer> playerWidth =
            new ObservableField<>(((int) DimensUtil.getDimen(R.dimen.tv_player_player_width)));
    public ObservableField<Integer> playerHeight =
            new ObservableField<>(((int) DimensUtil.getDimen(R.dimen.tv_player_player_height)));

    public ObservableField<Integer> playerPadding =
            new ObservableField<>(((int) DimensUtil.getDimen(R.dimen.tv_player_top_padding)));
    public ObservableField<Integer> playerBorder =
            new ObservableField<>(View.GONE);
    public ObservableField<Boolean> playerFocusable = new ObservableField<>(true);
    public ObservableField<Integer> pauseAdState = new ObservableField<>(0);
    public ObservableField<Boolean> ifShowPreAd = new ObservableField<>(false);
    public ObservableField<Integer> ifShowMenu = new ObservableField<>(View.INVISIBLE);
    public ObservableField<Integer> ifShowMenuSpinnerList = new ObservableField<>(View.INVISIBLE); // menu spinner list
    public ObservableField<Integer> ifShowTitle = new ObservableField<>(View.GONE);
    public ObservableField<String> title = new ObservableField<>("");
    public ObservableField<Boolean> changingMovie = new ObservableField<>(false);
    /**
     * Collections.synchronizedList synchronizes single add, remove and contains calls; the
     * contains-then-add and contains-then-remove pairs below are still two separate calls.
     */
    private List<OnSelectedEventListener> onSelectedEventListeners =
            Collections.synchronizedList(new ArrayList<>());
    public ObservableField<TvPlayerOperator> operator = new ObservableField<>();
    public ObservableField<TvPlayerListener> tvPlayerListener = new ObservableField<>();
    public ObservableField<SeekBar.OnSeekBarChangeListener> seekBarChangeListener = new ObservableField<>();
    /**
     * Keyed by quality string; getHeadPos and getTailPos only use values that are Long.
     */
    private LinkedHashMap<?, ?> heads;
    private LinkedHashMap<?, ?> tails;
    private String quality;
    private Object headPos;
    public FilmStage nextStage;


    public TvPlayerListener getTvPlayerListener() {
        return tvPlayerListener.get();
    }

    /**
     * The same object is stored as the seek bar listener, so a TvPlayerListener must also be a
     * SeekBar.OnSeekBarChangeListener for this to compile; passing null clears both.
     */
    public void setTvPlayerListener(TvPlayerListener tvPlayerListener) {
        this.tvPlayerListener.set(tvPlayerListener);
        setSeekBarChangeListener(tvPlayerListener);
    }

    public TvPlayerOperator getOperator() {
        return operator.get();
    }

    public void setOperator(TvPlayerOperator operator) {
        this.operator.set(operator);
    }

    public List<OnSelectedEventListener> getOnSelectedEventListeners() {
        return onSelectedEventListeners;
    }

    public void setOnSelectedEventListeners(List<OnSelectedEventListener> onSelectedEventListeners) {
        // Wraps the given list rather than copying it, so the controller and the caller share the
        // same underlying list.
        this.onSelectedEventListeners = Collections.synchronizedList(onSelectedEventListeners);
    }

    public void addOnSelectedEventListener(OnSelectedEventListener listener) {
        if (!onSelectedEventListeners.contains(listener))
            onSelectedEventListeners.add(listener);
        // Re-wraps the current list in a new synchronized wrapper; the listeners themselves are
        // unchanged.
        setOnSelectedEventListeners(onSelectedEventListeners);
    }

    public void rmOnSelectedEventListener(OnSelectedEventListener listener) {
        if (onSelectedEventListeners.contains(listener))
            onSelectedEventListeners.remove(listener);
        setOnSelectedEventListeners(onSelectedEventListeners);
    }

    public SeekBar.OnSeekBarChangeListener getSeekBarChangeListener() {
        return seekBarChangeListener.get();
    }

    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener.set(seekBarChangeListener);
    }

    public FilmStage getNextStage() {
        return nextStage;
    }

    public void setNextStage(FilmStage nextStage) {
        this.nextStage = nextStage;
    }

    /**
     * Returns VISIBLE when either buffering or the title is VISIBLE; INVISIBLE counts as not
     * shown, so buffering INVISIBLE with title GONE gives GONE.
     */
    public int ifShowCenterMsg() {
        return (ifShowBuffering.get() != View.VISIBLE && ifShowTitle.get() != View.VISIBLE) ?
                View.GONE : View.VISIBLE;
    }

    public void showTitle(String title) {
        ifShowTitle.set(View.VISIBLE);
        // Empty or null text still makes the title visible but keeps the previous title text;
        // TvPlayer.resetTvPlayerModel calls showTitle("") and clears the text separately.
        if (TextUtil.isEmpty(title)) return;
        this.title.set(title);
    }

    public void hideTitle() {
        ifShowTitle.set(View.GONE);
    }

    /**
     * movie must not be null, since its description is copied into detail.
     */
    public void setSelectedMovie(Movie movie) {
        this.selectedMovie.set(movie);
        detail.set(movie.getDescription());
    }

    /**
     * The player is focusable only while related content is VISIBLE; INVISIBLE or GONE make it
     * unfocusable, and a null argument fails when unboxed for the comparison.
     */
    public void setIfShowRelated(Integer integer) {
        ifShowRelated.set(integer);
        playerFocusable.set(integer == View.VISIBLE);
    }

    public boolean isIfAutoSwitchOrigin() {
        return ifAutoSwitchOrigin;
    }

    /**
     * set whether to switch to the next source automatically
     */
    public void setIfAutoSwitchOrigin(boolean ifAutoSwitchOrigin) {
        this.ifAutoSwitchOrigin = ifAutoSwitchOrigin;
    }

    public LinkedHashMap<?, ?> getHeads() {
        return heads;
    }

    public void setHeads(LinkedHashMap<?, ?> heads) {
        this.heads = heads;
    }

    public LinkedHashMap<?, ?> getTails() {
        return tails;
    }

    public void setTails(LinkedHashMap<?, ?> tails) {
        this.tails = tails;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    /**
     * Returns 0 when either the map or quality is null, when the quality has no entry, or when the
     * entry is not a Long, so an Integer 90 gives 0 while a Long 90 gives 90000.
     */
    public Long getHeadPos() {
        if(null == heads || null == quality) return 0L;
        Object h = heads.get(quality);
        return null == h || !(h instanceof Long) ? 0 : ((Long) h) * 1000;
    }

    /**
     * Follows the same rules as getHeadPos using tails: a quality mapped to 120L gives 120000.
     */
    public Long getTailPos() {
        if(null == tails || null == quality) return 0L;
        Object t = tails.get(quality);
        return null == t || !(t instanceof Long) ? 0 : ((Long) t) * 1000;
    }
}
