/*
 * Feeds a TV home screen pager: position 0 is a MeFragment, and every other position is a
 * HomeRecFragment wrapping a horizontal ListFragment built by getListFragment. A negative channel
 * id gives the page of fixed home buttons, while positions 2 to 5 map to channel ids 1 to 4 and
 * show category buttons read from FilmDBUtil. The latest-play button is created with placeholder
 * text and filled in later by a database read on the RxJava io scheduler. That button is kept in a
 * field so other code can reach it through getLastHistoryButton. Selecting a category, channel or
 * history button opens the filter screen, the player or the search activity.
 */
package com.quamevan.tv.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.common.StringEncodeFunction;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.paly.download_base.PlayHistoryDBManager;
import com.quamevan.tv.R;
import com.quamevan.tv.activity.PlayHistoryTVActivity;
import com.quamevan.tv.activity.SearchTVActivity;
import com.quamevan.tv.filter.FilterFragment;
import com.quamevan.tv.list.DataLoader;
import com.quamevan.tv.list.ListFragment;
import com.quamevan.tv.list.OnItemSelectedListener;
import com.quamevan.tv.list.TypeInfo;
import com.quamevan.tv.list.impl.ListControllerDefault;
import com.quamevan.tv.list.impl.home.DataLayoutConverterHome;
import com.quamevan.tv.list.impl.home.OnItemSelectedListenerHome;
import com.quamevan.tv.model.ListItem;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.home.HomeButton;
import com.quamevan.tv.model.home.HomeButtonListItem;
import com.quamevan.tv.model.home.HomeButtons;
import com.quamevan.tv.model.home.HomeLatestPlayButton;
import com.quamevan.tv.model.home.HomeLatestPlayButtonListItem;
import com.quamevan.tv.player.PlayUtils;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.Category;
import com.altevia.player.db.film.bean.Channel;
import com.altevia.player.db.user.bean.PlayHistory;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * getCount returns the constructor's count rather than anything derived from the switch in
 * getItem, so positions past 5 fall to the default branch and get another home-button page.
 */
public class HomeViewPaperAdapterBak extends FragmentPagerAdapter {
    /**
     * Stays 0 when the FragmentManager-only constructor is used, so getCount then reports no
     * pages.
     */
    private int count;
    /**
     * Set only for positions 1 to 5; the default branch in getItem builds a HomeRecFragment
     * without storing it here.
     */
    private HomeRecFragment metroHomeFragment;
    /**
     * Replaced by each getHomeButtons call, so getLastHistoryButton returns the instance from the
     * most recent home-button page.
     */
    private HomeLatestPlayButton latestHistoryButton;
    private Context context;

    public HomeViewPaperAdapterBak(Context context, FragmentManager fm,
                                   int count) {
        super(fm);
        this.count = count;
        this.context = context;
    }

    /**
     * Leaves context null and count at 0.
     */
    public HomeViewPaperAdapterBak(FragmentManager fm) {
        super(fm);
    }

    /**
     * Position 1 uses channel -1, which selects the home-button branch of getListFragment, and
     * positions 2 to 5 use channels 1 to 4. For example, position 3 builds
     * getHomeFragment(context, 2L), a category page for channel 2.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;

        switch (position) {
            case 0:
                fragment = new MeFragment();
                break;
            case 1:
                fragment = getHomeFragment(context, -1L);
                metroHomeFragment = (HomeRecFragment) fragment;
                break;
            case 2:
                fragment = getHomeFragment(context, 1L);
                metroHomeFragment = (HomeRecFragment) fragment;
                break;
            case 3:
                fragment = getHomeFragment(context, 2L);
                metroHomeFragment = (HomeRecFragment) fragment;
                break;
            case 4:
                fragment = getHomeFragment(context, 3L);
                metroHomeFragment = (HomeRecFragment) fragment;
                break;
            case 5:
                fragment = getHomeFragment(context, 4L);
                metroHomeFragment = (HomeRecFragment) fragment;
                break;
            default:
                fragment = getHomeFragment(context, -1L);
        }

        return fragment;
    }

    /**
     * Pairs the channel id with a freshly built ListFragment for that channel, so each call
     * creates a new list controller and data loader.
     */
    public HomeRecFragment getHomeFragment(Context context, Long channel) {
        return HomeRecFragment.getInstance(channel,
                getListFragment(context, channel));
    }

    /**
     * The sign of channel chooses the content: negative gives the home buttons, and zero or
     * positive gives that channel's category buttons.
     */
    public ListFragment getListFragment(final Context context, Long channel)
    {
        ListFragment fragment = null;

        // channel is unboxed here, so a null Long throws a NullPointerException.
        if (channel < 0) {
            DataLayoutConverterHome dataLayoutConverterDefault = new DataLayoutConverterHome();
            // Returns the fixed home-button list once; loadMore returns null, so this page never
            // pages in more items.
            DataLoader dataLoaderDefault = new DataLoader() {
                @Nullable
                @Override
                public List<?> initData() {
                    return getHomeButtons(context);
                }

                @Nullable
                @Override
                public List<?> loadMore(int pos, Object item) {
                    return null;
                }

                @Override
                public int getSpanSize() {
                    return 4;
                }
            };

            ListControllerDefault listControllerDefault = new ListControllerDefault(dataLoaderDefault, dataLayoutConverterDefault);
            listControllerDefault.setOrientation(0);
            listControllerDefault.setItemDivider(1, (int)context.getResources().getDimension(R.dimen.home_card_common_margin), 0);
            // Two item types are registered on the home page, type 0 with the home button layout
            // and type 1 with the latest-play layout.
            listControllerDefault.addTypeInfo(new TypeInfo(0, new OnItemSelectedListenerHome(), R.layout.item_home_buttons));
            listControllerDefault.addTypeInfo(new TypeInfo(1, new OnItemSelectedListenerHome(), R.layout.item_home_latest_play_buttons));
            // Every position takes one span.
            listControllerDefault.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                                        @Override
                                                        public int getSpanSize(int position) {
                                                            return 1;
                                                        }
                                                    }
            );

            fragment = ListFragment.newInstance(listControllerDefault);
            fragment.setClip(false, false);
            // Focus is held at the start of the list and the left focus direction is disabled on
            // both kinds of page.
            fragment.setStopFocusNextAtStart(true);
            listControllerDefault.disableFocusDirection(View.FOCUS_LEFT);
        } else {
            // The category page uses half the home card margin as its divider and registers a
            // single item type with the category button layout.
            DataLayoutConverterHome dataLayoutConverterDefault = new DataLayoutConverterHome();
            MDataLoader dataLoaderDefault = new MDataLoader(context, channel);

            ListControllerDefault listControllerDefault = new ListControllerDefault(dataLoaderDefault, dataLayoutConverterDefault);
            listControllerDefault.setOrientation(0);
            listControllerDefault.setItemDivider(1,
                    (int)context.getResources().getDimension(R.dimen.home_card_common_margin)/2, 0);
            listControllerDefault.addTypeInfo(new TypeInfo(0, new OnItemSelectedListenerHome(),
                    R.layout.item_home_category_buttons));
            listControllerDefault.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                                        @Override
                                                        public int getSpanSize(int position) {
                                                            return 1;
                                                        }
                                                    }
            );

            fragment = ListFragment.newInstance(listControllerDefault);
            // Only the category page zeroes the fragment padding; the home-button page keeps the
            // ListFragment default.
            fragment.setPadding(0, 0, 0, 0);
            fragment.setClip(false, false);
            fragment.setStopFocusNextAtStart(true);
            listControllerDefault.disableFocusDirection(View.FOCUS_LEFT);
        }

        return fragment;
    }

    /**
     * Acts only when the item is a HomeButtonListItem whose tag is a Category, and opens the
     * filter screen with that category's channel id and category id.
     */
    static class CategoryBtnOnItemSelectedListener implements OnItemSelectedListener {

        @Override
        public void onSelect(View view, ListItem data, int position) {
            if (data instanceof HomeButtonListItem) {
                if (((HomeButtonListItem) data).getData().getTag() instanceof Category)
                {
                    Long channel_id = ((Category) ((HomeButtonListItem) data).getData().getTag()).getChannel_id();
                    String category_name = ((Category) ((HomeButtonListItem) data).getData().getTag()).getName();
                    Long category_id = ((Category) ((HomeButtonListItem) data).getData().getTag()).getId();
                    FilterFragment.openFilter(view.getContext(), channel_id, category_id);
                }
            }
        }
    }

    /**
     * Returns at most max_cnt category buttons plus one "all categories" button when the channel
     * lookup finds an entry.
     */
    public static HomeButtons getCategoryButtons(Context context, long channelId, int max_cnt)
    {
        HomeButtons homeButtons = new HomeButtons();
        List categories = FilmDBUtil.getCategories(context, channelId);
        // i advances for every list entry, so entries that are not a Category still use up a slot.
        // With max_cnt 7 and ten categories, at most seven buttons are made.
        for (int i = 0; i < categories.size() && i < max_cnt; ++ i) {
            Object category_gral = categories.get(i);
            if (category_gral instanceof Category) {
                Category category = (Category) category_gral;
                HomeButton btn = new HomeButton(R.drawable.shape_bg_home_channel_btn, null,
                        category.getName());
                btn.setListener(new CategoryBtnOnItemSelectedListener());
                btn.setTag(category);
                homeButtons.addButton(btn);
            }
        }

        // When getChannel returns no entry, only the category buttons are returned. Otherwise the
        // "all categories" button is added last, after the categories.
        List<Channel> channels = FilmDBUtil.getChannel(context, channelId);
        if (channels.isEmpty()) {
            return homeButtons;
        }
        // The label is formatted from the first returned channel's name, and the channel itself is
        // stored as the tag the listener reads back.
        HomeButton all_category_btn = new HomeButton(R.drawable.shape_bg_home_channel_btn, null,
                TextUtil.getString(R.string.total_categories, channels.get(0).getName()));
        all_category_btn.setTag(channels.get(0));
        all_category_btn.setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem data, int position) {
                if (data instanceof HomeButtonListItem) {
                    if (((HomeButtonListItem) data).getData().getTag() instanceof Channel) {
                        Long channel_id = ((Channel) ((HomeButtonListItem) data).getData().getTag()).getId();
                        // A null category id opens the filter for the whole channel.
                        FilterFragment.openFilter(view.getContext(), channel_id, null);
                    }
                }
            }
        });

        homeButtons.addButton(all_category_btn);
        return homeButtons;
    }

    /**
     * The list order is search, channel category, all history, then the latest-play button. The
     * list is returned before the background read in initLatestHistoryButton has filled the
     * latest-play button.
     */
    public List<Object> getHomeButtons(final Context context) {
        HomeButton btnSearchMovie = new HomeButton(R.drawable.shape_bg_search, R.drawable.ic_tv_search, TextUtil.getString(R.string.search_movie),
                SearchTVActivity.class);

        final HomeButton btnChannelCategory = new HomeButton(R.drawable.shape_bg_chanel, R.drawable.ic_tv_channel,
                TextUtil.getString(R.string.channel_category));
        // Opens the filter with neither channel nor category, and uses the captured context
        // instead of the view's context.
        btnChannelCategory.setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem data, int position) {
                FilterFragment.openFilter(context, null, null);
            }
        });

        // The placeholder state matches the no-history branch of initLatestHistoryButton:
        // no-latest-history text and an empty watch time.
        latestHistoryButton = new HomeLatestPlayButton(R.drawable.shape_bg_history,
                TextUtil.getString(R.string.no_latest_history, ""),
                "", false, SearchTVActivity.class);
        initLatestHistoryButton(context, latestHistoryButton);


        HomeButton btnHistory = new HomeButton(R.drawable.shape_bg_all_history, R.drawable.ic_tv_history,
                TextUtil.getString(R.string.total_history), PlayHistoryTVActivity.class);

        List<Object> listData = new ArrayList();
        listData.add(btnSearchMovie);
        listData.add(btnChannelCategory);
        listData.add(btnHistory);
        listData.add(latestHistoryButton);
        return listData;
    }

    /**
     * Does nothing when latestHistoryButton is null. observeOn(Schedulers.io()) moves the accept
     * callback to an io thread, so the database read and every field update on the button happen
     * off the calling thread. The button's text and flag are set there, after the list has already
     * been handed out.
     */
    public void initLatestHistoryButton(final Context context, final HomeLatestPlayButton latestHistoryButton) {
        if (latestHistoryButton != null) {
            Observable.just("").observeOn(Schedulers.io()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String o) throws Exception {
                    PlayHistoryDBManager mPlayHistoryDBMgr = new PlayHistoryDBManager(context);
                    PlayHistory mPlayHistory = mPlayHistoryDBMgr.getLatestPlayHistory();

                    if (mPlayHistory != null) {
                        // The stage name is appended only when it is non-null, so a film with no
                        // stage shows only its name.
                        String latestHistoryFilmName = mPlayHistory.getName() +  (mPlayHistory.getFilm_stage_name() == null ? "" : mPlayHistory.getFilm_stage_name());
                        // getPlay_seconds is divided by 1000 before secToTime. For example, 125000
                        // becomes 125.0f, which is truncated to 125L.
                        String latestHistoryWhatchTime = "\u5df2\u89c2\u770b\u5230" + StringEncodeFunction.secToTime((long)(mPlayHistory.getPlay_seconds() * 1.0f/1000));
                        latestHistoryButton.textFilmName.set(latestHistoryFilmName);
                        latestHistoryButton.textWhatchTime.set(latestHistoryWhatchTime);
                        latestHistoryButton.existHistory.set(true);
                        Movie lastPlayMovie = new Movie();
                        lastPlayMovie.setFilmId(mPlayHistory.getFilm_id());
                        // A stage id is set only when it is present and positive, so null or 0
                        // leaves the Movie with only a film id.
                        if (mPlayHistory.getFilm_stage_id() != null && mPlayHistory.getFilm_stage_id() > 0) {
                            lastPlayMovie.setStageId(mPlayHistory.getFilm_stage_id());
                        }
                        latestHistoryButton.setTag(lastPlayMovie);
                        // The listener reads the Movie back from the item's tag rather than
                        // capturing lastPlayMovie, so it plays whatever Movie the tag holds when
                        // the item is selected.
                        latestHistoryButton.setListener(new OnItemSelectedListener() {
                            @Override
                            public void onSelect(View view, ListItem data, int position) {
                                if (data instanceof HomeLatestPlayButtonListItem) {
                                    if (((HomeLatestPlayButtonListItem) data).getData().getTag() instanceof Movie) {
                                        Movie movie = (Movie) ((HomeLatestPlayButtonListItem) data).getData().getTag();
                                        PlayUtils.play(context, movie, true, false);
                                    }
                                }
                            }
                        });
                    } else {
                        // With no history, selecting the button opens the search activity, and the
                        // text and flag are reset to the placeholder state.
                        latestHistoryButton.setListener(new OnItemSelectedListener() {
                            @Override
                            public void onSelect(View view, ListItem data, int position) {
                                view.getContext().startActivity(new Intent(view.getContext(),
                                        SearchTVActivity.class));
                            }
                        });
                        latestHistoryButton.textFilmName.set(TextUtil.getString(R.string.no_latest_history, ""));
                        latestHistoryButton.textWhatchTime.set("");
                        latestHistoryButton.existHistory.set(false);
                    }
                }
            });
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * May return null before getHomeButtons has run, or return a button whose background fill has
     * not finished yet.
     */
    public HomeLatestPlayButton getLastHistoryButton() {
        return latestHistoryButton;
    }

    /**
     * Looks up the fragment for the position through super.instantiateItem and clears its image
     * cache only when it is a MetroHomeFragment.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Object obj = super.instantiateItem(container, position);

        if (obj != null && obj instanceof MetroHomeFragment) {
            ((MetroHomeFragment) obj).clearImageCache();
        }
    }

    /**
     * After the base adapter returns the fragment for the position, MetroHomeFragment instances
     * are told to load their cache before it is returned.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);

        if (obj != null && obj instanceof MetroHomeFragment) {
            ((MetroHomeFragment) obj).loadCache();
        }
        
        return obj;
    }

    /**
     * Supplies a channel's category buttons, up to seven categories plus the optional
     * all-categories button, for eight items at most. loadMore returns null, so no further pages
     * are loaded.
     */
    public static class MDataLoader implements DataLoader {
        private Context context;
        private Long channel;

        public MDataLoader(Context context, Long channel) {
            this.channel = channel;
            this.context = context;
        }

        @Nullable
        @Override
        public List<?> initData() {
            // channel is unboxed to long for getCategoryButtons, so a null channel throws a
            // NullPointerException.
            return getCategoryButtons(context, channel, 7).getButtons();
        }

        @Nullable
        @Override
        public List<?> loadMore(int pos, Object item) {
            return null;
        }

        @Override
        public int getSpanSize() {
            // Reports a span size of 8, while the home-button loader reports 4.
            return 8;
        }
    }
}
