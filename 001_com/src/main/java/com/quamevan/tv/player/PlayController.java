/*
 * Drives one TV playback session for a TvPlayer. Subclasses supply play and onReceiveEventImpl,
 * and this base class handles the shared lifecycle. onReceiveEvent caches the incoming PlayEvent,
 * re-posts history and hands off to the subclass. onBaseInitialized fills the on-screen title and
 * address and posts the saved position. onPlayerStarted hides the loading UI, starts a 5-second
 * history timer and shows the key guide once per film, while onError either switches to the next
 * unused source or shows an error. History is posted on the EventBus rather than written here;
 * disposeAll and onDestroy cancel the three Rx subscriptions and set state.
 */
package com.quamevan.tv.player;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.View;

import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.NetUtil;
import com.quamevan.player.common.SharedPreferencesUtil;
import com.quamevan.player.common.States;
import com.quamevan.player.common.StorageUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.utils.SettingAttributeUtil;
import com.quamevan.player.download.MyFavoriteDBManager;
import com.quamevan.player.paly.download_base.PlayHistoryBase;
import com.quamevan.player.paly.download_base.PlayHistoryDBManager;
import com.quamevan.player.play.OriginOperator;
import com.quamevan.player.utils.VideoBaseInfoReportUtil;
import com.quamevan.tv.R;
import com.quamevan.tv.activity.TvPlayerActivity;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.player.TvMenu;
import com.quamevan.tv.model.player.TvMenuCheckBox;
import com.quamevan.tv.model.player.TvMenuFg;
import com.quamevan.tv.model.player.TvMenuSpinner;
import com.quamevan.tv.model.player.TvPlayer;
import com.quamevan.tv.model.player.TvPlayerController;
import com.quamevan.tv.player.dummy.DummyTvPlayerController;
import com.quamevan.tv.player.dummy.DummyTvPlayerOperator;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.FilmStage;
import com.altevia.player.db.user.bean.PlayHistory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public abstract class PlayController {
    public static int E_CODE_PARSER_PG_UNKNOWN = 1000;

    static final int NORMAL = 2;//正常
    static final int PARSING = 2;//解析中
    static final int PLAY = 2;//播放中
    static final int PLAYING = 3;
    static final int ERROR = 4;//播放错误
    static final int DESTROY = 5;//已经退出

    /**
     * Starts at NORMAL. playUrl sets it to PLAY, onError to ERROR and onDestroy to DESTROY; once
     * it is DESTROY, playUrl does nothing.
     */
    int state = NORMAL;

    /**
     * Last event given to onReceiveEvent; restart replays it.
     */
    private PlayEvent cacheEvent;
    private int currentItem;

    public Movie getSelectedMovie() {
        return selectedMovie;
    }

    public void setSelectedMovie(Movie selectedMovie) {
        this.selectedMovie = selectedMovie;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    private Movie selectedMovie;
    /**
     * Always 0 in this base class.
     */
    public int getIndex(){return 0;}

    /**
     * Records the live position only when every link from tvPlayer through controller to operator
     * exists, the operator is in a playback state and the position is above 0; otherwise it
     * returns silently.
     */
    public void sendPlayHistory() {
        if (tvPlayer == null || tvPlayer.getController() == null || tvPlayer.getController().getOperator() == null || !tvPlayer.getController().getOperator()
                .isInPlaybackState()) {
            return;
        }
        int currentPosition = tvPlayer.getController().getOperator().getCurrentPosition();
        if (currentPosition > 0) {
            sendPlayHistory(currentPosition);
        }
    }

    /**
     * Builds a history record from selectedMovie and posts it as MSG_PLAYHISTORY_NEWITEM on the
     * default EventBus. Stage fields are copied only when the movie has a stage id, so a film
     * without one leaves them at their defaults. The duration comes from the current operator, and
     * a negative position is stored as 0.
     */
    public void sendPlayHistory(long currentPosition) {
        LogUtil.d("Send play history");
        PlayHistoryBase playHistoryBase = new PlayHistoryBase();
        Movie movie = this.getSelectedMovie();
        if (movie != null) {
            playHistoryBase.mFilmId = movie.getFilmId();
            playHistoryBase.mImage_url = movie.getImageUrl();
            playHistoryBase.mDownload_url = movie.getVideoUrl();
            playHistoryBase.mFilmAutoId = movie.getFilmAutoId();
            if (movie.getStageId() != null) {
                playHistoryBase.mFilm_stage_id = movie.getStageId();
                playHistoryBase.mFilm_stage_index = movie.getStageIndex();
                playHistoryBase.mFilm_stage_name = movie.getStageName();
            }
            playHistoryBase.mGroupFlag = movie.getGroupFlag();

            playHistoryBase.mFilm_seconds = getDuration();
            playHistoryBase.mName = movie.getName();
            playHistoryBase.mPlay_seconds = currentPosition < 0 ? 0 : currentPosition;
            DownloadTaskEvent event = new DownloadTaskEvent(AppMessage.MSG_PLAYHISTORY_NEWITEM, playHistoryBase);
            EventBus.getDefault().post(event);
        } else {
            LogUtil.d("Film info has not be initialized");
        }
    }

    /**
     * Re-posts a stored history record in the same layout, but the duration is taken from the
     * current player, not from the record. A null record posts nothing.
     */
    public void sendPlayHistory(PlayHistory playHistory) {
        PlayHistoryBase playHistoryBase = new PlayHistoryBase();
        if (playHistory != null) {
            playHistoryBase.mFilmId = playHistory.getFilm_id();
            playHistoryBase.mImage_url = playHistory.getImageurl();
            playHistoryBase.mDownload_url = playHistory.getDownload_url();
            playHistoryBase.mFilmAutoId = playHistory.getFilm_auto_id();
            if (playHistory.getFilm_stage_id() != null) {
                playHistoryBase.mFilm_stage_id = playHistory.getFilm_stage_id();
                playHistoryBase.mFilm_stage_index = playHistory.getFilm_stage_index();
                playHistoryBase.mFilm_stage_name = playHistory.getFilm_stage_name();
            }
            playHistoryBase.mGroupFlag = playHistory.getFilm_group_flag();

            playHistoryBase.mFilm_seconds = getDuration();
            playHistoryBase.mName = playHistory.getName();
            // A null saved position is stored as 0.
            playHistoryBase.mPlay_seconds = playHistory.getPlay_seconds() != null && playHistory.getPlay_seconds() >= 0 ? playHistory.getPlay_seconds() : 0;
            DownloadTaskEvent event = new DownloadTaskEvent(AppMessage.MSG_PLAYHISTORY_NEWITEM, playHistoryBase);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Resume rule: return the saved position unless it lies within 5 s (5000 ms) of the end.
     * Example: duration 600000 and saved 597000 gives 597000 < 595000, which is false, so it
     * returns 0 and the film starts over. A saved 300000 is returned as is. A duration of 0 or
     * less always resumes.
     */
    public static long getPlayHistoryPosition(String filmId, @Nullable Long filmStageIndex) {
        LogUtil.d("Get position in history to play");
        PlayHistory playHistory = getPlayHistory(filmId, filmStageIndex);
        if (playHistory != null && playHistory.getPlay_seconds() != null && (playHistory.getFilm_seconds() <= 0 || playHistory.getPlay_seconds() < playHistory
                .getFilm_seconds() - 5 * DateUtils.SECOND_IN_MILLIS)) {
            return playHistory.getPlay_seconds();
        }
        return 0;
    }

    /**
     * A null stage index looks the film up as a whole; otherwise the lookup matches that episode.
     * A new DB manager is created on each call.
     */
    public static PlayHistory getPlayHistory(String filmId, @Nullable Long filmStageIndex) {
        PlayHistoryDBManager manager = new PlayHistoryDBManager(UtilBase.getAppContext());
        PlayHistory playHistory;
        if (filmStageIndex == null) {
            playHistory = manager.getPlayHistory(filmId);
        } else {
            playHistory = manager.getPlayHistory(filmId, filmStageIndex);
        }
        return playHistory;
    }

    /**
     * Falls back to 0 when no operator is available; getOperator substitutes a
     * DummyTvPlayerOperator when no real player is attached.
     */
    private Long getDuration() {
        if (getOperator() != null) {
            return getOperator().getDuration();
        }
        return 0L;
    }

    /**
     * How long the key guide stays visible after the first play: 5 s, in milliseconds.
     */
    private final long GUIDE_STAY_TIME = 5 * DateUtils.SECOND_IN_MILLIS;

    private TvPlayer tvPlayer;
    private Disposable historyDisposable;
    private Disposable showKeyGuideDispose;
    private Disposable sendHistoryDispose;

    /**
     * The context is held through a WeakReference, and onError checks it for null before it starts
     * a new playback with it.
     */
    PlayController(@NotNull TvPlayer tvPlayer, Context context) {
        this.tvPlayer = tvPlayer;
        _originOperator = new OriginOperator();
        weakContext = new WeakReference<>(context);
    }

    public abstract void play(Movie movie);

    @Nullable
    public TvPlayer getTvPlayer() {
        return tvPlayer;
    }

    /**
     * Fills in a URL only when the movie has none. It tries the movie's own stage first, then a
     * stage loaded from the DB chosen by index, then the main film URL. An out-of-range index
     * falls back to the first stage; for example, 3 stages with index 5 picks stage 0. If nothing
     * matches, the URL stays null.
     */
    public void initVideoUrl(final Movie movie, final int index) {
        if (movie.getVideoUrl() == null) {
            if (movie.getFilmStage() != null) {
                movie.setVideoUrl(movie.getFilmStage().getUrl());
            } else {
                List<FilmStage> stages = FilmDBUtil.getFilmStage(UtilBase.getAppContext(), movie.getStageId(), movie.getFilmAutoId(), movie.getFilmId(), movie.getStageIndex());
                if (stages.size() > 0) {
                    if (stages.size() > index) {
                        movie.setFilmStage(stages.get(index));
                    } else {
                        movie.setFilmStage(stages.get(0));
                    }
                    movie.setVideoUrl(movie.getFilmStage().getUrl());
                } else if (movie.getFilmMain() != null) {
                    movie.setVideoUrl(movie.getFilmMain().getUrl());
                }
            }
        }
    }

    /**
     * The display title joins the name and the stage name with no separator. The resume position
     * is then read on the io scheduler and posted as history (0 when there is none), so the item
     * is recorded before playback begins. sendHistoryDispose lets disposeAll cancel this.
     */
    public void onBaseInitialized(final Movie movie, Object... parameters) {
        if (getTvPlayer() != null) {
            String movieName = movie.getName() + (movie.getStageName() == null ? "" : movie.getStageName());
            getController().video_name.set(movieName);
            String originInfo = "来自【" + movie.getSource() + "】" + movie.getVideoUrl();
            getController().originInfo.set(originInfo);
            getController().video_url.set("视频地址：" + movie.getVideoUrl());
            getController().ifShowAddress.set(View.VISIBLE);
            getController().showTitle(TextUtil.getString(R.string.just_provide_playing_from, movieName, movie.getSource()));
        }
        sendHistoryDispose = Observable
                .create(new ObservableOnSubscribe<Long>() {
                    @Override
                    public void subscribe(ObservableEmitter<Long> e) throws Exception {
                        e.onNext(getPlayHistoryPosition(movie.getFilmId(), movie.getStageIndex()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (aLong > 0) {
                            PlayController.this.sendPlayHistory(aLong);
                        } else {
                            PlayController.this.sendPlayHistory(0);
                        }
                    }
                });
    }

    /**
     * Clears the buffering, percent and address display and marks the player prepared.
     */
    public void onPlayerStarted() {
        if (getController() != null) {
            getController().ifShowPercent.set(View.GONE);
            getController().hideTitle();
            getController().speed.set(0L);
            getController().percent.set(0);
            getController().ifShowBuffering.set(View.GONE);
            getController().isPrepared.set(true);
            getController().isPreparing.set(false);
            getController().ifShowAddress.set(View.GONE);
            getController().video_url.set("");
        }
        // Cancels any earlier timer first, so repeated starts do not stack several history timers.
        if (historyDisposable != null) {
            historyDisposable.dispose();
        }
        // Saves the position every 5 seconds; a position of 0 is skipped.
        historyDisposable = Observable.interval(5, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                long currentPosition = getOperator().getCurrentPosition();
                if (currentPosition > 0) {
                    sendPlayHistory(currentPosition);
                }
            }
        });
        // The key guide is shown only the first time a film is played
        boolean showGuide = false;
        // The "ShowGuide" store is keyed by film id with a default of false. The first play writes
        // true, so later plays of the same film skip the guide. selectedMovie must already be set
        // here.
        Object value = SharedPreferencesUtil.instance("ShowGuide")
                .getData(UtilBase.getAppContext(), selectedMovie.getFilmId(), false);
        if (value instanceof Boolean) {
            if (!(boolean) value) {
                showGuide = true;
                SharedPreferencesUtil.instance("ShowGuide")
                        .saveData(UtilBase.getAppContext(), selectedMovie.getFilmId(), true);
            }
        }
        if (showGuide) {
            // Cancels a pending hide so an older timer cannot close the new guide early.
            if (showKeyGuideDispose != null) showKeyGuideDispose.dispose();
            tvPlayer.getController().ifShowKeyGuide.set(View.VISIBLE);
            // Hides the guide after GUIDE_STAY_TIME on the main thread.
            this.showKeyGuideDispose = Observable.timer(GUIDE_STAY_TIME, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            tvPlayer.getController().ifShowKeyGuide.set(View.INVISIBLE);
                        }
                    });
        }
    }

    /**
     * Clears only the address and guide views; the timers keep running until disposeAll.
     */
    public void reset() {
        getController().ifShowAddress.set(View.GONE);
        getController().video_url.set("");
        getController().ifShowKeyGuide.set(View.INVISIBLE);
    }

    /**
     * Sets DESTROY first so later playUrl calls are ignored. It cancels the timers before pausing
     * and releasing, so the history timer does not poll a released operator. Overrides must call
     * super.
     */
    @CallSuper
    public void onDestroy() {
        state = DESTROY;
        disposeAll();
        getOperator().pause(tvPlayer.getController(), true);
        getOperator().release();
    }

    /**
     * Builds the player menu: a source spinner, then a favorite checkbox and a report-error
     * checkbox. It returns null without a movie or main film. Favorite is checked when the film is
     * in the favorites DB. Report-error is checked when a report key already exists: the MD5 of
     * the main URL, plus "_" and the MD5 of the stage URL when a stage is set.
     */
    public static TvMenuFg getMenu(Context context, Movie movie, List<FilmDBUtil.SourceInfo> originItems) {
        if (movie != null && movie.getFilmMain() != null) {
            List<TvMenuCheckBox> origins = getOriginMenus(originItems);
            TvMenuFg menuFg;
            if (origins != null || movie.getFilmMain() == null) {
                menuFg = getMenu(origins, movie.getFilmMain().getSource());
            } else {
                return new TvMenuFg();
            }
            TvMenuCheckBox checkBox;
            if (new MyFavoriteDBManager(context).findFavorite(movie.getFilmId()) == null) {
                checkBox = new TvMenuCheckBox(TextUtil.getString(R.string.favorite), movie, false, true);
            } else {
                checkBox = new TvMenuCheckBox(TextUtil.getString(R.string.favorite), movie, true, true);
            }
            menuFg.getTvMenu().getMenus().add(checkBox);
            if (VideoBaseInfoReportUtil.alreadyReportSuch(FileFunction.MD5String(movie.getFilmMain()
                    .getUrl()) + (movie.getFilmStage() != null ? ("_" + FileFunction.MD5String(movie.getFilmStage()
                    .getUrl())) : ""))) {
                checkBox = new TvMenuCheckBox(TextUtil.getString(R.string.report_error), movie, true, true);
            } else {
                checkBox = new TvMenuCheckBox(TextUtil.getString(R.string.report_error), movie, false, true);
            }
            menuFg.getTvMenu().getMenus().add(checkBox);
            return menuFg;
        }
        return null;
    }

    /**
     * Creates a menu with one single-selection spinner titled "来源", listing the given sources with
     * selectedOrigin marked.
     */
    public static TvMenuFg getMenu(List<TvMenuCheckBox> origins, String selectedOrigin) {
        TvMenuFg tvMenuFg = new TvMenuFg();
        TvMenu tvMenu = new TvMenu();
        tvMenuFg.setTvMenu(tvMenu);
        TvMenuSpinner checkBox = new TvMenuSpinner();
        checkBox.setItems(origins);
        checkBox.setSelected(selectedOrigin);
        checkBox.selectedTitle.set("来源");
        checkBox.selectedIcon.set(null);
        checkBox.setMultipleSelection(false);
        List list = new ArrayList<>();
        list.add(checkBox);
        tvMenu.setMenus(list);
        tvMenuFg.setTvMenu(tvMenu);
        return tvMenuFg;
    }

    /**
     * A film without a stage lists the other sources of the whole film; with a stage it lists
     * sources of the same episode index. A null movie yields an empty list. The result is ordered
     * by OriginOperator.getSortedOrigins.
     */
    public static List<FilmDBUtil.SourceInfo> getOriginItems(Context context, Movie movie) {
        List<FilmDBUtil.SourceInfo> origins = new ArrayList<>();
        if (movie != null && movie.getFilmStage() == null) {
            origins = FilmDBUtil.getDiffOriginFilm(context, movie.getFilmId());
        } else if (movie != null) {
            origins = FilmDBUtil.getDiffOriginFilmStages(context, movie.getFilmId(), movie.getStageIndex());
        }
        return OriginOperator.getSortedOrigins(origins);
    }

    /**
     * Returns the first source whose source_flag is not 1, else the first entry; a null or empty
     * list gives null. Example: flags [1, 1, 2] picks the third.
     */
    public static FilmDBUtil.SourceInfo findOptimizedOrigin(List<FilmDBUtil.SourceInfo> originInfos) {
        if (originInfos != null && originInfos.size() > 0) {
            Iterator<FilmDBUtil.SourceInfo> iterator = originInfos.iterator();
            while (iterator.hasNext()) {
                FilmDBUtil.SourceInfo info = iterator.next();
                if (info.getFilmMain().getSource_flag() != 1) {
                    return info;
                }
            }
            return originInfos.get(0);
        } else {
            return null;
        }
    }

    public static List<TvMenuCheckBox> getOriginMenus(List<FilmDBUtil.SourceInfo> originInfos) {
        return getOriginMenus(originInfos, null);
    }

    /**
     * Sources with flag 1 are appended in order, and others are inserted at the front, so they
     * come first in reverse order. Example: A=1, B=2, C=2 gives [C, B, A]. Only entries whose
     * source name equals selectedOrigin are checked, and null checks none. originInfos must be
     * non-null.
     */
    public static List<TvMenuCheckBox> getOriginMenus(List<FilmDBUtil.SourceInfo> originInfos, String selectedOrigin) {
        List<TvMenuCheckBox> menus = new ArrayList<>();
        for (FilmDBUtil.SourceInfo info : originInfos) {
            TvMenuCheckBox checkBox;
            boolean selected = (selectedOrigin != null && selectedOrigin.equals(info.getFilmMain().getSource()));
            if (info.getFilmMain().getSource_flag().equals(1)) {
                checkBox = new TvMenuCheckBox(info.getFilmMain().getSource(), info, selected, true);
                menus.add(checkBox);
            } else {
                checkBox = new TvMenuCheckBox(info.getFilmMain().getSource(), info, selected, true);
                menus.add(0, checkBox);
            }
        }
        return menus;
    }

    /**
     * Errors are ignored while changingMovie is set. Marking the player prepared and in error
     * takes the UI out of its loading state.
     */
    public void onError(int what, int extra, String info, Throwable throwable) {
        if (getTvPlayer() == null) return;
        if (getController().changingMovie.get()) return;
        getController().isPreparing.set(false);
        getController().isPlayerOnError.set(true);
        getController().isPrepared.set(true);
        getController().ifShowAddress.set(View.GONE);
        getController().ifShowKeyGuide.set(View.INVISIBLE);
        String title = "";
        String errInfo = "";
        final Movie movie = getController().selectedMovie.get();
        if (movie == null) {
            title = "";
        } else {
            title = movie.getName() + (movie.getStageName() == null ? "" : movie.getStageName());
        }
        errInfo += "\n" + TextUtil.getString(R.string.retry_by_tapping_ok);
        // In debug builds only, an error code containing "11128" appends the save path and uploads
        // a storage log on a separate thread.
        if (UtilBase.isDebug()) {
            if (String.valueOf(what)
                    .contains("11128")) {
                errInfo += "\n" + States.savePath;
                new Thread(new Runnable() {
                    public void run() {
                        StorageUtil.Companion.reportStorageLog(UtilBase.getAppContext());
                    }
                }).start();
            }
        }
        getController().ifShowBuffering.set(View.GONE);
        // Pauses, moves to ERROR and reports the failure before any switching, so the failed
        // source is reported even when another one takes over.
        getOperator().pause(tvPlayer.getController(), true);
        state = ERROR;
        PlayUtils.reportFailed(UtilBase.getAppContext(), getSelectedMovie(), info, what);
        // Auto-switching needs the controller flag, a movie, a source list and the user setting;
        // without all four the error is shown.
        if (getController().isIfAutoSwitchOrigin() && movie != null && tvPlayer.getOrigins() != null && SettingAttributeUtil.getIsSwitchSourcePlayFailAuto()) {
            // The failed source is added to usedSources, creating an insertion-ordered set if
            // there is none, so getNextOrigin skips it.
            if (tvPlayer.getUsedSources() != null) {
                tvPlayer.getUsedSources().add(movie.getSource());
            } else {
                tvPlayer.setUsedSources(new LinkedHashSet<String>());
                tvPlayer.getUsedSources().add(movie.getSource());
            }
            FilmDBUtil.SourceInfo nextOrigin = _originOperator.getNextOrigin(tvPlayer.getUsedSources(), tvPlayer.getOrigins());
            // With no live context or no unused source left, the error is shown instead.
            if (weakContext.get() != null && nextOrigin != null) {
                Movie movie1 = new Movie();
                movie1.setFilmMain(nextOrigin.getFilmMain());
                ToastUtils.show(TextUtil.getString(R.string.player_occur_err_switch, movie.getSource(), nextOrigin.getFilmMain()
                        .getSource()));
                // The chosen source is marked used before it plays, so if it fails too the next
                // error moves on to yet another source.
                tvPlayer.getUsedSources().add(nextOrigin.getFilmMain().getSource());
                if (nextOrigin.getFilmStage() != null) {
                    movie1.setFilmStage(nextOrigin.getFilmStage(), nextOrigin.getFilmMain());
                    TvPlayFragment.play(weakContext.get(), movie1, true, false, true, true, tvPlayer.getUsedSources(), true, getController().ifShowRelated
                            .get() == View.VISIBLE, false);
                } else {
                    TvPlayFragment.play(weakContext.get(), movie1, true, false, true, true, tvPlayer.getUsedSources(), true, getController().ifShowRelated
                            .get() == View.VISIBLE, false);
                }
            } else {
                showError(title, what, extra, info, errInfo);
            }
        } else {
            showError(title, what, extra, info, errInfo);
        }
    }

    /**
     * With no network it shows a network message plus the retry hint. Code 3003 shows the code and
     * info without the hint, and any other code adds the hint. Example: what 1, extra -5, info "x"
     * gives "(Code 1_-5) x".
     */
    private void showError(String title, int what, int extra, String info, String errInfo) {
        if (!NetUtil.Companion.isNetworkAvailable()) {
            getController().showTitle(TextUtil.getString(R.string.player_occur_err, title, TextUtil
                    .getString(R.string.player_err_network)) + errInfo);
        } else if (what == 3003) {
            getController().showTitle(TextUtil
                    .getString(R.string.player_occur_err, title, "(Code " + what + "_" + extra + ") " + info));
        } else {
            getController().showTitle(TextUtil
                    .getString(R.string.player_occur_err, title, "(Code " + what + "_" + extra + ") " + info) + errInfo);
        }
    }

    /**
     * Never returns null. A new dummy is made on each call when there is no real operator, so
     * callers can chain calls, but nothing set on the dummy persists.
     */
    public TvPlayerOperator getOperator() {
        if (tvPlayer != null && tvPlayer.getController() != null && tvPlayer.getController()
                .getOperator() != null) {
            return tvPlayer.getController().getOperator();
        }
        return new DummyTvPlayerOperator();
    }

    /**
     * Same fallback as getOperator, with a fresh DummyTvPlayerController on each call.
     */
    public TvPlayerController getController() {
        if (tvPlayer != null && tvPlayer.getController() != null) {
            return tvPlayer.getController();
        }
        return new DummyTvPlayerController();
    }

    /**
     * Cancels the history timer, the guide timer and the initial history load. Overrides must call
     * super.
     */
    @CallSuper
    public void disposeAll() {
        if (historyDisposable != null) historyDisposable.dispose();
        if (showKeyGuideDispose != null) showKeyGuideDispose.dispose();
        if (sendHistoryDispose != null) sendHistoryDispose.dispose();
    }

    /**
     * Publishes the URL through the controller's playUrl field, unless the controller has been
     * destroyed.
     */
    public void playUrl(String url) {
        if (state != DESTROY) {
            state = PLAY;
            getController().playUrl.set(url);
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private OriginOperator _originOperator;
    private WeakReference<Context> weakContext;

    public abstract void onReceiveEventImpl(final PlayEvent event);

    /**
     * Caches the event for restart, then re-posts the film's stored history. It copies the
     * auto-switch flag and used sources onto the player before the subclass runs, because onError
     * reads both.
     */
    public void onReceiveEvent(final PlayEvent event) {
        cacheEvent = event;
        getController().ifShowAddress.set(View.GONE);
        // The lookup ignores the stage index; a missing record posts nothing.
        sendPlayHistory(getPlayHistory(event.getMovie().getFilmId(), null));
        getController().setIfAutoSwitchOrigin(event.isAutoSwitchOrigin());
        tvPlayer.setUsedSources(event.getUsedOrigins());
        onReceiveEventImpl(event);
        // Posts a Brightness(255) event after the subclass has handled the event.
        EventBus.getDefault().post(new TvPlayerActivity.Brightness(255));
    }

    /**
     * Returns false when no event has arrived yet.
     */
    boolean restart() {
        if (cacheEvent == null) return false;
        onReceiveEvent(cacheEvent);
        return true;
    }
}
