/*
 * Runs a full-screen TV video player whose play requests arrive as sticky EventBus PlayEvents,
 * which the static play overloads post. onEventPlay cancels any earlier load and resets the old
 * player model, then binds a fresh TvPlayer, controller and operator to the layout. It resolves
 * the movie on an io thread with findProperMovie, then on the main thread picks a site or BT
 * PlayController, installs the key listener and starts a 100 ms progress poll that handles tail
 * skip and episode end. D-pad keys seek, center toggles pause, up/down drive the episode panel and
 * menu drives the menu panel. onPause, onResume, exit and release tie this state to the lifecycle.
 */
package com.quamevan.tv.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.activity.BaseActivity;
import com.quamevan.player.common.DimensUtil;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.NetUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.utils.SettingAttributeUtil;
import com.quamevan.player.paly.EpisodeUtils;
import com.quamevan.player.play.OriginOperator;
import com.quamevan.player.utils.VideoBaseInfoReportUtil;
import com.quamevan.tv.R;
import com.quamevan.tv.activity.TvPlayerActivity;
import com.quamevan.tv.databinding.TvPlayerDataBinding;
import com.quamevan.tv.list.impl.related.DataConverterRelated;
import com.quamevan.tv.list.impl.related.DataLoaderRelated;
import com.quamevan.tv.list.impl.related.OnItemSelectedListenerRelated;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.player.TvPlayer;
import com.quamevan.tv.model.player.TvPlayerController;
import com.quamevan.tv.util.TimerUtil;
import com.norbelio.fc.ListController;
import com.norbelio.fc.ListControllerDefault;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.TypeInfo;
import com.norbelio.fc.util.KeyCodeUtil;
import com.norbelio.fc.widget.KeyEventListener;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.FilmMain;
import com.altevia.player.db.film.bean.FilmStage;
import com.altevia.player.db.user.bean.PlayHistory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives the wrapper view's focus changes to draw a highlight border around the player.
 */
public class TvPlayFragment extends BaseFragment implements View.OnFocusChangeListener {
    /**
     * Invalidated and re-laid out after visibility changes so the controller bar redraws at once.
     */
    private ViewGroup controllerLayout;
    private TvPlayerDataBinding binding;
    /**
     * Shared auto-hide timer for the controller bar and the seek-position label.
     */
    private TimerUtil playCtlHideTimer;
    /**
     * Replaced by initDataBinding on every play event; the initial instance has no controller, so
     * code reached before the first event must null-check getController().
     */
    private TvPlayer tvPlayer = new TvPlayer();
    /**
     * Null until the first successful load; set in onNext to a SiteVideoPlayController or a
     * BtVideoPlayController depending on the movie's source flag.
     */
    private PlayController playController;
    private KeyEventListener keyEventListener;
    /**
     * Progress-poll subscription; disposed before each new poll and in reset and release, so at
     * most one poll runs.
     */
    private Disposable pgDisposable;
    /**
     * Current movie-load subscription; disposed when a newer PlayEvent arrives so the older load
     * cannot deliver onNext into the new player.
     */
    private Disposable loadDisposable;
    /**
     * Filled with duration and positions in onDestroyView and passed to the play-count report.
     */
    VideoBaseInfoReportUtil.PlayDurationExt playDurationExt;
    private NetChangeReceiver netChangeReceiver;
    private View borderView;
    /**
     * Serializes reset and initDataBinding only; the other reads of tvPlayer are not guarded by
     * it.
     */
    private Lock lock = new ReentrantLock();
    private View playerWrapper;
    /**
     * Set in onPause when the operator reports a forced pause, and read in onResume so playback
     * that was already paused is not resumed.
     */
    private Boolean forcePausedWhenLeave = false;
    /**
     * Position captured in onPause together with forcePausedWhenLeave.
     */
    private int currentPlayPos;

    /**
     * Creates the timer here so it exists before any key handler can use it.
     */
    public TvPlayFragment() {
        playCtlHideTimer = new TimerUtil();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes keepAwake a duration of 3 * 60 * 60 * 1000 = 10,800,000 ms, i.e. three hours,
        // with the tag "TvPlayer".
        keepAwake(3 * 60 * 60 * 1000, "TvPlayer");
        // The binding is used by almost every method, so this must run before any PlayEvent is
        // handled.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tv_palyer, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reporting is switched back on inside the io task of onEventPlay, and only after a
        // playable movie has been resolved.
        VideoBaseInfoReportUtil.setEnable(false);//false不执行播放记录上报
        // Uses getActivity(), so it depends on the fragment already being attached.
        registerNetReceiver();
        controllerLayout = initViewById(R.id.tv_player_play_controller, view);
        // Makes the player wrapper's focus changes reach onFocusChange, which shows or removes the
        // border.
        binding.tvPlayerWrapper.setOnFocusChangeListener(this);
        // EventBus hands over a pending sticky PlayEvent during registration, so onEventPlay can
        // run before the two lines below assign playDurationExt and playerWrapper.
        registerEventBus();
        playDurationExt = new VideoBaseInfoReportUtil.PlayDurationExt();
        playerWrapper = view.findViewById(R.id.tv_player_wrapper);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Sticky delivery lets a PlayEvent posted just before the activity starts reach this fragment
     * once it registers; it runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventPlay(final PlayEvent playEvent) {
        // Stops the previous load first so its onNext cannot configure the player that is built
        // next.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // Clears the outgoing player; reset only touches the model when it has both a controller
        // and an operator, so the bare initial TvPlayer is skipped.
        reset(tvPlayer);
        // initDataBinding also assigns the field itself; the assignment here keeps the returned
        // instance.
        tvPlayer = initDataBinding();

        // When the preference overlay will not be shown, the info view switches straight to full
        // screen.
        if (!playEvent.isIfShowPref()) {
            TvVideoInfoFragment.showFullScreen(tvPlayer);
        }
        // Uses an empty name when the event's movie or its name is missing, so the loading title
        // never shows "null".
        tvPlayer.getController().video_name.set(playEvent.getMovie() == null || playEvent.getMovie().getName() == null ? "" : playEvent.getMovie().getName());
        tvPlayer.getController().showTitle(
                TextUtil.getString(R.string.loading_video_info, "(" + tvPlayer.getController().video_name.get() + ")")
        );
        // Movie resolution and the database reads below run on the io scheduler; results are
        // observed on the main thread.
        Observable.create(new ObservableOnSubscribe<Movie>() {
            @Override
            public void subscribe(ObservableEmitter<Movie> e) throws Exception {

                // 判断用户传入的是否可供播放的movie
                final Movie movie = findProperMovie(playEvent);
                // 如果用户只传入一部分影片信息, 重新从缓存或数据库里补全
                if (movie != null) {
                    tvPlayer.getController().selectedMovie.set(movie);// 待后续onReceiveEvent修改
                    // The movie is emitted before sources and menu are built, so onNext on the
                    // main thread can run while this task is still loading origins.
                    e.onNext(tvPlayer.getController().selectedMovie.get());
                    // sources
                    List<FilmDBUtil.SourceInfo> sources = PlayController.getOriginItems(getContext(), movie);
                    // Origins come from PlayController.getOriginItems and feed both the player and
                    // the menu built next.
                    tvPlayer.setOrigins(sources);

                    // menu
                    tvPlayer.setTvMenuFg(PlayController.getMenu(getContext(), tvPlayer.getController().selectedMovie.get(), sources));
                    VideoBaseInfoReportUtil.setEnable(true);
                } else {
                    // The emitter is checked first because a disposed load has no observer to
                    // receive the error.
                    if (!e.isDisposed()) {
                        e.onError(new InternalError(getString(R.string.failed_to_get_moview_info)));
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Movie>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the next PlayEvent or release can cancel this load.
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(Movie movie) {
                        // Stops if the player was replaced or cleared while the io task ran.
                        if (tvPlayer == null || tvPlayer.getController() == null || tvPlayer.getController().selectedMovie.get() == null) {
                            return;
                        }
                        // get proper controller
                        if (tvPlayer.getController().selectedMovie.get().getSource_flag() == 0) {
                            playController = new SiteVideoPlayController(tvPlayer, getContext());
                        } else {
                            playController = new BtVideoPlayController(tvPlayer, getContext());
                        }

                        // The listener was created in initDataBinding with the controller of that
                        // moment (the previous one or null), so the new controller is injected
                        // here; without a listener the load stops.
                        if (tvPlayer.getController().getTvPlayerListener() == null) {
                            return;
                        }
                        tvPlayer.getController()
                                .getTvPlayerListener()
                                .setPlayController(playController);
                        // Writes the completed movie back into the event so the controller
                        // receives the resolved details.
                        playEvent.setMovie(movie);
                        if (playEvent.isIfShowPref()) {
                            showPrefFragments();
                        } else {
                            if (getView() != null) {
                                getView().requestFocus();
                            }
                        }
                        tvPlayer.getController().video_name.set(movie.getName());
                        tvPlayer.getController().showTitle(
                                TextUtil.getString(R.string.loading_video_info, "(" + tvPlayer.getController().video_name.get() + ")")
                        );
                        if (playEvent.isIfSowCopyRight()) {
                            showCopyRightDialog(playEvent);
                        } else {
                            playController.onReceiveEvent(playEvent);
                        }
                        // Passing null matches no panel field, so episodes, menu, spinner list and
                        // controller are all hidden.
                        closeOther(null);
                        addKeyEventListener();
                        addProgressListener(movie);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A throwaway PlayController with empty hooks is built only to reuse its
                        // onError display, with code 10001, extra 0 and the exception message.
                        new PlayController(tvPlayer, getContext()) {

                            @Override
                            public void onReceiveEventImpl(PlayEvent event) {

                            }

                            @Override
                            public void play(Movie movie) {

                            }
                        }.onError(10001, 0, e.getMessage(), e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showCopyRightDialog(PlayEvent playEvent) {
        CopyRightDialog dialog = new CopyRightDialog();
        dialog.show(getFragmentManager(), "CopyRight", TextUtil.getString(R.string.copy_right_tip, tvPlayer.getController().selectedMovie.get().getSource())
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playController.onReceiveEvent(playEvent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Polls the operator every 100 ms on the main thread, syncing progress into the controller and
     * deciding between tail skip, next episode and end of playback.
     */
    private void addProgressListener(final Movie movie) {
        // Cancels an older poll so two polls never race on the same player.
        if (pgDisposable != null) {
            pgDisposable.dispose();
        }

        pgDisposable = Observable.interval(100, TimeUnit.MILLISECONDS).
                subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (tvPlayer == null || tvPlayer.getController() == null) {
                            return;
                        }
                        TvPlayerController controller = tvPlayer.getController();
                        TvPlayerOperator operator = tvPlayer.getController().getOperator();
                        // Skipped while the user is dragging the seek bar so the synced value does
                        // not overwrite the drag position.
                        if (operator == null || controller.isDragging.get()) {
                            return;
                        }
                        Integer pos = operator.syncProgress(tvPlayer.getController());
                        Long tailPos = controller.getTailPos();

                        //Auto skip over tail delay
                        if (pos > 0 && tailPos > 0 && (pos == tailPos - 10000) && SettingAttributeUtil.getIsSkipOverHeadAndTailAuto()) {
                            ToastUtils.show(TextUtil.getString(R.string.auto_skip_tail_delay, 10));
                        }

                        //next stage or end
                        if (pos > 0 && tailPos > 0 && pos >= tailPos && SettingAttributeUtil.getIsSkipOverHeadAndTailAuto() || (operator.getDuration() > 0 && pos >= operator.getDuration())) {
                            FilmStage nextStage;
                            // Looks up the following stage from the film id, stage index, channel
                            // id and source; the movie must carry a FilmMain for the channel
                            // lookup.
                            nextStage = EpisodeUtils.getNextStage(movie.getFilmId(), movie.getStageIndex(), movie.getFilmMain().getChannel_id(), movie.getSource());
                            boolean isSuccess = controller.getTvPlayerListener().onNextStage(nextStage);
                            // The tail-skip toast appears only when the switch succeeded and the
                            // tail condition held; in every other case, including a successful
                            // switch reached by the duration check, playback is paused and the end
                            // view is shown with nextStage.
                            if (isSuccess && pos > 0 && tailPos > 0 && pos >= tailPos && SettingAttributeUtil.getIsSkipOverHeadAndTailAuto()) {
                                ToastUtils.show(TextUtil.getString(R.string.auto_skip_tail));
                            } else {
                                operator.pause(tvPlayer.getController(), true);
                                operator.showEndView(tvPlayer, nextStage);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error ends the interval stream, so no further polling happens until
                        // addProgressListener runs again.
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * The parameter shadows the field, so callers choose which player is cleared; the whole body
     * runs under the lock, and any exception is swallowed so the lock is always released in
     * finally.
     */
    private void reset(TvPlayer tvPlayer) {
        lock.lock();
        try {
            // Model, controller and key listener are cleared only for a player that has a
            // controller and an operator.
            if (tvPlayer != null && tvPlayer.getController() != null && tvPlayer.getController().getOperator() != null) {
                tvPlayer.resetTvPlayerModel();
                if (playController != null) {
                    playController.reset();
                }
                if (keyEventListener != null) {
                    tvPlayer.rmKeyEventListener(keyEventListener);
                }
            }
            // The child fragments are reset whatever the player state, and they stay null until
            // initDataBinding has run once.
            if (binding.getEpisodeFragment() != null) {
                binding.getEpisodeFragment().reset();
            }
            if (binding.getMenuFragment() != null) {
                binding.getMenuFragment().reset();
            }
            if (binding.getMenuSpinnerListFragment() != null) {
                binding.getMenuSpinnerListFragment().reset();
            }

            // The progress poll is stopped here too, so a reset player is never polled.
            if (pgDisposable != null) {
                pgDisposable.dispose();
            }
        } catch (Exception e) {
            // DO NOTHING
        } finally {
            lock.unlock();
        }
    }

    /**
     * Builds a new player model, binds it and its child fragments to the layout and returns it;
     * the field is assigned inside the lock so readers see either the old or the fully built
     * player.
     */
    private TvPlayer initDataBinding() {
        lock.lock();
        try {
            tvPlayer = new TvPlayer();
            TvPlayerController controller = new TvPlayerController();
            controller.setOperator(new TvPlayerOperator());
            tvPlayer.setController(controller);
            tvPlayer.getController().setOnSelectedEventListeners(new ArrayList<>());
            // Receives the current playController, which may be the previous one or null; onNext
            // swaps in the right one.
            controller.setTvPlayerListener(new TvPlayerListener(getContext(), controller, tvPlayer, playController));

            binding.setTvPlayer(tvPlayer);
            binding.setController(tvPlayer.getController());
            binding.setOperator(tvPlayer.getController().getOperator());
            binding.setTvPlayerListener(tvPlayer.getController().getTvPlayerListener());

            // Marks the player as preparing, so showMsgIfCanNotPlay blocks seek and center keys
            // until playback starts.
            controller.isPreparing.set(true);
            controller.isPlayerOnError.set(false);
            controller.changingMovie.set(false);
            binding.setFm(getChildFragmentManager());
            binding.setEpisodeFragment(new TvEpisodeFragment());
            TvMenuFragment menuFragment = new TvMenuFragment();
            // Types 0 and 1 give the main menu and the spinner list; both share the same player.
            menuFragment.setType(0);
            menuFragment.setTvPlayer(tvPlayer);
            binding.setMenuFragment(menuFragment);
            TvMenuFragment spinnerFragment = new TvMenuFragment();
            spinnerFragment.setType(1);
            spinnerFragment.setTvPlayer(tvPlayer);
            binding.setMenuSpinnerListFragment(spinnerFragment);
        } catch (Exception e) {
            // DO NOTHING
        } finally {
            lock.unlock();
        }
        // Because errors are swallowed above, the returned player may be only partly set up.
        return tvPlayer;
    }


    @Nullable
    private Movie findProperMovie(PlayEvent playEvent) {
        if (playEvent.getMovie() == null) {
            return null;
        }
        // A movie carrying only an auto id gets its FilmMain from the first row found by that id.
        if (playEvent.getMovie().getFilmId() == null && playEvent.getMovie().getFilmAutoId() != null) {
            List<FilmMain> filmMainList = FilmDBUtil.getFilm(getContext(), playEvent.getMovie().getFilmAutoId());
            if (filmMainList.size() > 0) {
                playEvent.getMovie().setFilmMain(filmMainList.get(0));
            }
        }
        // History is keyed by film id and stage index and drives the stage and film restore below.
        PlayHistory playHistory = PlayController.getPlayHistory(playEvent.getMovie().getFilmId(), playEvent.getMovie().getStageIndex());

        tvPlayer.getController().selectedMovie.set(playEvent.getMovie());
        // Equivalent to stage == null || autoOptimize, so an explicit stage is kept only when
        // auto-optimize is off.
        if (tvPlayer.getController().selectedMovie.get().getFilmStage() == null || tvPlayer.getController().selectedMovie.get().getFilmStage() != null && playEvent.isAutoOptimize()) {
            //Auto optimize
            if (playEvent.getUsedOrigins() == null && playHistory != null && playHistory.getFilm_stage_id() != null && playHistory.getFilm_stage_id() != -1L) {
                //not contains site playSource
                //retrieve last stage
                List<FilmStage> filmStageList = FilmDBUtil.getFilmStage(getContext(), playHistory.getFilm_stage_id(), null, null);
                // Reached only when the event has no used origins and the history's stage id is
                // neither null nor -1L; the first matching row becomes the stage.
                if (filmStageList.size() > 0) {
                    tvPlayer.getController().selectedMovie.get().setFilmStage(filmStageList.get(0));
                }
            }
            // If history gave no stage, EpisodeUtils.findOptimized chooses one from film id, stage
            // id and stage index.
            if (tvPlayer.getController().selectedMovie.get().getFilmStage() == null) {
                FilmStage filmStage = EpisodeUtils.findOptimized(getContext(), tvPlayer.getController().selectedMovie.get().getFilmId(), true, tvPlayer.getController().selectedMovie.get().getStageId(), tvPlayer.getController().selectedMovie.get().getStageIndex());
                if (filmStage != null && tvPlayer.getController().selectedMovie != null && tvPlayer.getController().selectedMovie.get() != null) {
                    tvPlayer.getController().selectedMovie.get().setFilmStage(filmStage);
                }
            }
        }
        //film info
        if (playEvent.getMovie().hasStageInfo() || (playEvent.getMovie().getFilmAutoId() != null || playEvent.getMovie().getFilmMain() != null) && !playEvent.isAutoOptimize()) {
            //has info
        } else {
            //Auto optimize
            if (playEvent.getUsedOrigins() == null && playHistory != null && tvPlayer.getController().selectedMovie.get().getFilmStage() == null) {
                //not contains site playSource
                //retrieve last stage
                List<FilmMain> filmMainList;
                // Reached when the movie lacks stage info and either auto-optimize is on or
                // neither an auto id nor a FilmMain is present; with history and still no stage,
                // the FilmMain is taken from the history's auto id.
                filmMainList = FilmDBUtil.getFilm(getContext(), playHistory.getFilm_auto_id());
                if (filmMainList.size() > 0) {
                    tvPlayer.getController().selectedMovie.get().setFilmMain(filmMainList.get(0));
                }
            } else {
                // Otherwise the film is looked up by film id, and an empty result makes the whole
                // load fail.
                List<FilmMain> filmInfoList = FilmDBUtil.getFilm(getContext(), playEvent.getMovie().getFilmId());
                if (filmInfoList.size() == 0) {
                    return null;
                }
                // getPriorOrigin picks the preferred origin; when it returns null the first row is
                // used.
                FilmMain filmMain = OriginOperator.getPriorOrigin(filmInfoList);
                // A new Movie replaces selectedMovie, dropping any stage set above; onNext later
                // copies it into the event.
                Movie movie = new Movie();
                movie.setFilmMain(filmMain == null ? filmInfoList.get(0) : filmMain);
                tvPlayer.getController().selectedMovie.set(movie);
            }
        }
        // This may be the event's own movie instance, already changed in place above.
        return tvPlayer.getController().selectedMovie.get();
    }

    /**
     * Builds the player's key listener; checks run in order: volume keys pass through, the related
     * overlay takes everything, a blocked focus while not playing is consumed, and keys are
     * refused before preparation or while the menu or episode panel is handling input.
     */
    private void addKeyEventListener() {
        keyEventListener = new KeyEventListener() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (KeyCodeUtil.INSTANCE.isVolumeKey(event)) {
                    return false;
                }
                if (ifHandleRelatedEvent()) {
                    LogUtil.d("ifHandleRelatedEvent:", true);
                    return handleRelatedEvent(event);
                }
                if (!tvPlayer.getController().getOperator().isPlaying() && tvPlayer.getController().getOperator().isFocusedBlocked(event)) {
                    return true;
                }
                if (!tvPlayer.getController().isPrepared.get()) {
                    return false;
                }
                if (ifPlayerHandledEvent()) {
                    return false;
                }
                if (tvPlayer == null || tvPlayer.getController() == null || tvPlayer.getController().getOperator() == null || tvPlayer.getController().selectedMovie == null || tvPlayer.getController().selectedMovie.get() == null) {
                    return false;
                }
                switch (event.getKeyCode()) {
                    // Enter and D-pad center share the pause/resume path.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        return dispatchCenterKeyEvent(event);
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return dispatchLeftKeyEvent(event);
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return dispatchRightKeyEvent(event);
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Only ACTION_DOWN closes the other panels, leaving the episode panel open
                        // for the release event.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            closeOther(tvPlayer.getController().ifShowEpisodes);
                        }
                        if (binding.getEpisodeFragment() != null) {
                            // Detaches the info overlay's episode list from the player before the
                            // overlay panel handles the key, so one list reacts to the selection.
                            if (binding.getInfoEpisodeFragment() != null) {
                                binding.getInfoEpisodeFragment().unregisterSelectListener(tvPlayer);
                            }
                            return binding.getEpisodeFragment().handleKeyEvent(event, tvPlayer);
                        }
                        return false;
                    case KeyEvent.KEYCODE_MENU:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Hides the other panels on press and then forwards both press and
                            // release to the menu fragment.
                            closeOther(tvPlayer.getController().ifShowMenu);
                        }
                        if (binding.getMenuFragment() != null) {
                            return binding.getMenuFragment().handleKeyEvent(event, tvPlayer);
                        }
                        return false;
                    default:
                        return false;
                }
            }
        };
        // Stored on the player and removed again by reset.
        tvPlayer.addKeyEventListener(keyEventListener);
    }

    /**
     * Posts to a Handler on the calling thread's looper; playerWrapper is only set after
     * onViewCreated.
     */
    private void focusFullScreenWrapper(int delayMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playerWrapper.requestFocus();
            }
        }, delayMillis);
    }

    /**
     * Key down shows the controller and steps the seek bar back; key up commits the seek and
     * schedules auto-hide. Returns false while the player is still preparing.
     */
    private boolean dispatchLeftKeyEvent(KeyEvent event) {
        if (!showMsgIfCanNotPlay(event)) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Visibility is read before showController, so the first press only reveals the bar
            // and does not move the seek position.
            boolean isTVCTRVisible = tvPlayer.getController().ifShowController.get() == View.VISIBLE;
            tvPlayer.getController().isDragging.set(true);
            showController();
            tvPlayer.getController().ifShowCurrentSeekBarPos.set(View.VISIBLE);
            long now = System.nanoTime();
            long elapse = 0;
            // lastLeftEventTime holds System.nanoTime, so dividing by 1,000,000 gives
            // milliseconds.
            elapse = (now - tvPlayer.getController().lastLeftEventTime.get()) / 1000000;
            // A zero stamp means a new press sequence; forcing 101 makes elapse / 100 equal 1 so
            // the step is allowed.
            if (tvPlayer.getController().lastLeftEventTime.get() == 0) {
                elapse = 101L;
            }
            // Key repeats less than 100 ms apart give elapse / 100 == 0 and are ignored, limiting
            // seeking to one step per 100 ms; the stamp is updated only when a step is taken.
            if ((elapse / 100L) > 0 && tvPlayer.getController().getOperator().getDuration() > 0 && isTVCTRVisible) {
                tvPlayer.getController().lastLeftEventTime.set(now);
                changeProgress(elapse, -1);
            }
        } else {
            // Release converts the bar position into a seek target and clears the stamp so the
            // next press starts fresh.
            onStopDragging(tvPlayer.getController().progress.get());
            tvPlayer.getController().ShouldCTRAlwaysShow.set(false);
            tvPlayer.getController().lastLeftEventTime.set(0L);
            List<ObservableField<Integer>> fields = new ArrayList<>();
            fields.add(tvPlayer.getController().ifShowController);
            fields.add(tvPlayer.getController().ifShowCurrentSeekBarPos);
            // With always-show cleared, the timer hides both the controller and the seek label.
            playCtlHideTimer.hideControllerAuto(tvPlayer.getController().ShouldCTRAlwaysShow, 1, fields);
        }
        return true;

    }

    /**
     * Only acts when the bar is hidden; always-show is set so the auto-hide timer leaves the bar
     * up while the user seeks, and the controller field is passed so it is not closed.
     */
    private void showController() {
        if (tvPlayer.getController().ifShowController.get() != View.VISIBLE) {
            tvPlayer.getController().ifShowController.set(View.VISIBLE);
            tvPlayer.getController().ShouldCTRAlwaysShow.set(true);
            controllerLayout.invalidate();
            controllerLayout.requestLayout();
            closeOther(tvPlayer.getController().ifShowController);
        }
    }

    /**
     * Mirror of dispatchLeftKeyEvent using lastRightEventTime and direction +1, with the same 100
     * ms throttle and the same first-press reveal; this one also redraws the controller on every
     * event.
     */
    private boolean dispatchRightKeyEvent(KeyEvent event) {
        if (!showMsgIfCanNotPlay(event)) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            tvPlayer.getController().isDragging.set(true);
            boolean isTVCTRVisible = tvPlayer.getController().ifShowController.get() == View.VISIBLE;
            showController();
            tvPlayer.getController().ifShowCurrentSeekBarPos.set(View.VISIBLE);
            long now = System.nanoTime();
            long elapse = 0;
            elapse = (now - tvPlayer.getController().lastRightEventTime.get()) / 1000000;
            if (tvPlayer.getController().lastRightEventTime.get() == 0) {
                elapse = 101L;
            }
            if ((elapse / 100L) > 0 && tvPlayer.getController().getOperator().getDuration() > 0 && isTVCTRVisible) {
                tvPlayer.getController().lastRightEventTime.set(now);
                changeProgress(elapse, 1);
            }
        } else {
            onStopDragging(tvPlayer.getController().progress.get());
            tvPlayer.getController().ShouldCTRAlwaysShow.set(false);
            tvPlayer.getController().lastRightEventTime.set(0L);
            List<ObservableField<Integer>> fields = new ArrayList<>();
            fields.add(tvPlayer.getController().ifShowController);
            fields.add(tvPlayer.getController().ifShowCurrentSeekBarPos);
            playCtlHideTimer.hideControllerAuto(tvPlayer.getController().ShouldCTRAlwaysShow, 1, fields);
        }
        controllerLayout.invalidate();
        controllerLayout.requestLayout();
        return true;
    }

    /**
     * While the player shows an error, pressing center replays the selected movie; otherwise it
     * toggles pause when a duration is known.
     */
    private boolean dispatchCenterKeyEvent(KeyEvent event) {
        if (!showMsgIfCanNotPlay(event)) {
            return false;
        }
        if (tvPlayer.getController().isPlayerOnError.get() && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (tvPlayer.getController().selectedMovie.get() != null) {
                playController.reset();
                play(getContext(), tvPlayer.getController().selectedMovie.get(), true, false, true, true, null, true, false, false);
            }
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The key is consumed but ignored until the media reports a duration.
            if (tvPlayer.getController().getOperator().getDuration() <= 0) {
                return true;
            }
            resumePlay();
        }
        return true;
    }

    /**
     * Toggles play and pause and refreshes the controller bar; when the player is playing it is
     * about to pause, so the bar stays pinned, otherwise it is shown and auto-hidden.
     */
    private void resumePlay() {
        tvPlayer.getController().ifShowController.set(View.GONE);
        // Hides the other panels while keeping the controller field out of closeOther.
        closeOther(tvPlayer.getController().ifShowController);
        if (tvPlayer.getController().getOperator().isPlaying()) {
            tvPlayer.getController().ShouldCTRAlwaysShow.set(true);
            tvPlayer.getController().ifShowController.set(View.VISIBLE);
        } else {
            tvPlayer.getController().ShouldCTRAlwaysShow.set(false);
            tvPlayer.getController().ifShowController.set(View.VISIBLE);
            playCtlHideTimer.hideControllerAuto(tvPlayer.getController().ShouldCTRAlwaysShow, tvPlayer.getController().ifShowController, 1);
        }
        // A position equal to the duration means playback ended, so the seek target is set to 0 to
        // start over.
        if (tvPlayer.getController().getOperator().getDuration() == tvPlayer.getController().getOperator().getCurrentPosition()) {
            tvPlayer.getController().seekToPosition.set(0L);
        }
        // doPauseOrPlay returns the pause-ad state, which the bound layout reads from the
        // controller.
        int pauseAdState = tvPlayer.getController().getOperator().doPauseOrPlay(tvPlayer.getController(), true);
        tvPlayer.getController().pauseAdState.set(pauseAdState);
        if (controllerLayout == null || tvPlayer == null || tvPlayer.getController() == null || tvPlayer.getController().getOperator().getDuration() <= 0) {
            return;
        }
        controllerLayout.invalidate();
        controllerLayout.requestLayout();
    }

    /**
     * While the related overlay is visible, keys go only to the info fragment; when it is absent
     * or not handling, they are refused rather than falling through to playback handling.
     */
    private boolean handleRelatedEvent(KeyEvent event) {
        if (binding.getInfoFragment() == null || !binding.getInfoFragment().isHandling()) {
            return false;
        }
        return binding.getInfoFragment().handleKeyEvent(event, tvPlayer);
    }

    /**
     * Progress is in thousandths of the duration: 500 on a 3,600,000 duration seeks to 1,800,000.
     * isDragging is cleared one second later so the poll does not overwrite the bar before the
     * seek lands.
     */
    private void onStopDragging(int progress) {
        tvPlayer.getController().seekToPosition.set((long) ((progress / 1000f) * tvPlayer.getController().duration.get()));
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        tvPlayer.getController().isDragging.set(false);
                    }
                });
    }

    /**
     * The step is 5 * 7.2e6 / duration truncated and capped at 10, and the result is clamped to
     * 0..998. A duration of 3,600,000 gives 10, 7,200,000 gives 5 and 36,000,000 gives 1.
     */
    private void changeProgress(long elapse, int direction) {
        int currentProgress = tvPlayer.getController().getOperator() == null ? 0 : tvPlayer.getController().progress.get();
        int step = (int) (5 * (7.2E06F / tvPlayer.getController().getOperator().getDuration()));
        step = step > 10 ? 10 : step;
        if (direction > 0) {
            if (currentProgress + step < 998) {
                tvPlayer.getController().progress.set(currentProgress + step);
            } else {
                tvPlayer.getController().progress.set(998);
            }
        } else {
            if (currentProgress - step > 0) {
                tvPlayer.getController().progress.set(currentProgress - step);
            } else {
                tvPlayer.getController().progress.set(0);
            }
        }
    }

    public static void play(Context context, @NotNull Movie movie, boolean startTvPlayerActivity, boolean autoOptimize) {
        play(context, movie, startTvPlayerActivity, autoOptimize, false);
    }

    public static void play(Context context, @NotNull Movie movie, boolean startTvPlayerActivity, boolean autoOptimize, boolean sendPlayHistory) {
        play(context, movie, startTvPlayerActivity, autoOptimize, sendPlayHistory, false);
    }

    public static void play(Context context, @NotNull Movie movie, boolean startTvPlayerActivity, boolean autoOptimize, boolean sendPlayHistory, boolean clearSticky) {
        play(context, movie, startTvPlayerActivity, autoOptimize, sendPlayHistory, clearSticky, null, true);
    }

    public static void play(Context context, @NotNull Movie movie, boolean startTvPlayerActivity, boolean autoOptimize, boolean sendPlayHistory, boolean clearSticky, Set<String> usedSources, boolean ifAutoSwitchOrigin) {
        play(context, movie, startTvPlayerActivity, autoOptimize, sendPlayHistory, clearSticky, usedSources, ifAutoSwitchOrigin, true, true);
    }

    public static void play(Context context, @NotNull Movie movie, boolean startTvPlayerActivity, boolean autoOptimize, boolean sendPlayHistory, boolean clearSticky, Set<String> usedSources, boolean ifAutoSwitchOrigin, boolean ifShowPref, boolean ifShowCopyRight) {
        // The event is created with 0 as its first argument and the caller's auto-optimize flag.
        PlayEvent event = new PlayEvent(0, autoOptimize, movie);
        event.setUsedOrigins(usedSources);
        event.setAutoSwitchOrigin(ifAutoSwitchOrigin);
        event.setIfShowPref(ifShowPref);
        event.setIfSowCopyRight(ifShowCopyRight);
        if (startTvPlayerActivity) {
            // When history is sent from inside the player activity, that activity stops listening
            // before the new sticky event is posted.
            if (sendPlayHistory && context != null && context instanceof TvPlayerActivity) {
                ((TvPlayerActivity) context).unregisterEventBus();
            }
            if (context != null) {
                // Posted sticky so the fragment in the started activity receives it on
                // registration; FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the
                // activity.
                EventBus.getDefault().postSticky(event);
                // start activity.
                Intent intent = new Intent(context, TvPlayerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            // Without an activity start, postSticky replaces the stored PlayEvent and also
            // delivers it, while post reaches only the subscribers registered now.
            if (clearSticky) {
                EventBus.getDefault().postSticky(event);
            } else {
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Wraps a bare stage in a Movie and plays it in the player activity with sticky delivery
     * disabled.
     */
    public static void play(Context context, @NotNull FilmStage filmStage, boolean autoOptimize) {
        Movie movie = new Movie();
        movie.setFilmStage(filmStage);
        play(context, movie, true, autoOptimize);
    }

    /**
     * Wraps a bare FilmMain and plays it in the player activity the same way.
     */
    public static void play(Context context, @NotNull FilmMain filmMain, boolean autoOptimize) {
        Movie movie = new Movie();
        movie.setFilmMain(filmMain);
        play(context, movie, true, autoOptimize);
    }

    /**
     * Plays the given movie in the player activity.
     */
    public static void play(Context context, @NotNull Movie movie, List<Movie> movieList, boolean autoOptimize) {
        play(context, movie, true, autoOptimize);
    }


    /**
     * Positions are read into the report before release, because release resets the player model.
     */
    @Override
    public void onDestroyView() {
        if (playController != null && playController.getSelectedMovie() != null && playDurationExt != null) {
            playDurationExt.setVideoDuration(tvPlayer.getController().duration.get());
            playDurationExt.setVideoCurrentPos(tvPlayer.getController().currentPosition.get());
            playDurationExt.setInitPos(tvPlayer.getController().initPosition.get());
            PlayUtils.reportPlayCount(getContext(), playController.getSelectedMovie(), playDurationExt);
        }
        release();
        super.onDestroyView();
    }

    /**
     * Unregisters from EventBus first so no new PlayEvent arrives during teardown, then pauses and
     * destroys the controller, stops both subscriptions and the receiver, and resets the model. It
     * can run from both exit and onDestroyView; the receiver field is nulled, so the second call
     * skips it.
     */
    public void release() {
        unregisterEventBus();
        if (playController != null) {
            playController.getController().getOperator().pause(tvPlayer.getController(), true);
            playController.onDestroy();
        }
        if (pgDisposable != null) {
            pgDisposable.dispose();
        }
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        unregisterNetReceiver();
        reset(this.tvPlayer);
    }

    /**
     * Assumes the menu and episode fragments exist, which initDataBinding guarantees once a
     * PlayEvent has been handled.
     */
    public boolean ifPlayerHandledEvent() {
        return binding.getMenuFragment().isHandling()
                || binding.getEpisodeFragment().isHandling();
    }

    public boolean ifHandleRelatedEvent() {
        return tvPlayer.getController().ifShowRelated.get() == View.VISIBLE;
    }

    /**
     * Records whether the user had paused playback before leaving, then pauses and notifies the
     * operator.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (tvPlayer != null && tvPlayer.getController() != null && tvPlayer.getController().getOperator() != null) {
            forcePausedWhenLeave = false;
            if(tvPlayer.getController().getOperator().isForcePause()){//主动暂停
                forcePausedWhenLeave = true;
                currentPlayPos = tvPlayer.getController().getOperator().getCurrentPosition();
            }
            tvPlayer.getController().getOperator().pause(tvPlayer.getController(), true);
            tvPlayer.getController().getOperator().onPause();
        }
    }

    /**
     * Restarts the controller; if that fails the selected movie is replayed with auto-optimize,
     * history, sticky delivery, the player's used sources and auto-switch flag, and the preference
     * screen only if the related overlay was visible. Playback is toggled back on only when the
     * fragment was paused and the user had not paused it.
     */
    @Override
    public void onResume() {
        TvPlayerController controller = null;
        Movie movie = null;
        TvPlayerOperator operator = null;
        if (tvPlayer != null) {
            controller = tvPlayer.getController();
            if (controller != null) {
                operator = controller.getOperator();
                movie = controller.selectedMovie.get();
            }
        }
        if (controller != null && operator != null && movie != null) {
            if (playController != null) {
                if(!playController.restart()){
                    LogUtil.e("playController.restart()");
                    play(getContext(), controller.selectedMovie.get(), true, true, true, true, tvPlayer.getUsedSources(), controller.ifAutoSwitchOrigin, controller.ifShowRelated.get() == View.VISIBLE, false);
                }
            }

            operator.onResume();
            if(isPaused && !forcePausedWhenLeave){
                resumePlay();
            }
        }
        super.onResume();

    }

    /**
     * Only Back key-down is handled; open episode or menu panels are closed first, otherwise exit
     * runs. The method always returns false.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (tvPlayer == null || tvPlayer.getController() == null) {
                exit();
                return false;
            }
            if (tvPlayer.getController().ifShowEpisodes.get() == View.VISIBLE
                    || tvPlayer.getController().ifShowMenu.get() == View.VISIBLE
                    || tvPlayer.getController().ifShowMenuSpinnerList.get() == View.VISIBLE) {
                binding.getMenuFragment().reset();
                binding.getEpisodeFragment().reset();
                return false;
            }
            exit();
        }
        return false;
    }

    /**
     * With no movie the player is released and the activity finished; with a movie and the related
     * overlay hidden, the first Back shows the overlay instead; otherwise history is sent before
     * release and finish.
     */
    public void exit() {
        if (tvPlayer == null || tvPlayer.getController() == null || tvPlayer.getController().selectedMovie.get() == null) {
            Activity activity = getActivity();
            release();
            if (activity != null) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).setFinishedByBackPressed(true);
                }
                activity.finish();
            }
            return;
        }
        if (tvPlayer.getController().selectedMovie.get() != null) {
            if (tvPlayer.getController().ifShowRelated.get() == View.GONE) {
                showPrefFragments();
                return;
            }
        }
        if (playController != null) {
            playController.sendPlayHistory();
        }
        release();
        if (getActivity() != null) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).setFinishedByBackPressed(true);
            }
            getActivity().finish();
        }
    }

    /**
     * Rebuilds the related list and the info and episode overlays for the selected movie, swapping
     * selection listeners so old fragments stop receiving events; the selected movie must not be
     * null.
     */
    public void showPrefFragments() {
        if (binding.getRelatedFragment() != null) {
            tvPlayer.getController().rmOnSelectedEventListener(binding.getRelatedFragment().getController());
        }

        Movie movie = tvPlayer.getController().selectedMovie.get();
        if (movie.getFilmMain() != null) {
            // A positive stage count shows episodes and hides the "related videos" tip; otherwise
            // the tip is shown.
            boolean ifShowEpisodes = movie.getFilmMain().getStage_count() > 0;
            binding.setRelatedFragment(TvPlayFragment.getRelatedListFragment(movie.getFilmId(), ifShowEpisodes));
            binding.tvRelatedVideoTip.setVisibility(ifShowEpisodes ? View.GONE : View.VISIBLE);
            tvPlayer.getController().addOnSelectedEventListener(binding.getRelatedFragment().getController());
        }

        TvVideoInfoFragment fragment = new TvVideoInfoFragment();
        Bundle args = new Bundle();
        // The info fragment gets film id, source and, when present, stage index under the shared
        // bundle keys.
        args.putString("COMMON_BUNDLE_STR_KEY", tvPlayer.getController().selectedMovie.get().getFilmId());
        args.putString("COMMON_BUNDLE_STR_KEY2", tvPlayer.getController().selectedMovie.get().getSource());
        if (tvPlayer.getController().selectedMovie.get().getStageIndex() != null) {
            args.putLong("COMMON_BUNDLE_STR_KEY3", tvPlayer.getController().selectedMovie.get().getStageIndex());
        }
        fragment.setArguments(args);
        binding.setInfoFragment(fragment);

        if (binding.getInfoEpisodeFragment() != null) {
            tvPlayer.getController().rmOnSelectedEventListener(binding.getInfoEpisodeFragment());
        }
        binding.setInfoEpisodeFragment(new TvEpisodeFragment());
        if (binding.getInfoEpisodeFragment() != null) {
            tvPlayer.getController().addOnSelectedEventListener(binding.getInfoEpisodeFragment());
        }

        binding.getInfoFragment().showRelated(tvPlayer);
        // Focus returns to the player wrapper after 500 ms.
        focusFullScreenWrapper(500);
    }

    /**
     * Compares field identity, not values; the field passed in names the panel to leave open, and
     * null closes all of them.
     */
    private void closeOther(ObservableField list) {
        if (tvPlayer == null) {
            return;
        }
        if (tvPlayer.getController().ifShowEpisodes != list) {
            tvPlayer.getController().ifShowEpisodes.set(View.INVISIBLE);
            if (binding.getEpisodeFragment() != null) {
                binding.getEpisodeFragment().reset();
            }
        }

        if (tvPlayer.getController().ifShowMenuSpinnerList != list || tvPlayer.getController().ifShowMenu != list) {
            tvPlayer.getController().ifShowMenu.set(View.INVISIBLE);
            tvPlayer.getController().ifShowMenuSpinnerList.set(View.INVISIBLE);
            if (binding.getMenuFragment() != null) {
                binding.getMenuFragment().reset();
            }
        }

        // The controller uses GONE while the other panels use INVISIBLE.
        if (tvPlayer.getController().ifShowController != list) {
            tvPlayer.getController().ifShowController.set(View.GONE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The border view is created lazily, attached to the root view only when it has no parent,
        // and placed over the wrapper; losing focus hides and detaches it. Synchronized on the
        // fragment.
        if (v.getId() == R.id.tv_player_wrapper) {
            synchronized (this) {
                if (hasFocus) {
                    if (borderView == null && getContext() != null) {
                        borderView = ListController.getBorderView(getContext());
                    } else if (borderView == null) {
                        return;
                    }
                    View rootView = v.getRootView();
                    if (rootView instanceof ViewGroup && borderView.getParent() == null) {
                        ((ViewGroup) rootView).addView(borderView);
                    }
                    borderView.setVisibility(View.VISIBLE);
                    ListController.appendTo(v, borderView);
                } else if (borderView != null) {
                    borderView.setVisibility(View.INVISIBLE);
                    if (borderView.getParent() != null && borderView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) borderView.getParent()).removeView(borderView);
                    }
                }
            }
        }
    }

    /**
     * Registers at most once, since the field is checked first; getActivity() must not be null.
     */
    public void registerNetReceiver() {
        if (netChangeReceiver == null) {
            IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            netChangeReceiver = new NetChangeReceiver();
            getActivity().registerReceiver(netChangeReceiver, netFilter);
        }
    }

    /**
     * Nulls the field after unregistering, so repeated release calls do nothing here.
     */
    public void unregisterNetReceiver() {
        if (netChangeReceiver != null) {
            getActivity().unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
    }

    /**
     * Returns false while the player is preparing and not playing; the toast is shown on key down
     * only, so one press gives one message.
     */
    private boolean showMsgIfCanNotPlay(KeyEvent event) {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);

        if (tvPlayer.getController().isPreparing.get() && !tvPlayer.getController().getOperator().isPlaying()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                ToastUtils.show(TextUtil.getString(R.string.ready_for_playing));
            }
            return false;
        }
        return true;
    }

    /**
     * Builds a vertical related-video list for the film id with the loader's second argument 4,
     * one item type using the related item layout, and side focus movement disabled; focus also
     * stops at the end of the list.
     */
    public static ListFragment getRelatedListFragment(String filmId, boolean ifShowEpisodes) {
        DataConverterRelated dataConverter = new DataConverterRelated();
        DataLoaderRelated dataLoader = new DataLoaderRelated(filmId, 4);
        ListControllerDefault listController = new ListControllerDefault(dataLoader, dataConverter);
        listController.setOrientation(1);
        listController.setUseDefaultBg(false);
        listController.setItemDivider(1,
                (int) DimensUtil.getDimen(R.dimen.tv_player_related_item_divider_v),
                (int) DimensUtil.getDimen(R.dimen.tv_player_related_item_divider));
        listController.addTypeInfo(new TypeInfo(0, new OnItemSelectedListenerRelated(), R.layout.item_related_list));
        ListFragment listFragment = ListFragment.newInstance(listController, -1, -2);
        listFragment.setStopFocusNextAtEnd(true);
        listController.disableFocusDirection(View.FOCUS_LEFT);
        listController.disableFocusDirection(View.FOCUS_RIGHT);
        return listFragment;
    }

    /**
     * Shows a toast when a connectivity change leaves no network available; regaining the network
     * produces no message.
     */
    public class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean ifNetworkAvailable = NetUtil.Companion.isNetworkAvailable(context);
            if (!ifNetworkAvailable) {
                ToastUtils.show(TextUtil.getString(R.string.detect_network_disconnected));
            }
        }
    }
}
