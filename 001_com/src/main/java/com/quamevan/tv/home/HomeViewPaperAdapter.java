/*
 * Supplies the pages of a horizontally paged home screen. Positions 0, 1 and 7 get fixed
 * fragments, while positions 2 to 6 (and any higher position) get HomeRecFragment pages that each
 * wrap a ListFragment built by getListFragment. Channel id -1 gives the home button row: search,
 * filter, full history and latest history. Non-negative channel ids give a row of category buttons
 * read from FilmDBUtil through MDataLoader. The latest-history button is filled on an io thread
 * and kept in a field for getLastHistoryButton. Each HomeRecFragment page that getItem creates is
 * held by weak reference, so focusView can pass focus requests to it.
 */
package com.quamevan.tv.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.player.common.StringEncodeFunction;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.paly.download_base.PlayHistoryDBManager;
import com.quamevan.tv.R;
import com.quamevan.tv.activity.PlayHistoryTVActivity;
import com.quamevan.tv.activity.SearchTVActivity;
import com.quamevan.tv.filter.FilterFragment;
import com.quamevan.tv.list.impl.home.DataLayoutConverterHome;
import com.quamevan.tv.list.impl.home.OnItemSelectedListenerHome;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.home.HomeButton;
import com.quamevan.tv.model.home.HomeButtonListItem;
import com.quamevan.tv.model.home.HomeButtons;
import com.quamevan.tv.model.home.HomeLatestPlayButton;
import com.quamevan.tv.model.home.HomeLatestPlayButtonListItem;
import com.quamevan.tv.player.PlayUtils;
import com.norbelio.fc.DataLoader;
import com.norbelio.fc.ListControllerDefault;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.TypeInfo;
import com.norbelio.fc.model.ListItem;
import com.welnolio.live.core.ui.main.VipLiveGuideFragment;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.Category;
import com.altevia.player.db.film.bean.Channel;
import com.altevia.player.db.user.bean.PlayHistory;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeViewPaperAdapter extends FragmentPagerAdapter {

    /**
     * Page count reported by getCount. The constructor that takes only a FragmentManager leaves it
     * at 0, so the pager then reports no pages.
     */
    private int count;
    /**
     * Handed by getItem to getHomeFragment to build list pages. It stays null when the
     * FragmentManager-only constructor is used.
     */
    private       Context context;
    /**
     * Replaced by each getHomeButtons call, so it holds the button from the most recent call, or
     * null before any call.
     */
    private HomeLatestPlayButton                   latestHistoryButton;
    /**
     * Maps a key of page index minus one to the HomeRecFragment that getItem built for that page.
     * Entries are weak references, so one can read as null once its fragment has been collected.
     */
    private SparseArray<WeakReference<HomeRecFragment>> metroHomeFragments = new SparseArray<>();

    public HomeViewPaperAdapter(Context context, FragmentManager fm, int count) {
        super(fm);
        this.count = count;
        this.context = context;
    }

    public HomeViewPaperAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment for the position is attached yet, so
     * map entries are written only when a page is created. For example, getItem(4) builds a page
     * for channel id 2 and stores it under key 3; position 2 and every position past 7 use channel
     * id -1.
     */
    @Override
    public android.support.v4.app.Fragment getItem(int i) {

        HomeRecFragment f1;
        switch (i) {
        case 0:
            return new MeFragment();
        case 1:
            return new VipLiveGuideFragment();
        case 2:
            f1 = getHomeFragment(context, -1L);
            // Stored under 1, not 2; focusView(2, ...) reaches this page. Pages 0, 1 and 7 and
            // default pages are never stored, so focusView returns null for them.
            metroHomeFragments.put(1, new WeakReference<HomeRecFragment>(f1));
            return f1;
        case 3:
            f1 = getHomeFragment(context, 1L);
            metroHomeFragments.put(2, new WeakReference<HomeRecFragment>(f1));
            return f1;
        case 4:
            f1 = getHomeFragment(context, 2L);
            metroHomeFragments.put(3, new WeakReference<HomeRecFragment>(f1));
            return f1;
        case 5:
            f1 = getHomeFragment(context, 3L);
            metroHomeFragments.put(4, new WeakReference<HomeRecFragment>(f1));
            return f1;
        case 6:
            f1 = getHomeFragment(context, 4L);
            metroHomeFragments.put(5, new WeakReference<HomeRecFragment>(f1));
            return f1;
        case 7:
            return new TestFragment();
        default:
            f1 = getHomeFragment(context, -1L);
            return f1;
        }
    }

    /**
     * Builds the list fragment first, then wraps it, passing channelId through unchanged to
     * HomeRecFragment.getInstance.
     */
    public HomeRecFragment getHomeFragment(Context context, Long channelId) {
        ListFragment fragment = getListFragment(context, channelId);
        return HomeRecFragment.getInstance(channelId, fragment);
    }

    /**
     * channelId must not be null, since the comparison unboxes it. A negative id gives the home
     * button row with two type entries; any other id gives a category row with one type entry,
     * loaded by MDataLoader.
     */
    public ListFragment getListFragment(Context context, Long channelId) {
        if (channelId < 0) {
            DataLayoutConverterHome converter = new DataLayoutConverterHome();
            // The span size of 4 matches the four buttons that getHomeButtons returns, each taking
            // one span through the lookup set below.
            DataLoader dataLoader = new DataLoader() {
                @Nullable
                @Override
                public List<?> initData() {
                    return getHomeButtons(context);
                }

                @Override
                public int getSpanSize() {
                    return 4;
                }

                @Nullable
                @Override
                public List<?> loadMore(int i, Object o) {
                    // The home row is fixed, so loadMore supplies nothing further.
                    return null;
                }
            };
            ListControllerDefault controller = new ListControllerDefault(dataLoader, converter);
            controller.setOrientation(OrientationHelper.HORIZONTAL);
            // The home row uses the full common margin as the second divider value and half of it
            // as the third; the category row uses half for both.
            controller.setItemDivider(1, (int) context.getResources().getDimension(R.dimen.home_card_common_margin),
                    (int) context.getResources().getDimension(R.dimen.home_card_common_margin) / 2);
            controller.addTypeInfo(new TypeInfo(0, new OnItemSelectedListenerHome(), R.layout.item_home_buttons));
            controller.addTypeInfo(new TypeInfo(1, new OnItemSelectedListenerHome(), R.layout.item_home_latest_play_buttons));
            // Every position takes a single span.
            controller.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            ListFragment fragment = ListFragment.newInstance(controller);
            fragment.setClip(false, false);
            fragment.setStopFocusNextAtStart(true);
            // Left focus is disabled on the controller in both branches.
            controller.disableFocusDirection(View.FOCUS_LEFT);
            return fragment;
        } else {
            DataLayoutConverterHome converter          = new DataLayoutConverterHome();
            MDataLoader             mainListDataLoader = new MDataLoader(context, channelId);

            ListControllerDefault controller = new ListControllerDefault(mainListDataLoader, converter);
            controller.setOrientation(OrientationHelper.HORIZONTAL);
            controller.setItemDivider(1, (int) context.getResources().getDimension(R.dimen.home_card_common_margin) / 2,
                    (int) context.getResources().getDimension(R.dimen.home_card_common_margin) / 2);
            // Only one type entry, bound to the category button layout.
            controller.addTypeInfo(new TypeInfo(0, new OnItemSelectedListenerHome(), R.layout.item_home_category_buttons));
            controller.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            ListFragment fragment = ListFragment.newInstance(controller);
            // Only the category row zeroes the fragment padding.
            fragment.setPadding(0, 0, 0, 0);
            fragment.setClip(false, false);
            fragment.setStopFocusNextAtStart(true);
            controller.disableFocusDirection(View.FOCUS_LEFT);
            return fragment;
        }

    }


    /**
     * Returns at most count category buttons plus one button for the whole channel. For example,
     * count 7 with 10 categories gives 7 + 1 = 8 buttons, while 3 categories give 4. Each category
     * button carries its Category as tag, and a new CategoryBtnOnItemSelectedListener reads that
     * tag on selection.
     */
    public static HomeButtons getCategoryButtons(Context context, long channelId, int count) {
        HomeButtons    homeButtons = new HomeButtons();
        List<Category> categories  = FilmDBUtil.getCategories(context, channelId);
        // The loop stops at the smaller of the list size and count; a count of 0 or less adds no
        // category buttons.
        for (int i = 0; i < categories.size() && i < count; i++) {
            if (categories.get(i) instanceof Category) {
                Category   category = categories.get(i);
                HomeButton button   = new HomeButton(R.drawable.shape_bg_home_channel_btn, null, category.getName());
                button.setListener( new CategoryBtnOnItemSelectedListener());
                button.setTag(category);
                homeButtons.addButton(button);
            }
        }
        // The "all" button takes its name and tag from the first channel row. With no channel
        // row, only the category buttons are returned.
        List<Channel> channel = FilmDBUtil.getChannel(context, channelId);
        if (channel.isEmpty()) {
            return homeButtons;
        }
        HomeButton    button  = new HomeButton(R.drawable.shape_bg_home_channel_btn, null, TextUtil.getString(R.string.total_categories,
                channel.get(0).getName()));
        button.setTag(channel.get(0));
        // Selecting this button opens the filter for the tagged channel with no category.
        button.setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item, int clickPosition) {
                if (item instanceof HomeButtonListItem) {
                    HomeButtonListItem listItem = (HomeButtonListItem) item;
                    if (listItem.getData().getTag() instanceof Channel) {
                        Long channel_id = ((Channel) (listItem.getData().getTag())).getId();
                        FilterFragment.openFilter(view.getContext(), channel_id, null);
                    }
                }
            }
        });
        homeButtons.addButton(button);
        return homeButtons;
    }

    /**
     * Returns the buttons in the order search, channel filter, full history, latest history. The
     * latest button starts in its empty state and is filled later by the background work in
     * initLatestHistoryButton.
     */
    public List<Object> getHomeButtons(Context context) {

        HomeButton button1 = new HomeButton(R.drawable.shape_bg_search, R.drawable.ic_tv_search, TextUtil.getString(R.string.search_movie),
                SearchTVActivity.class);
        // Unlike the first and fourth buttons, this one carries no activity class; its listener
        // opens the filter with no channel and no category, using the captured context.
        HomeButton button2 = new HomeButton(R.drawable.shape_bg_chanel, R.drawable.ic_tv_channel, TextUtil.getString(R.string.channel_category));
        button2.setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem listItem, int clickPosition) {
                FilterFragment.openFilter(context, null, null);
            }
        });


        // Starts with the no-history text formatted with an empty argument and an empty watch
        // time, before the history lookup runs.
        latestHistoryButton = new HomeLatestPlayButton(R.drawable.shape_bg_history, TextUtil.getString(R.string
                .no_latest_history, ""), "", false, SearchTVActivity.class);
        initLatestHistoryButton(context, latestHistoryButton);

        HomeButton button4 = new HomeButton(R.drawable.shape_bg_all_history, R.drawable.ic_tv_history, TextUtil.getString(R.string.total_history),
                PlayHistoryTVActivity.class);

        List<Object> list = new ArrayList<>();
        list.add(button1);
        list.add(button2);
        list.add(button4);
        list.add(latestHistoryButton);

        return list;
    }

    /**
     * Returns at once for a null button. The database read and the field updates run on an io
     * thread. If either throws, the error consumer only prints the stack trace, and the button
     * keeps whatever state it had.
     */
    public void initLatestHistoryButton(final Context context, final HomeLatestPlayButton latestHistoryButton) {
        if (latestHistoryButton == null) {
            return;
        }
        // Load the latest play history off the main thread and fill the button from it
        Observable.just("").observeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String value) throws Exception {
                PlayHistoryDBManager playHistoryDBManager = new PlayHistoryDBManager(context);
                PlayHistory          playHistory          = playHistoryDBManager.getLatestPlayHistory();

                if (playHistory != null) {
                    // The stage name, when present, is appended straight after the film name with
                    // no separator.
                    String title = playHistory.getName() + (playHistory.getFilm_stage_name() == null ? "" : playHistory.getFilm_stage_name());
                    // play_seconds is divided by 1000 before formatting, so 125000 becomes 125;
                    // the result then follows a fixed text prefix.
                    String watchTime = StringEncodeFunction.secToTime((long) (playHistory.getPlay_seconds() * 1.0f / 1000));
                    String info = "已观看到" + watchTime;
                    latestHistoryButton.textFilmName.set(title);
                    latestHistoryButton.textWhatchTime.set(info);
                    latestHistoryButton.existHistory.set(true);

                    final Movie movie = new Movie();
                    movie.setFilmId(playHistory.getFilm_id());
                    // The stage id is set only when it is positive; null or zero leaves the movie
                    // with just the film id.
                    if (playHistory.getFilm_stage_id() != null && playHistory.getFilm_stage_id() > 0) {
                        movie.setStageId(playHistory.getFilm_stage_id());
                    }

                    latestHistoryButton.setTag(movie);
                    // The movie is read back from the tag at selection time and played with the
                    // flags true and false.
                    latestHistoryButton.setListener(new OnItemSelectedListener() {
                        @Override
                        public void onSelect(View view, ListItem listItem, int clickPosition) {
                            if (listItem instanceof HomeLatestPlayButtonListItem) {
                                HomeLatestPlayButtonListItem listItem1 = (HomeLatestPlayButtonListItem) listItem;
                                if (listItem1.getData().getTag() instanceof Movie) {
                                    PlayUtils.play(context, (Movie) (listItem1.getData().getTag()), true, false);
                                }
                            }
                        }
                    });
                } else {
                    // With no history, selection opens the search activity, and the texts and flag
                    // are reset so a button that showed history earlier goes back to its empty
                    // state.
                    latestHistoryButton.setListener(new OnItemSelectedListener() {
                        @Override
                        public void onSelect(View view, ListItem listItem, int clickPosition) {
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
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

    }

    @Override
    public int getCount() {
        return count;
    }


    /**
     * Null until getHomeButtons has run at least once.
     */
    public HomeLatestPlayButton getLastHistoryButton() {
        return latestHistoryButton;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept attached; only their image cache is released
        final Object fragment = super.instantiateItem(container, position);
        if (fragment != null && fragment instanceof HomeRecFragment) {
            final HomeRecFragment homeFragment = (HomeRecFragment) fragment;
            homeFragment.clearImageCache();
        }
    }

    /**
     * Each time a HomeRecFragment page is instantiated, including when an existing fragment is
     * reattached, its cache is reloaded and it is asked to focus button 0 with no target and
     * forward set to false. Any other page is returned unchanged.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (fragment != null && fragment instanceof HomeRecFragment) {
            HomeRecFragment homeFragment = (HomeRecFragment) fragment;
            homeFragment.loadCache();
            homeFragment.focusView(0, null, false);
        }
        return fragment;
    }

    /**
     * position is the page index; its page is stored under key position - 1. It returns null
     * when no live page is stored under that key.
     */
    public View focusView(int position, int buttonPosition, View target, boolean forward) {
        // For example, position 3 reads key 2, the page getItem(3) built for channel id 1;
        // position 0 reads key -1, which is never stored.
        WeakReference<HomeRecFragment> fragmentWeakReference = metroHomeFragments.get(position - 1);
        if (fragmentWeakReference != null && fragmentWeakReference.get() != null) {
            return fragmentWeakReference.get().focusView(buttonPosition, target, forward);
        }
        return null;
    }

    /**
     * Opens the filter with the tagged Category's channel id and its own id; items whose tag is
     * not a Category are ignored.
     */
    static class CategoryBtnOnItemSelectedListener implements OnItemSelectedListener {
        @Override
        public void onSelect(View view, ListItem listItem, int clickPosition) {
            if (listItem instanceof HomeButtonListItem) {
                HomeButtonListItem listItem1 = (HomeButtonListItem) listItem;
                if (listItem1.getData().getTag() instanceof Category) {
                    Long   channel_id   = ((Category) (listItem1.getData().getTag())).getChannel_id();
                    String channel_name = ((Category) (listItem1.getData().getTag())).getName();
                    Long   categoryId   = ((Category) (listItem1.getData().getTag())).getId();
                    FilterFragment.openFilter(view.getContext(), channel_id, categoryId);
                }
            }
        }
    }

    /**
     * Supplies the category button row for one channel. initData runs the database reads through
     * getCategoryButtons with a cap of seven categories, so the list holds at most eight buttons,
     * matching the span size of 8.
     */
    public static class MDataLoader implements DataLoader {
        private Long    channel;
        private Context context;

        public MDataLoader( Context context, Long channel) {
            this.channel = channel;
            this.context = context;
        }

        @Nullable
        @Override
        public List<?> initData() {
            final HomeButtons categoryButtons = getCategoryButtons(context, channel, 7);
            return categoryButtons.getButtons();
        }

        @Override
        public int getSpanSize() {
            return 8;
        }

        @Nullable
        @Override
        public List<?> loadMore(int i, Object o) {
            // The category row is fixed; nothing further is loaded.
            return null;
        }

    }
}
