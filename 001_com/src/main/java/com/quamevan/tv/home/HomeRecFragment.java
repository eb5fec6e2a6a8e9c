/*
 * Shows a TV home page or a single channel page as a horizontal grid: a row of navigation buttons
 * first, then recommended film cards two per row. The channel id comes from the arguments that
 * getInstance sets. With -1 the page asks the film database for 16 recommends and shows five fixed
 * buttons; with a positive id it asks for 12 recommends of that channel and shows its category
 * buttons. Recommends load on an IO thread into homeLatestRecommend, are copied into the static
 * MovieList.list, and then reach the data binding with the button fragment and a recommend list
 * built by getRecommendFragment. Each resume refreshes the latest-history button and retries a
 * failed load.
 */
package com.quamevan.tv.home;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.common.BindView;
import com.quamevan.player.common.DimensUtil;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.StringEncodeFunction;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.ViewUtils;
import com.quamevan.player.paly.download_base.PlayHistoryDBManager;
import com.quamevan.tv.R;
import com.quamevan.tv.TVApp;
import com.quamevan.tv.activity.PlayHistoryTVActivity;
import com.quamevan.tv.activity.SearchTVActivity;
import com.quamevan.tv.databinding.RecommendMainMovieBinding;
import com.quamevan.tv.filter.FilterFragment;
import com.quamevan.tv.list.impl.home.DataLayoutConverterHome;
import com.quamevan.tv.list.impl.home.OnItemSelectedListenerHome;
import com.quamevan.tv.live.LiveFragment;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.MovieList;
import com.quamevan.tv.model.home.HomeButton;
import com.quamevan.tv.model.home.HomeButtonListItem;
import com.quamevan.tv.model.home.HomeButtons;
import com.quamevan.tv.model.home.HomeLatestPlayButton;
import com.quamevan.tv.model.home.HomeLatestPlayButtonListItem;
import com.quamevan.tv.model.home.HomeLatestRecommend;
import com.quamevan.tv.model.home.HomeRecommend;
import com.quamevan.tv.player.PlayUtils;
import com.bumptech.glide.Glide;
import com.norbelio.fc.DataLoader;
import com.norbelio.fc.ListControllerDefault;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.TypeInfo;
import com.norbelio.fc.model.ListItem;
import com.norbelio.fc.widget.OnSelectedEventListener;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.Category;
import com.altevia.player.db.film.bean.Channel;
import com.altevia.player.db.film.bean.Recommend;
import com.altevia.player.db.user.bean.PlayHistory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements OnSelectedEventListener so that homeLatestRecommend can report a chosen card back to
 * onSelected, which starts playback.
 */
public class HomeRecFragment extends BaseFragment implements OnSelectedEventListener {

    public static final String CHANNEL_KEY = "CHANNEL";
    /**
     * Inflated in onCreateView. The load callback and scrollTo use it only when it is a
     * RecommendMainMovieBinding.
     */
    ViewDataBinding binding;

    @BindView(R.id.container)
    View container;
    /**
     * -1 means the home page. It stays -1 when no arguments were set, because onCreateView only
     * overwrites it when a Bundle is present.
     */
    private long channel= -1L;
    private Disposable dispose;
    private Disposable findFirstFocusDisposable;
    private HomeLatestRecommend homeLatestRecommend;
    /**
     * Set when the recommend query fails, so that onResume runs showRecommends again.
     */
    private boolean isLoadErr = false;
    /**
     * Supplied by getInstance before the fragment is attached. The load callback places it into
     * the layout only while it is not yet added.
     */
    private ListFragment listButtonsFragment;
    /**
     * Created only by getHomeButtons, so it stays null on channel pages. initLatestHistoryButton
     * then returns at once from onResume.
     */
    private HomeLatestPlayButton latestHistoryButton;
    /**
     * Number of leading button items on a channel page. initData recomputes it, and the span
     * lookup reads it. The default of 8 matches the largest count getCategoryButtons can return
     * with size 7: seven categories plus one total button.
     */
    private int categoryButtonCount = 8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The channel must be read before the recommend holder is created and before onViewCreated
        // calls showRecommends with it.
        Bundle arguments = getArguments();
        if(arguments != null){
            channel = arguments.getLong(CHANNEL_KEY);
        }
        // A fresh holder for each view, so recommends from an earlier view are not carried into
        // it.
        homeLatestRecommend = new HomeLatestRecommend();
        if (channel == -1L){
            binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), R.layout.fragment_home_rec_main, container, false);
        }else {
            binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), R.layout.fragment_home_rec_main, container, false);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the @BindView fields; container is null until this runs.
        ViewUtils.bindViews(view,this);
        container.setPadding(0,0,0,0);
        showRecommends(channel);
    }

    /**
     * Factory that stores the channel in the arguments and hands over the shared button fragment.
     * The button fragment is held in a plain field rather than in the Bundle.
     */
    public  static  HomeRecFragment getInstance(long channel, ListFragment listButtonsFragment){
        HomeRecFragment homeRecFragment = new HomeRecFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(CHANNEL_KEY,channel);
        homeRecFragment.setArguments(bundle);
        homeRecFragment.setListButtonsFragment(listButtonsFragment);
        return  homeRecFragment;
    }

    /**
     * Reads recommends on an IO thread and applies them on the main thread. The subscription is
     * kept in dispose so that onDestroyView can stop a load that finishes after the view is gone.
     */
    private void showRecommends(long channel) {
        homeLatestRecommend.setOnSelectedEventListener(this);

        dispose = Observable.create(new ObservableOnSubscribe<HomeLatestRecommend>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<HomeLatestRecommend> e) throws Exception {
                // A positive channel filters by channel id and asks for 12 items. Any other value
                // passes null for the channel and asks for 16.
                List<Recommend> recommends = FilmDBUtil.getRecommends(UtilBase.getAppContext(),channel > 0 ? Long.valueOf(channel) : null, null, "\u9891\u9053\u5c01\u9762", 0, channel > 0 ?  12 : 16);
                for(Recommend recommend : recommends){
                    HomeRecommend homeRecommend = convert(recommend);
                    // Appends to the holder created in onCreateView; each call adds to whatever
                    // that holder already contains.
                    homeLatestRecommend.addRecommend(homeRecommend);
                }
                // Cleared before emitting, so a successful retry stops onResume from loading
                // again.
                isLoadErr = false;
                e.onNext(homeLatestRecommend);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HomeLatestRecommend>() {
                    @Override
                    public void accept(@NonNull HomeLatestRecommend homeLatestRecommend) throws Exception {
                        if(binding instanceof RecommendMainMovieBinding){
                            ((RecommendMainMovieBinding) binding).setHomeLatestRecommend(homeLatestRecommend);
                            // Fills MovieList.list before the layout is bound to the list
                            // fragments.
                            initRecommendMovies(homeLatestRecommend);
                            // The button fragment and the newly built recommend list go into the
                            // binding only once. If the button fragment is already added, the
                            // binding keeps its current fragments.
                            if(listButtonsFragment != null && !listButtonsFragment.isAdded()){
                                ((RecommendMainMovieBinding) binding).setListFragment(listButtonsFragment);
                                ((RecommendMainMovieBinding) binding).setListFragmentManager(getChildFragmentManager());

                                ((RecommendMainMovieBinding) binding).setRecommendListFragment(getRecommendFragment(getContext()));

                                loadCache();
                            }else{
                                // Without a button fragment the page cannot be shown. A debug
                                // build only logs; other builds call TVApp.restart and then
                                // TVApp.exit 200 ms later.
                                if(listButtonsFragment == null){
                                    if(UtilBase.isDebug()){
                                        LogUtil.d("MetroHomeFragment->crash");
                                    }else{
                                        TVApp.restart();
                                        Observable.timer(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) throws Exception {
                                                TVApp.exit();
                                            }
                                        });
                                    }
                                }
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(throwable,new Object[0]);
                        // onResume reads this flag to retry. The holder may already contain
                        // recommends added before the failure.
                        isLoadErr = true;
                    }
                });
    }

    public void loadCache() {
    }

    /**
     * Copies the recommend together with its film, category and channel into the HomeRecommend
     * shape used by the layout and the grid.
     */
    private HomeRecommend convert(Recommend recommend) {
        HomeRecommend homeRecommend = new HomeRecommend();
        homeRecommend.setRecommend(recommend);
        homeRecommend.setFilmMain(recommend.getFilmMain());
        homeRecommend.setCategory(recommend.getCategory());
        homeRecommend.setChannel(recommend.getChannel());
        return homeRecommend;
    }

    @Override
    public boolean onSelected(View view) {
        view.getId();

        HomeRecommend movie = (HomeRecommend) view.getTag();
        PlayUtils.play(getContext(), movie);
        // Returning false signals that the event was not consumed here.
        return false;
    }

    /**
     * Replaces the static MovieList.list with one Movie per recommend, in the same order, taking
     * title and video URL from each film. Every recommend must carry a film, or getName throws.
     */
    public void initRecommendMovies(HomeLatestRecommend homeLatestRecommend) {
        MovieList.list = new ArrayList<Movie>();
        for (HomeRecommend homeRecommend : homeLatestRecommend.getRecommends()) {
            Movie movei = new Movie();
            movei.setFilmMain(homeRecommend.getFilmMain());
            movei.setTitle(homeRecommend.getFilmMain().getName());
            movei.setVideoUrl(homeRecommend.getFilmMain().getUrl());
            MovieList.list.add(movei);
        }
    }


    public void setListButtonsFragment(ListFragment listButtonsFragment) {
        this.listButtonsFragment = listButtonsFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // homeLatestRecommend is null only before onCreateView. The history button is re-read on
        // each resume so it reflects playback done in other screens.
        if(homeLatestRecommend != null){
            initLatestHistoryButton(getContext(), latestHistoryButton);
            if(isLoadErr){
                showRecommends(channel);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops a pending recommend load so its callback cannot touch the binding after the view
        // is destroyed.
        if(dispose != null){
            dispose.dispose();
        }
        super.onDestroyView();
    }

    public void clearImageCache(){
        // Frees Glide's in-memory image cache for this fragment's context.
        Glide.get(getContext()).clearMemory();
    }

    private void clearImageCache(ImageView iv){
        if(iv != null) {
            iv.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_place_holder_h));
        }
    }

    /**
     * Scrolls to the position and also requests focus there.
     */
    public View focusView(int position, View fromView){
        return focusView(position, fromView, true);
    }

    /**
     * Works on this fragment's own binding. With isFocus false it only scrolls and returns null.
     */
    public View focusView(int position, View fromView, boolean isFocus){
        ViewDataBinding dataBinding = this.binding;
        return scrollTo(dataBinding, position, isFocus, fromView);
    }

    /**
     * Returns null when the binding has no recommend list, when its controller or layout manager
     * is missing or not a GridLayoutManager, or when the position is at or beyond the item count.
     * For example, with 13 items, position 13 returns null.
     */
    public View scrollTo(ViewDataBinding dataBinding, int position, boolean isFocus, View fromView){
        ListFragment listFragment = null;
        if(dataBinding instanceof RecommendMainMovieBinding){
            listFragment = ((RecommendMainMovieBinding) dataBinding).getRecommendListFragment();
        }
        if(listFragment != null && listFragment.getController() != null && listFragment.getController().getLayoutManager() != null) {
            if(listFragment.getController().getLayoutManager() instanceof GridLayoutManager){
                GridLayoutManager gridLayoutManager = (GridLayoutManager) listFragment.getController().getLayoutManager();
                if(position >= gridLayoutManager.getItemCount()){
                    return  null;
                }
                // scrollToPosition is applied on a later layout pass, so a position that was off
                // screen may have no view yet. findViewByPosition then returns null and so does
                // this method.
                listFragment.getController().getRecyclerView().scrollToPosition(position);
                if(isFocus){
                    View view = gridLayoutManager.findViewByPosition(position);
                    if(view != null){
                        view.requestFocus();
                        return  view;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the horizontal recommend list. The items are the buttons followed by every recommend
     * in homeLatestRecommend. The span sizes are defined below, and focus is stopped from leaving
     * past either end of the list.
     */
    public ListFragment getRecommendFragment(final Context context) {
        DataLayoutConverterHome dataLayoutConverterHome = new DataLayoutConverterHome();
        DataLoader dataLoader = new DataLoader() {
            @Override
            public List<?> initData() {
                List dataList = new ArrayList();

                // The home page (negative channel) gets the five buttons from getHomeButtons. Any
                // other value gets up to seven category buttons plus the total button.
                if(channel < 0){
                    List<Object> homeButtons = getHomeButtons(getContext());
                    if(homeButtons != null){
                        dataList.addAll(homeButtons);
                    }
                }else{
                    HomeButtons categoryButtons = getCategoryButtons(getContext(), channel, 7);
                    if(categoryButtons != null){
                        dataList.addAll(categoryButtons.getButtons());
                    }
                    // Recorded before the recommends are appended, so it counts only buttons. For
                    // example, four categories plus the total button give 5.
                    categoryButtonCount = dataList.size();
                }

                // Recommends always follow the buttons, which is why the span lookup can decide by
                // index alone.
                dataList.addAll(homeLatestRecommend.getRecommends());
                return dataList;
            }

            @Override
            public int getSpanSize() {
                // Total span count of the grid; the sizes in the span lookup are fractions of
                // these 40.
                return 40;
            }

            @Override
            @Nullable
            public List<?> loadMore(int pageNo, Object param) {
                // No paging: every item comes from initData.
                return null;
            }
        };

        ListControllerDefault controller = new ListControllerDefault(dataLoader, dataLayoutConverterHome);
        // Orientation 0 makes the grid scroll horizontally.
        controller.setOrientation(0);
        controller.setItemDivider(0,(int)context.getResources().getDimension(R.dimen.home_card_common_margin),(int)context.getResources().getDimension(R.dimen.home_card_common_margin));
        // Registers the layouts for type ids 0, 1 and 2; the converter passed to the controller
        // decides which item gets which type. Only channel -1 uses the home button layout for type
        // 0; every other value uses the category button layout.
        if(channel == -1){
            controller.addTypeInfo(new TypeInfo(0, new OnItemSelectedListenerHome(), R.layout.item_home_buttons));
        }else {
            controller.addTypeInfo(new TypeInfo(0, new OnItemSelectedListenerHome(), R.layout.item_home_category_buttons));
        }

        controller.addTypeInfo(new TypeInfo(1, new OnItemSelectedListenerHome(), R.layout.item_home_latest_play_buttons));
        controller.addTypeInfo(new TypeInfo(2, new OnItemSelectedListenerHome(), R.layout.item_card_small_recommend_content));

        // The grid is 40 spans wide (see getSpanSize above). On the home page the first 5 items,
        // the buttons from getHomeButtons, take 8 spans each, so 5 × 8 = 40 fills one row. On a
        // channel page the button items (at most 8) take 5 spans each, so 8 × 5 = 40: up to 7 category
        // buttons plus the "total" channel button; the last button takes the rest of the row, so
        // fewer buttons still fill it. Every later item, a recommend card, takes 20 spans, so cards
        // sit two per row. Changing the button counts in getHomeButtons or getCategoryButtons
        // needs these thresholds changed too.
        controller.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if(channel < 0){
                    if (i < 5) {
                        return 8;
                    }
                }else{
                    if (i < categoryButtonCount) {
                        // On a channel page with 5 buttons, indexes 0 to 3 take 5 spans each (20
                        // in all) and index 4 takes 40 − 5 × 4 = 20, so the row sums to 40.
                        return i == categoryButtonCount - 1 ? 40 - 5 * i : 5;
                    }
                }
                return 20;
            }
        });

        ListFragment listFragment = ListFragment.newInstance(controller);
        int padding = (int) DimensUtil.getDimen(R.dimen.home_nav_item_padding);
        listFragment.setPadding(padding, padding, padding, padding);
        // Keeps focus inside the list at both ends instead of letting it move to neighbouring
        // views.
        listFragment.setStopFocusNextAtEnd(true);
        listFragment.setStopFocusNextAtStart(true);
        return listFragment;
    }

    /**
     * Static and independent of fragment state. It takes the first size categories of the channel,
     * each opening through HomeViewPaperAdapter.CategoryBtnOnItemSelectedListener with the
     * Category as its tag. It then adds one total button for the first channel row returned, so
     * the result holds at most size + 1 buttons.
     */
    public static HomeButtons getCategoryButtons(Context context, long channel, int size){
        HomeButtons buttons = new HomeButtons();
        List<Category> categories = FilmDBUtil.getCategories(context,channel);

        for(int i = 0; i < categories.size() && i < size; i++){
            if(categories.get(i) instanceof Category){
                Category category = categories.get(i);
                HomeButton button = new HomeButton(R.drawable.shape_bg_home_channel_btn, null, category.getName());
                button.setListener(new HomeViewPaperAdapter.CategoryBtnOnItemSelectedListener());
                button.setTag(category);
                buttons.addButton(button);
            }
        }
        List<Channel> channels = FilmDBUtil.getChannel(context, channel);
        // Without a channel row no total button is added, and the span lookup then ends the row on
        // the last category button.
        if(channels.size() > 0){
            HomeButton button = new HomeButton(R.drawable.shape_bg_home_channel_btn, null, TextUtil.getString(R.string.total_categories, channels.get(0).getName()));
            button.setTag(channels.get(0));
            button.setListener(new OnItemSelectedListener() {
                @Override
                public void onSelect(View view, ListItem listItem, int position) {
                    // The listener reads the channel back from the item's tag and opens the filter
                    // screen with its id.
                    if(listItem instanceof HomeButtonListItem){
                        HomeButtonListItem extendsListItem = (HomeButtonListItem) listItem;
                        if(extendsListItem.getData().getTag() instanceof Channel){
                            Long id = ((Channel) extendsListItem.getData().getTag()).getId();
                            FilterFragment.openFilter(view.getContext(), id,null);
                        }
                    }
                }
            });
            buttons.addButton(button);
        }

        return  buttons;
    }

    /**
     * Returns exactly five buttons, in this order: live, latest history, ranking, channel filter,
     * full history. The span lookup gives the first five items 8 spans each, so adding or removing
     * a button breaks the row width.
     */
    public List<Object> getHomeButtons(final Context context){
        HomeButton liveButton = new HomeButton(R.drawable.shape_bg_home_channel_btn, R.drawable.ic_live, TextUtil.getString(R.string.tv_live));
        // Ranking and full history open an activity class passed to the button. Live and channel
        // filter use listeners instead.
        HomeButton rankingButton = new HomeButton(R.drawable.shape_bg_home_channel_btn, R.drawable.ic_ranking, TextUtil.getString(R.string.ranking), UtilBase.getRankingTvActivityClass());
        HomeButton channelButton = new HomeButton(R.drawable.shape_bg_home_channel_btn, R.drawable.ic_tv_channel, TextUtil.getString(R.string.channel_category));

        liveButton.setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem listItem, int position) {
                LiveFragment.Companion.openLive(context, null);
            }
        });
        channelButton.setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem listItem, int position) {
                FilterFragment.openFilter(context, null, null);
            }
        });

        // Created with placeholder text and stored in the field so onResume can refresh it later.
        // initLatestHistoryButton then fills in the real history.
        latestHistoryButton = new HomeLatestPlayButton(R.drawable.shape_bg_home_channel_btn, TextUtil.getString(R.string.no_latest_history, ""), "", false, SearchTVActivity.class);

        initLatestHistoryButton(context, latestHistoryButton);

        HomeButton historyButton = new HomeButton(R.drawable.shape_bg_home_channel_btn, R.drawable.ic_tv_history, TextUtil.getString(R.string.total_history), PlayHistoryTVActivity.class);

        List<Object> buttons = new ArrayList<Object>();
        buttons.add(liveButton);
        buttons.add(latestHistoryButton);
        buttons.add(rankingButton);
        buttons.add(channelButton);
        buttons.add(historyButton);

        return buttons;

    }

    /**
     * Does the database read and the button updates on an IO thread, because observeOn moves the
     * consumer of the single emitted value there. A null button, as on channel pages, is ignored.
     */
    public void initLatestHistoryButton(final Context context, final HomeLatestPlayButton latestHistoryButton){
        if(latestHistoryButton == null){
            return;
        }
        Observable.just("").observeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String str) throws Exception {
                PlayHistoryDBManager playHistoryDBManager = new PlayHistoryDBManager(context);
                PlayHistory playHistory = playHistoryDBManager.getLatestPlayHistory();
                if(playHistory != null){
                    // The label is the film name followed by the stage name when one is stored,
                    // with no separator between them.
                    String textFileName = playHistory.getName() + (playHistory.getFilm_stage_name() == null ? "" : playHistory.getFilm_stage_name());
                    // play_seconds is divided by 1000 before secToTime. For example, 90000 becomes
                    // 90, and a fixed prefix is placed in front of the result.
                    String textWatch = "已观看到" + StringEncodeFunction.secToTime((long) (((float) playHistory.getPlay_seconds()) * 1.0f/ 1000));
                    latestHistoryButton.textFilmName.set(textFileName);
                    latestHistoryButton.textWhatchTime.set(textWatch);
                    latestHistoryButton.existHistory.set(true);

                    Movie movie = new Movie();
                    movie.setFilmId(playHistory.getFilm_id());
                    // A stage id is copied only when it is present and positive; otherwise the
                    // Movie carries just the film id.
                    if (playHistory.getFilm_stage_id() != null && playHistory.getFilm_stage_id() > 0) {
                        movie.setStageId(playHistory.getFilm_stage_id());
                    }
                    // The listener below reads this Movie back from the item's tag rather than
                    // capturing it, so a later refresh that replaces the tag is picked up.
                    latestHistoryButton.setTag(movie);

                    latestHistoryButton.setListener(new OnItemSelectedListener() {
                        @Override
                        public void onSelect(View view, ListItem listItem, int position) {
                            if(listItem instanceof HomeLatestPlayButtonListItem){
                                HomeLatestPlayButtonListItem extendsListItem = (HomeLatestPlayButtonListItem) listItem;
                                if(extendsListItem.getData().getTag() instanceof Movie){
                                    playLatest((Movie) extendsListItem.getData().getTag());
                                }
                            }
                        }
                    });
                }else {
                    // With no history, selecting the button opens the search activity, and the
                    // texts return to the empty-history state.
                    latestHistoryButton.setListener(new OnItemSelectedListener() {
                        @Override
                        public void onSelect(View view, ListItem listItem, int position) {
                            view.getContext().startActivity(new Intent(view.getContext(), SearchTVActivity.class));
                        }
                    });

                    latestHistoryButton.textFilmName.set(TextUtil.getString(R.string.no_latest_history, ""));
                    latestHistoryButton.textWhatchTime.set("");
                    latestHistoryButton.existHistory.set(false);
                }
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                LogUtil.e(e, new Object[0]);
            }
        });
    }

    /**
     * Counts the film's offline records on an IO thread. A count above zero plays the movie with
     * the flags true and false; otherwise it shows the download_video_offline message. Errors are
     * only logged.
     */
    private void playLatest(final Movie movie) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                boolean isOffline = false;
                if (FilmDBUtil.IsFilmOffline(getContext(), movie.getFilmId()) > 0) {
                    isOffline = true;
                }
                e.onNext(isOffline);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isOffline) throws Exception {
                        if(isOffline) {
                            PlayUtils.play(getContext(), movie, true, false);
                        }else{
                            ToastUtils.show(R.string.download_video_offline);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LogUtil.e(e, new Object[0]);
                    }
                });
    }
}
