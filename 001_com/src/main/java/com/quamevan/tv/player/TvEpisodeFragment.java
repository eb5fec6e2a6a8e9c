/*
 * Shows a TV player's episode picker: a row of tabs, each covering up to 20 episodes, above a
 * horizontal list of the episodes in the selected tab. A sticky EventBus EpisodeEvent brings in
 * the movie, and its stages are loaded from the database on an IO thread. EpisodeManager then
 * splits them into EpisodeRangeManager chunks, one tab per chunk, and fills the list for whichever
 * tab is selected. D-pad up/down keys routed through TvPlayer show or hide the panel, and picking
 * an episode looks up its stage record and starts playback through TvPlayFragment.
 */
package com.quamevan.tv.player;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.common.BindView;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.ViewUtils;
import com.quamevan.player.paly.EpisodeUtils;
import com.quamevan.tv.R;
import com.quamevan.tv.databinding.TvEpisodeFgBinding;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.player.TvEpisode;
import com.quamevan.tv.model.player.TvEpisodeState;
import com.quamevan.tv.model.player.TvPlayer;
import com.quamevan.tv.player.adapter.TvPlayerEpisodesAdapter;
import com.quamevan.tv.widget.MetroViewBorderImpl;
import com.quamevan.tv.widget.TvTabLayout;
import com.norbelio.fc.util.AutoLayoutManager;
import com.norbelio.fc.widget.KeyEventListener;
import com.norbelio.fc.widget.OnSelectedEventListener;
import com.norbelio.fc.widget.TvControllerLinearLayout;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.FilmStage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the player's episode panel: it takes key events while shown, receives item selections
 * from the player controller, and gives the tab layout a focus target below it.
 */
public class TvEpisodeFragment extends BaseFragment implements OnSelectedEventListener, KeyEventListener, TvPlayerHandler, TvTabLayout.OnFocusOutsideHelper {

    private TvEpisodeFgBinding binding;
    @BindView(R.id.container)
    private TvControllerLinearLayout container;
    @BindView(R.id.title)
    private TextView title;

    @BindView(R.id.tv_stage_list)
    private RecyclerView recyclerView;

    @BindView(R.id.tv_episode_tab_layout)
    private TvTabLayout tvTabLayout;

    @BindView(R.id.tv_episode_tip)
    private TextView episodeTip;

    private TvPlayer tvPlayer;
    private TvEpisode tvEpisode;
    private EpisodeManager episodeManager;
    /**
     * True between show() and reset(); reported to the player through isHandling().
     */
    private boolean handling;
    private boolean hasFocusLose;

    /**
     * Copied from the last full EpisodeEvent; it hides the title and is passed on to playback when
     * set.
     */
    private boolean isInfoEpisode = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.bindViews(view, this);
        // Unregistering first keeps a repeated onViewCreated from registering twice, which
        // EventBus would reject. Because the subscriber is sticky, the last posted EpisodeEvent is
        // delivered right after registering.
        unregisterEventBus();
        registerEventBus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_tv_player_episode,
                container, false);

        return binding.getRoot();
    }

    /**
     * Holds the source of the current movie. It is written on the main thread by events and read
     * on an IO thread in onSelected, hence the atomic holder.
     */
    private AtomicReference<String> currentSource = new AtomicReference<>();

    /**
     * An action of 1 only updates the playback source. Any other action, including the default 0,
     * rebuilds the whole episode panel for the event's movie.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventReceive(final EpisodeEvent event) {
        if (event.action == 1) {
            currentSource.set(event.movie.getSource());
        } else {
            // A fresh TvEpisode and adapter are made for every rebuild, so state from a previous
            // movie is not reused.
            tvEpisode = new TvEpisode();
            tvEpisode.setMovie(event.getMovie());
            final TvPlayerEpisodesAdapter adapter = new TvPlayerEpisodesAdapter();
            tvEpisode.setAdapter(adapter);
            isInfoEpisode = event.isInfoEpisode();
            currentSource.set(event.getMovie().getSource());
            Observable.create(new ObservableOnSubscribe<List<TvEpisodeState>>() {
                @Override
                public void subscribe(ObservableEmitter<List<TvEpisodeState>> emitter) throws Exception {
                    //默认选中位置

                    Long index = event.getSelectedIndex();
                    if (index == null) {
                        index = 0L;
                    }
                    // Runs on the IO thread, so the database read of the grouped stages stays off
                    // the main thread.
                    Map<String, List<FilmStage>> listMap = EpisodeUtils.getClassifyStage(tvEpisode.getMovie().getFilmId());
                    emitter.onNext(convert2Movies(EpisodeUtils.filterStage(listMap), index));
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<TvEpisodeState>>() {
                        @Override
                        public void accept(List<TvEpisodeState> tvEpisodes) throws Exception {

                            // Guards against the episode having lost its movie while the
                            // background load ran.
                            if (tvEpisode.getMovie() == null) {
                                return;
                            }

                            adapter.setChannel(tvEpisode.getMovie().getChannel() == null ? 0L
                                    : tvEpisode.getMovie().getChannel());
                            if (tvEpisode.getMovie() !=null) {
                                if (!isInfoEpisode) {
                                    title.setVisibility(View.VISIBLE);
                                    title.setText(tvEpisode.getMovie().getName());
                                }else {
                                    title.setVisibility(View.GONE);
                                }
                            }

                            // An empty or null stage list hides the tabs, list and tip, so a movie
                            // without episodes shows only its title.
                            if (tvEpisodes!=null&&tvEpisodes.size()!=0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                tvTabLayout.setVisibility(View.VISIBLE);
                                episodeTip.setVisibility(View.VISIBLE);
                                // Any previous manager must drop its tab listener, and the old
                                // tabs must go, before a new manager adds one tab per chunk.
                                // Otherwise old and new tabs would mix.
                                if (episodeManager != null) {
                                    episodeManager.destroy();
                                }
                                tvTabLayout.removeAllTabs();
                                episodeManager = new EpisodeManager(tvEpisode, tvTabLayout, recyclerView);
                                Long index = event.getSelectedIndex();
                                if (index == null) {
                                    index = 0L;
                                }
                                // Focus moves into the list automatically only when the event is
                                // not an info episode.
                                episodeManager.dealWith(tvEpisodes, index, getContext(), !event.isInfoEpisode);
                            }else {
                                recyclerView.setVisibility(View.GONE);
                                tvTabLayout.setVisibility(View.GONE);
                                episodeTip.setVisibility(View.GONE);
                            }

                        }
                    });
            // Registers this fragment as the helper the tab layout asks for a downward focus
            // target (findFocusDown).
            tvTabLayout.setFocusOutside(this);
            tvTabLayout.setHorizontalScrollBarEnabled(false);
            tvTabLayout.setSmoothScrollingEnabled(false);
        }
    }

    /**
     * Wraps each FilmStage in a Movie and a TvEpisodeState. Only the state whose stage_index
     * equals index is marked selected. For example, with index 3 and stages 1 to 5, only the third
     * state is selected. A negative index also pushes nothing into tvEpisode or its adapter.
     */
    private List<TvEpisodeState> convert2Movies(List<FilmStage> filmStages, long index) {
        List<TvEpisodeState> movies = new ArrayList<>();
        for (FilmStage filmStage : filmStages) {
            Movie movie = new Movie();
            movie.setFilmStage(filmStage);
            TvEpisodeState state = new TvEpisodeState();
            state.setMovie(movie);
            // Repeats the same assignment on every pass; the value never changes inside the loop.
            if (index >= 0) {
                tvEpisode.selectedIndex.set(((int) index));
                tvEpisode.getAdapter().setSelectedIndex(((int) index));
            }
            if (filmStage.getStage_index().longValue() == index) {
                state.isSelected.set(true);
            } else {
                state.isSelected.set(false);
            }
            movies.add(state);
        }
        return movies;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the EventBus subscriber and the manager's tab listener, so no sticky event
        // or tab callback reaches a view that no longer exists.
        unregisterEventBus();
        if (episodeManager != null) {
            episodeManager.destroy();
        }
    }


    /**
     * Returns the stage index of the episode's parent movie only when it is greater than 0. A
     * missing movie, a missing stage index, or a value of 0 or less all give null.
     */
    public Long getSelectedIndex() {
        if (tvEpisode != null && tvEpisode.getMovie() != null && tvEpisode.getMovie().getStageIndex() != null
                && tvEpisode.getMovie().getStageIndex() > 0) {
            return tvEpisode.getMovie().getStageIndex();
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The focus listener is attached only between onResume and onPause, so it never runs while
        // the fragment is in the background.
        recyclerView.getViewTreeObserver().removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
    }

    /**
     * When focus enters the episode list from outside, redirects it to the adapter's selected
     * episode instead of whichever item the D-pad landed on.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        // Time of the last focus change onto a list child past position 0. It is used to ignore
        // changes that come less than 300 ms apart.
        long lastFocusedTime = System.currentTimeMillis();

        @Override
        public void onGlobalFocusChanged(View oldFocus, final View newFocus) {
            try {
                if (recyclerView.hasFocus()
                        && oldFocus != null && newFocus != null) {

                    int posOld = recyclerView.indexOfChild(oldFocus);
                    int posNew = recyclerView.indexOfChild(newFocus);
                    // A change onto a child past the first within 300 ms of the previous one is
                    // ignored but still restarts the timer. Holding the key therefore keeps the
                    // redirect below from running.
                    if (posNew > 0) {
                        if (System.currentTimeMillis() - lastFocusedTime < 300) {
                            lastFocusedTime = System.currentTimeMillis();
                            return;
                        } else {
                            lastFocusedTime = System.currentTimeMillis();
                        }
                    }
                    //唯一焦点变化点
                    if (posNew >= 0 && posOld < 0
                            && oldFocus.getParent() != null
                            && oldFocus.getParent() != newFocus.getParent()) {
                        final int pos = recyclerView.getLayoutManager().getPosition(newFocus);
                        final int adapterPos = ((TvPlayerEpisodesAdapter) recyclerView.getAdapter()).getSelectedAdapterPos();
                        // Focus already on the selected episode needs no redirect.
                        if (pos == adapterPos) {
                            return;
                        }

                        View adapterView = recyclerView.getLayoutManager().findViewByPosition(adapterPos);
                        if (adapterView != null) {
                            adapterView.requestFocus();
                        } else {

                            // If the selected item is not laid out yet, waits 200 ms. It then
                            // moves focus only if focus is still on the item it first landed on,
                            // so a user who has moved on keeps their focus.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    View newFocused = recyclerView.findFocus();
                                    if (newFocused != null) {
                                        if (recyclerView.getLayoutManager().getPosition(newFocused) != pos) {
                                            return;
                                        }
                                        View focus = recyclerView.getLayoutManager().findViewByPosition(adapterPos);
                                        if (focus != null) {
                                            focus.requestFocus();
                                        }
                                    }
                                }
                            }, 200);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception during the redirect is logged and swallowed, so a focus glitch
                // cannot crash the player.
                LogUtil.e(e);
            }
        }
    };

    public void unregisterSelectListener(TvPlayer tvPlayer) {
        if (tvPlayer != null && tvPlayer.getController() != null) {
            tvPlayer.getController().rmOnSelectedEventListener(this);
        }
    }

    /**
     * Handles a click on an episode item, whose tag carries its TvEpisodeState. Returns true when
     * the view was an episode item, even if nothing changes, so the controller treats the event as
     * consumed.
     */
    @Override
    public boolean onSelected(View v) {
        if (v.getTag() != null && v.getTag() instanceof TvEpisodeState) {
            final TvEpisodeState tvEpisodeState = (TvEpisodeState) v.getTag();
            // Reselecting the episode that is already playing, or having no valid current stage,
            // does nothing.
            if (getSelectedIndex() == null || tvEpisodeState.getMovie().getStageIndex().equals(getSelectedIndex())) {
                return true;
            }
            if (tvPlayer != null) {
                // Marks the controller as switching movies and resets the player model before the
                // new stage is looked up.
                tvPlayer.getController().changingMovie.set(true);
                tvPlayer.resetTvPlayerModel();
            }


            Observable.create(new ObservableOnSubscribe<Movie>() {
                @Override
                public void subscribe(ObservableEmitter<Movie> emitter) throws Exception {
                    Movie movie = tvEpisodeState.getMovie();
                    Movie parent = tvEpisode.getMovie();
                    // The source chosen is currentSource when it is non-empty, otherwise the
                    // parent movie's source, and only then the clicked movie's own source.
                    FilmStage filmStage = FilmDBUtil.getFilmStage(UtilBase.getAppContext(),
                            movie.getFilmId(),
                            movie.getStageIndex(),
                            TextUtil.isEmpty(currentSource.get()) ? (parent.getSource() == null ? movie.getSource() : parent.getSource()) : currentSource.get());
                    // When the database has no matching stage, the clicked Movie is played as it
                    // is. Otherwise a new Movie is built from the stored stage.
                    if (filmStage == null) {
                        emitter.onNext(movie);
                    } else {
                        Movie tmp = new Movie();
                        tmp.setFilmStage(filmStage);
                        emitter.onNext(tmp);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Movie>() {
                        @Override
                        public void accept(Movie movie) throws Exception {
                            // 播放最新的内容
                            tvPlayer.getController().operator.get().release();
                            TvPlayFragment.play(getContext(),
                                    movie,
                                    true,
                                    false,
                                    true,
                                    false,
                                    null,
                                    true,
                                    isInfoEpisode,
                                    false);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On a lookup error, the clicked movie is played with a different set
                            // of flags than the success path.
                            TvPlayFragment.play(getContext(),
                                    tvEpisodeState.getMovie(),
                                    true,
                                    true,
                                    false,
                                    true,
                                    null,
                                    true,
                                    isInfoEpisode,
                                    false);
                        }
                    });

            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events are only handled once a player has been stored by an earlier handleKeyEvent
        // call.
        if (tvPlayer != null) {
            return handleKeyEvent(event, tvPlayer);
        }
        return false;
    }

    @Override
    public View findFocusUp(View focus) {
        return null;
    }

    /**
     * Gives the tab layout the list item to focus when the user presses down from the tabs. The
     * target is the selected episode within the current tab's chunk, falling back to the first
     * laid-out item.
     */
    @Override
    public View findFocusDown(View focus) {

        int position = tvTabLayout.getSelectedTabPosition();
        if (position >= 0 && position < episodeManager.rangeManagers.size()) {
            EpisodeRangeManager episodeRangeManager = episodeManager.rangeManagers.get(position);
            int pos = episodeRangeManager.getSelectPos(episodeManager.selectedIndex);
            // A position of 0 takes the else branch, which focuses item 0 anyway. A position of -1
            // (episode not in this tab) also ends there.
            if (pos > 0) {
                View itemView = episodeRangeManager.requestFocus(recyclerView, pos);
                // requestFocus returns null when it had to scroll and defer focus, so item 0 is
                // offered instead if it is on screen.
                if (itemView == null) {
                    itemView = recyclerView.getLayoutManager().findViewByPosition(0);
                }
                if (itemView != null) {
                    itemView.requestFocus();
                }
                return itemView;
            } else {
                //尝试使用默认的第一个
                View itemView = recyclerView.getLayoutManager().findViewByPosition(0);
                if (itemView != null) {
                    itemView.requestFocus();
                    return itemView;
                }
            }
        }
        return null;
    }

    /**
     * Stores the player for later calls. Only D-pad up/down key-down events are considered; every
     * other key returns false so the player can handle it.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event, TvPlayer tvPlayer) {
        this.tvPlayer = tvPlayer;
        if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
                && event.getAction() == KeyEvent.ACTION_DOWN
                ) {
            // With the panel hidden, up or down opens it. With it shown, down from the list or up
            // from the tabs closes it, and other moves fall through to normal focus search.
            if (tvPlayer != null
                    && tvPlayer.getController() != null
                    && tvPlayer.getController().ifShowEpisodes.get() == View.VISIBLE) {
                if
                    // 拦截向下
                        ((recyclerView != null && recyclerView.hasFocus() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                                // 拦截向上
                                ||
                                (tvTabLayout != null && tvTabLayout.hasFocus()
                                        && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)

                                ) {
                    reset();
                    return true;
                } else {
                    return false;
                }
            } else {
                show();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isHandling() {
        return handling;
    }

    @Override
    public void reset() {
        if (tvPlayer != null) {
            handling = false;
            this.tvPlayer.getController().ifShowEpisodes.set(View.INVISIBLE);
            this.tvPlayer.getController().rmOnSelectedEventListener(this);
            this.tvPlayer.rmKeyEventListener(this);
            if (tvEpisode != null) {
                tvEpisode.selectedIndex.set(0);
                tvEpisode.getAdapter().notifyDataSetChanged();
                tvEpisode.setMovieList(new ArrayList<TvEpisodeState>());
            }
            if (this.tvPlayer.getController() != null
                    && this.tvPlayer.getController().getOperator() != null) {
                // A player that is force-paused shows its controls again once the episode panel
                // closes.
                if (this.tvPlayer.getController().getOperator().isForcePause()) {
                    this.tvPlayer.getController().ifShowController.set(View.VISIBLE);
                }
                // The stored player is cleared only when its controller and operator both exist;
                // otherwise it is kept for the next key event.
                this.tvPlayer = null;
            }

        }
    }

    @Override
    public void show() {
        // The panel does not open while the related-content panel is visible.
        if (tvPlayer != null && tvPlayer.getController().ifShowRelated.get() != View.VISIBLE) {
            handling = true;
            this.tvPlayer.getController().ifShowEpisodes.set(View.VISIBLE);
            // Removing each listener before adding it keeps repeated show() calls from registering
            // this fragment twice.
            this.tvPlayer.getController().rmOnSelectedEventListener(this);
            this.tvPlayer.getController().addOnSelectedEventListener(this);
            this.tvPlayer.rmKeyEventListener(this);
            this.tvPlayer.addKeyEventListener(this);
        }
    }


    /**
     * Splits the episode list into tabs of rangeLimit (20) episodes. It keeps the selected stage
     * index and shows the chosen tab's chunk in the list whenever a tab is selected.
     */
    public static class EpisodeManager implements TabLayout.OnTabSelectedListener {
        private final int rangeLimit = 20;
        private List<EpisodeRangeManager> rangeManagers = new ArrayList<>();
        /**
         * Stage index of the selected episode, not a list position; -1 means no selection.
         */
        private long selectedIndex = -1;
        private TvEpisode tvEpisode;
        private TabLayout tabLayout;
        private RecyclerView recyclerView;
        private MetroViewBorderImpl metroViewBorder;

        public EpisodeManager(TvEpisode tvEpisode, TabLayout tabLayout, RecyclerView recyclerView) {
            this.tvEpisode = tvEpisode;
            this.tabLayout = tabLayout;
            tabLayout.addOnTabSelectedListener(this);
            this.recyclerView = recyclerView;
        }


        /**
         * Sets up the list and tabs for a fresh episode list. It must run once per manager,
         * because chunks are only ever added to rangeManagers.
         */
        public void dealWith(List<TvEpisodeState> tvEpisodeStates, final long selectedIndex, Context context, final boolean autoFocus) {
            this.selectedIndex = selectedIndex;
            tvEpisode.setMovieList(tvEpisodeStates);


            // The horizontal layout manager stops focus at both ends, so D-pad left/right cannot
            // leave the list from its first or last item.
            AutoLayoutManager linearLayoutManager = new AutoLayoutManager(context, 1);
            linearLayoutManager.setStopFocusNextAtEnd(true);
            linearLayoutManager.setStopFocusNextAtStart(true);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Installs a new adapter, separate from the one stored in tvEpisode. showEpisodes
            // later fills it chunk by chunk.
            final TvPlayerEpisodesAdapter adapter = new TvPlayerEpisodesAdapter();
            recyclerView.setAdapter(adapter);
            long index = selectedIndex;
            // A -1 from the event falls back to the parent movie's stage index, if it has one.
            if (index == -1) {
                if (tvEpisode.getMovie().getStageIndex() == null) {
                    index = -1;
                } else {
                    index = tvEpisode.getMovie().getStageIndex();
                }
            }
            tvEpisode.selectedIndex.set(((int) index));
            this.selectedIndex = (int) index;
            // The parent movie's stage index, when present, overrides what was just stored in
            // tvEpisode.selectedIndex. The local index is not changed by this.
            if (tvEpisode.getMovie().getStageIndex() != null)
                tvEpisode.selectedIndex.set(tvEpisode.getMovie().getStageIndex().intValue());

            // With no known selection, no tabs are built and the list stays empty.
            if (index == -1) {
                return;
            }
            //分段显示
            for (int i = 0; i < tvEpisodeStates.size(); ) {
                int len = rangeLimit + i;
                if (len > tvEpisodeStates.size()) {
                    len = tvEpisodeStates.size();
                }
                List<TvEpisodeState> tvEpisodes = tvEpisodeStates.subList(i, len);
                EpisodeRangeManager rangeManager = new EpisodeRangeManager(tabLayout, tvEpisodes);
                rangeManagers.add(rangeManager);
                i += rangeLimit;
            }


            // Finds the first chunk containing the selected stage index. For stages 1 to 45 and
            // index 27, that is the second tab at list position 6. Each tab passed on the way is
            // selected, and the loop stops at the match.
            for (final EpisodeRangeManager rangeManager : rangeManagers) {
                int pos = rangeManager.getSelectPos(index);
                final int tabPos = rangeManagers.indexOf(rangeManager);
                tabLayout.setScrollPosition(tabPos, 0, true);
                final boolean selected = rangeManager.tabSelect(tabPos);
                if (pos >= 0) {
                    final int finalPos = pos;
                    final long finalIndex = index;
                    // After 200 ms, while the tab strip settles, the matching tab is selected
                    // again and its chunk shown, scrolled to the selected episode. Focus moves to
                    // it only when autoFocus is set.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (selected) {
                                rangeManager.tabSelect(tabPos);
                                tabLayout.setScrollPosition(tabPos, 0, true);
                                rangeManager.showEpisodes(recyclerView, finalPos, finalIndex);
                                if (autoFocus) {
                                    rangeManager.requestFocus(recyclerView, finalPos);
                                }
                            }
                        }
                    }, 200);

                    break;
                }
            }
        }


        /**
         * Shows the selected tab's chunk. It scrolls to the selected episode when that episode is
         * in the chunk, or to the first item otherwise.
         */
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (rangeManagers.size() > tab.getPosition()
                    && tab.getPosition() >= 0) {
                EpisodeRangeManager tmp = rangeManagers.get(tab.getPosition());
                int pos = tmp.getSelectPos(selectedIndex);
                if (pos <= 0) {
                    pos = 0;
                }
                tmp.showEpisodes(recyclerView, pos, selectedIndex);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        /**
         * Removes the tab listener so an old manager no longer swaps chunks into the shared list
         * after a rebuild.
         */
        public void destroy() {
            if (tabLayout != null) {
                tabLayout.removeOnTabSelectedListener(this);
            }
            if (metroViewBorder != null
                    && recyclerView != null) {
                metroViewBorder.detachFrom(recyclerView);
            }
        }
    }


    /**
     * Holds one tab's slice of episodes and the first and last stage indexes and names that bound
     * it.
     */
    public static class EpisodeRangeManager {
        private Long startIndex = 0L;
        private Long endIndex = 0L;
        private String startIndexName;
        private String endIndexName;
        private TabLayout tabLayout;
        private TabLayout.Tab tab;
        private List<TvEpisodeState> tvEpisodeStates = new ArrayList<>();

        /**
         * An empty slice creates no tab, which leaves tab field null.
         */
        public EpisodeRangeManager(TabLayout tabLayout, List<TvEpisodeState> movies) {
            this.tabLayout = tabLayout;
            this.tvEpisodeStates = movies;
            if (movies.size() > 0) {
                setRange(movies);
                tab = tabLayout.newTab();
                // The tab label is built from the formatted first and last stage names, joined
                // with a hyphen.
                tab.setText(TextUtil.formatStageDateName(startIndexName) + "-" + TextUtil.formatStageDateName(endIndexName));
                tabLayout.addTab(tab);
            }

        }

        /**
         * Bounds come from the first and last items, so the slice is assumed to be sorted by stage
         * index in either direction.
         */
        public void setRange(List<TvEpisodeState> movies) {
            this.startIndex = movies.get(0).getMovie().getStageIndex();
            this.endIndex = movies.get(movies.size() - 1).getMovie().getStageIndex();
            this.startIndexName = movies.get(0).getMovie().getStageName();
            this.endIndexName = movies.get(movies.size() - 1).getMovie().getStageName();
        }

        /**
         * 逆序也在范围内
         */
        public boolean contains(Long index) {
            // Handles lists in descending order: with a start of 40 and an end of 21, index 27 is
            // still inside the range.
            if (startIndex > endIndex) {
                return index <= startIndex && index >= endIndex;
            } else {
                return index <= endIndex && index >= startIndex;
            }
        }

        /**
         * True only when the index is found at a position past 0 in the slice.
         */
        public boolean select(Long index) {
            return getSelectPos(index) > 0;
        }

        /**
         * Returns the list position of the state with this stage index, or -1 when the index is
         * outside the range or has no matching state. As a side effect it marks the found state as
         * selected.
         */
        public int getSelectPos(long index) {
            if (contains(index)) {
                for (TvEpisodeState state : tvEpisodeStates) {
                    if (state.getMovie().getStageIndex().equals(index)) {
                        state.isSelected.set(true);
                        return tvEpisodeStates.indexOf(state);
                    }
                }
            } else {
                return -1;
            }
            return -1;

        }

        /**
         * Selects the tab only when the given position is its own tab's position. The return value
         * tells dealWith whether this chunk's tab was the one chosen.
         */
        public boolean tabSelect(int position) {
            if (position == tab.getPosition()) {
                tab.select();
                return true;
            } else {
                return false;
            }
        }

        /**
         * Swaps this slice into the shared adapter and notifies it. For example, going from 20 old
         * items to 5 new ones removes 15 items starting at position 5, then refreshes positions 0
         * to 4.
         */
        public void showEpisodes(RecyclerView recyclerView, int pos, long selectedIndex) {
            if (recyclerView.getAdapter() instanceof TvPlayerEpisodesAdapter) {
                int oldCount = recyclerView.getAdapter().getItemCount();
                int newCount = tvEpisodeStates.size();
                int removeCount = oldCount - newCount;
                TvPlayerEpisodesAdapter adapter = (TvPlayerEpisodesAdapter) recyclerView.getAdapter();
                // Takes the channel from the slice's first item, so the slice must not be empty.
                adapter.setChannel(tvEpisodeStates.get(0).getMovie().getFilmMain().getChannel_id());
                adapter.setEpisodes(tvEpisodeStates);
                if (selectedIndex >= 0) {
                    adapter.setSelectedIndex((int) selectedIndex);
                }
                if (removeCount > 0 && newCount >= 0 && oldCount >= 0)
                    recyclerView.getAdapter().notifyItemRangeRemoved(newCount, removeCount);
                if (newCount > 0) {
                    recyclerView.getAdapter().notifyItemRangeChanged(0, newCount);
                }
                recyclerView.scrollToPosition(pos);
            }
        }

        /**
         * Focuses the item at pos, treating negative values as 0. If it is not laid out yet,
         * scrolls to it and retries after 200 ms. Returns the view only when focus was set right
         * away, and null when it was deferred.
         */
        public View requestFocus(final RecyclerView recyclerView, final int pos) {
            int p = pos > 0 ? pos : 0;
            final View view = recyclerView.getLayoutManager().findViewByPosition(p);
            if (view != null) {
                view.requestFocus();
            } else {
                recyclerView.scrollToPosition(p);
                final int finalPos = p;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View tmp = recyclerView.getLayoutManager().findViewByPosition(finalPos);
                        if (tmp != null) {
                            tmp.requestFocus();
                        }
                    }
                }, 200);
            }
            return view;
        }


    }

    /**
     * EventBus message that drives the panel. Action 1 only updates the playback source, while the
     * single-argument constructor leaves action at 0 and so triggers a full rebuild.
     */
    public static class EpisodeEvent {
        private int action;
        private Movie movie;
        /**
         * Defaults to true, so an event is an info episode unless it says otherwise.
         */
        private boolean isInfoEpisode = true;

        public EpisodeEvent(int action,Movie movie) {
            this.action = action;
            this.movie = movie;
        }

        public EpisodeEvent(Movie movie){
            this.movie = movie;
        }


        public Movie getMovie() {
            return movie;
        }

        public void setMovie(Movie movie) {
            this.movie = movie;
        }

        /**
         * -1 signals that there is no movie. Otherwise it returns the movie's stage index, which
         * may be null.
         */
        public Long getSelectedIndex() {
            if (movie == null) {
                return -1L;
            }
            return movie.getStageIndex();
        }

        public boolean isInfoEpisode() {
            return isInfoEpisode;
        }

        public void setInfoEpisode(boolean infoEpisode) {
            isInfoEpisode = infoEpisode;
        }
    }
}
