/*
 * Builds a TV home screen of recommendation cards for either the main home page or one channel,
 * picked by the channel argument. getInstance stores the channel and the button list fragment, and
 * onCreateView then inflates one of two layouts. onViewCreated binds the card views, caches their
 * images and starts showRecommends, which reads recommends from the film database on an IO thread.
 * On the main thread it fills the binding and the shared MovieList, attaches the button list and
 * loads the card images. clearImageCache and loadCache drop and restore those images, and
 * onDestroyView disposes the query and releases the banner and focus border.
 */
package com.quamevan.tv.home;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.common.BindView;
import com.quamevan.player.common.GlideUtils;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.ViewUtils;
import com.quamevan.player.common.widget.utils.GlideRoundTransform;
import com.quamevan.player.updatedb.UsedOSSUtils;
import com.quamevan.tv.R;
import com.quamevan.tv.TVApp;
import com.quamevan.tv.databinding.RecommendChannelMovieBinding;
import com.quamevan.tv.databinding.RecommendMovieBinding;
import com.quamevan.tv.list.ListFragment;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.MovieList;
import com.quamevan.tv.model.home.HomeLatestRecommend;
import com.quamevan.tv.model.home.HomeRecommend;
import com.quamevan.tv.player.PlayUtils;
import com.quamevan.tv.widget.MetroItemCardView;
import com.quamevan.tv.widget.MetroViewBorderImpl;
import com.quamevan.tv.widget.OnSelectedEventListener;
import com.quamevan.tv.widget.TvBannerView;
import com.bumptech.glide.Glide;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.Recommend;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MetroHomeFragment extends BaseFragment implements OnSelectedEventListener {
    @BindView(R.id.home_card_recommend1)
    public MetroItemCardView item1;
    @BindView(R.id.home_card_recommend2)
    public MetroItemCardView item2;
    @BindView(R.id.home_card_recommend3)
    public MetroItemCardView item3;
    @BindView(R.id.home_card_recommend4)
    public MetroItemCardView item4;
    @BindView(R.id.home_card_recommend5)
    public MetroItemCardView item5;
    @BindView(R.id.home_card_recommend6)
    public MetroItemCardView item6;
    @BindView(R.id.home_card_recommend7)
    public MetroItemCardView item7;
    @BindView(R.id.home_card_recommend8)
    public MetroItemCardView item8;
    @BindView(R.id.home_card_recommend_banner)
    TvBannerView bannerView;
    @BindView(R.id.container)
    View container;
    @BindView(R.id.buttons)
    ViewGroup buttons;
    @BindView(R.id.home_recommends)
    ViewGroup recommends;
    @BindView(R.id.scrollView)
    View scrollView;
    /**
     * Argument key under which getInstance stores the channel and onCreateView reads it back.
     */
    public static final String CHANNEL_KEY = "CHANNEL";
    /**
     * Subscription of the database query, held so onDestroyView can stop a result from reaching
     * views that no longer exist.
     */
    private Disposable dispose;
    private MetroViewBorderImpl metroViewBorderImpl;
    private GlideRoundTransform glideRoundTransform;
    private HomeLatestRecommend homeLatestRecommend;
    /**
     * -1 selects the home layout and a query with no channel filter; any other value selects the
     * channel layout.
     */
    private long channel = -1;
    /**
     * Image views inside the eight cards, cached once in onViewCreated so reload and
     * clearImageCache can reach them without searching again.
     */
    private ImageView img1, img2, img3, img4, img5, img6, img7, img8;
    ViewDataBinding binding;
    private ListFragment listButtonsFragment;

    public MetroHomeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getLong returns 0 when the key is missing, so a bundle without CHANNEL gives channel
            // 0 and the channel layout, not -1.
            channel = bundle.getLong(CHANNEL_KEY);
        }
        homeLatestRecommend = new HomeLatestRecommend();
        if (channel == -1) {
            // The two layouts produce different binding types, which the result handler in
            // showRecommends tells apart with instanceof.
            binding = DataBindingUtil.inflate(
                    LayoutInflater.from(container.getContext()), R.layout.fragment_home,
                    container, false);
        } else {
            binding = DataBindingUtil.inflate(
                    LayoutInflater.from(container.getContext()), R.layout.fragment_home_channel,
                    container, false);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        glideRoundTransform = new GlideRoundTransform(getContext());
        // Must run before the item fields are used below, since those fields stay null until
        // bindViews fills them.
        ViewUtils.bindViews(view, this);
        img1 = findImageView(item1);
        img2 = findImageView(item2);
        img3 = findImageView(item3);
        img4 = findImageView(item4);
        img5 = findImageView(item5);
        img6 = findImageView(item6);
        img7 = findImageView(item7);
        img8 = findImageView(item8);

        container.setPadding(0, 0, 0, 0);
        showRecommends(channel);
        // Attached after showRecommends only subscribes; the query result arrives later on the
        // main thread.
        metroViewBorderImpl = MetroViewBorderImpl.attach(getContext(), recommends, R.drawable.border_color);
    }

    public void setDefaultFocus() {
    }

    /**
     * Preferred factory: the channel survives in the argument bundle, but the list fragment is
     * held only in a field, so a fragment recreated without this call has a null list fragment.
     */
    public static MetroHomeFragment getInstance(long channel, ListFragment listFragment) {
        MetroHomeFragment metroHomeFragment = new MetroHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(CHANNEL_KEY, channel);
        metroHomeFragment.setArguments(bundle);
        metroHomeFragment.setListButtonsFragment(listFragment);
        return metroHomeFragment;
    }

    /**
     * The same HomeLatestRecommend field is filled in the background and emitted, so the handler's
     * parameter and the field reload reads are one object.
     */
    private void showRecommends(final long channel) {
        homeLatestRecommend.setOnSelectedEventListener(this);
        dispose = Observable.create(new ObservableOnSubscribe<HomeLatestRecommend>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<HomeLatestRecommend> e) throws Exception {
                // A channel of 0 or -1 becomes a null filter, so both load the unfiltered home
                // recommends; the other arguments are a fixed category string, 0 and 12.
                List<Recommend> optimiseRecs = FilmDBUtil.getRecommends(UtilBase.getAppContext(), channel > 0 ? channel : null, null, "频道封面", 0, 12);
                Iterator<Recommend> iterator = optimiseRecs.iterator();
                while (iterator.hasNext()) {
                    Recommend recommend = iterator.next();
                    HomeRecommend homeRecommend = convert(recommend);
                    // Debug builds only: a card for one fixed film name gets the hot corner label.
                    if (UtilBase.isDebug() && homeRecommend.getFilmMain().getName().equals("人间至味是清欢")) {
                        homeRecommend.setCornerText(getString(R.string.hot));
                        homeRecommend.setCornerVisibility(View.VISIBLE);
                    }
                    if (UsedOSSUtils.isUsedOSS(getContext())) {
                        // When isUsedOSS is true, the banner image URL is replaced with the
                        // recommend's reserve2 value before any image is loaded.
                        homeRecommend.getRecommend().setBanner_image(recommend.getReserve2());
                    }
                    homeLatestRecommend.addRecommend(homeRecommend);
                }
                // Emits once and never calls onComplete; a thrown exception goes to the error
                // consumer below.
                e.onNext(homeLatestRecommend);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeLatestRecommend>() {
                    @Override
                    public void accept(@NonNull HomeLatestRecommend homeLatestRecommend) throws Exception {
                        if (binding instanceof RecommendMovieBinding) {
                            ((RecommendMovieBinding) binding).setHomeLatestRecommend(homeLatestRecommend);
                            initRecommendMovies(homeLatestRecommend);
                            // Binds the list fragment only if it has not been added yet, so a
                            // second result does not add it twice; an already added fragment skips
                            // loadCache too.
                            if (listButtonsFragment != null && !listButtonsFragment.isAdded()) {
                                ((RecommendMovieBinding) binding).setListFragment(listButtonsFragment);
                                ((RecommendMovieBinding) binding).setListFragmentManager(getChildFragmentManager());
                                loadCache();
                            } else if (listButtonsFragment == null) {
                                // In debug builds a missing list fragment is only logged and the
                                // screen stays without its button list.
                                if (UtilBase.isDebug()) {
                                    LogUtil.d("MetroHomeFragment->crash");
                                    return;
                                }
                                // Outside debug, the app is restarted and then exited 200 ms later
                                // on the timer's scheduler.
                                TVApp.restart();
                                Observable.timer(200, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        TVApp.exit();
                                    }
                                });
                            }
                        } else if (binding instanceof RecommendChannelMovieBinding) {
                            ((RecommendChannelMovieBinding) binding).setHomeLatestRecommend(homeLatestRecommend);
                            initRecommendMovies(homeLatestRecommend);
                            // Same steps as the home branch, except a missing list fragment always
                            // triggers restart and exit, with no debug exception.
                            if (listButtonsFragment != null && !listButtonsFragment.isAdded()) {
                                ((RecommendChannelMovieBinding) binding).setListFragment(listButtonsFragment);
                                ((RecommendChannelMovieBinding) binding).setListFragmentManager(getChildFragmentManager());
                                loadCache();
                            } else if (listButtonsFragment == null) {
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
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        LogUtil.d("MetroHomeFragment->" + throwable);
                    }
                });
    }

    /**
     * Copies the film, category and channel out of the database row and keeps the row itself for
     * later access to banner_image.
     */
    private HomeRecommend convert(Recommend from) {
        HomeRecommend homeRecommend = new HomeRecommend();
        homeRecommend.setRecommend(from);
        homeRecommend.setFilmMain(from.getFilmMain());
        homeRecommend.setCategory(from.getCategory());
        homeRecommend.setChannel(from.getChannel());
        return homeRecommend;
    }

    /**
     * Plays the recommend stored in the view's tag and returns false in every case; views without
     * a HomeRecommend tag do nothing.
     */
    @Override
    public boolean onSelected(View view) {
        switch (view.getId()) {
            default:
                if (view.getTag() == null || !(view.getTag() instanceof HomeRecommend)) {
                    return false;
                }
                PlayUtils.play(getContext(), ((HomeRecommend) view.getTag()));
                return false;
        }

    }

    /**
     * Replaces the static MovieList.list with a new list in the same order as the recommends, so
     * code reading that list sees only the latest result.
     */
    public void initRecommendMovies(HomeLatestRecommend homeLatestRecommend) {
        MovieList.list = new ArrayList<Movie>();
        for (HomeRecommend homeRecommend : homeLatestRecommend.getRecommends()) {
            Movie movie = new Movie();
            movie.setFilmMain(homeRecommend.getFilmMain());
            // Assumes every recommend has a film; a null getFilmMain here throws inside the result
            // handler.
            movie.setTitle(homeRecommend.getFilmMain().getName());
            movie.setVideoUrl(homeRecommend.getFilmMain().getUrl());
            MovieList.list.add(movie);
        }
    }

    public void setListButtonsFragment(ListFragment listButtonsFragment) {
        this.listButtonsFragment = listButtonsFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (dispose != null) {
            dispose.dispose();
        }
        if (metroViewBorderImpl != null && recommends != null) {
            metroViewBorderImpl.detachFrom(recommends);
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroyView();
    }


    /**
     * Shows the placeholder in all eight cards and stops the banner before Glide drops its memory
     * cache, so no card keeps showing a bitmap that has been freed.
     */
    public void clearImageCache() {
        clearImageCache(img1);
        clearImageCache(img2);
        clearImageCache(img3);
        clearImageCache(img4);
        clearImageCache(img5);
        clearImageCache(img6);
        clearImageCache(img7);
        clearImageCache(img8);
        if (bannerView != null) {
            bannerView.destroy();
        }

        // Glide's clearMemory must be called on the main thread.
        Glide.get(getContext()).clearMemory();
    }

    private void clearImageCache(ImageView img) {
        if (img != null) {
            img.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_place_holder_h));
        }
    }


    /**
     * Undoes clearImageCache: cards 1 to 8 take recommends at indexes 4 to 11, so with 12
     * recommends card 1 shows index 4 and card 8 index 11.
     */
    public void loadCache() {
        reload(img1, 4);
        reload(img2, 5);
        reload(img3, 6);
        reload(img4, 7);
        reload(img5, 8);
        reload(img6, 9);
        reload(img7, 10);
        reload(img8, 11);
        if (scrollView != null) {
            // Scrolls the card row back to its start so the first cards are visible after a
            // reload.
            scrollView.setScrollX(0);
        }
        if (bannerView != null) {
            bannerView.start();
        }
    }

    /**
     * Does nothing until homeLatestRecommend exists or when the index has no recommend, so a short
     * result leaves the last cards on their placeholder.
     */
    private void reload(ImageView img, int index) {
        if (homeLatestRecommend == null) {
            return;
        }
        HomeRecommend recommend = HomeLatestRecommend.getRecommend(homeLatestRecommend.getRecommends(), index);
        if (img != null && recommend != null && recommend.getRecommend() != null) {
            GlideUtils.load(getContext(), recommend.getRecommend().getBanner_image(), img, R.drawable.ic_place_holder_h);
        }
    }

    /**
     * Each card layout must contain a view with id tv_home_img that is an ImageView, or the cast
     * throws.
     */
    private ImageView findImageView(MetroItemCardView item) {
        return (ImageView) item.findViewById(R.id.tv_home_img);
    }

    /**
     * Gives focus to the first button of the list fragment and returns it, or returns null when
     * the list, its recycler view or layout manager is missing or empty.
     */
    public View findFirstlyFocusedView() {
        View firstlyView = null;
        if (listButtonsFragment != null && listButtonsFragment.getController() != null && listButtonsFragment.getController().getRecyclerView() != null && listButtonsFragment.getController().getRecyclerView().getLayoutManager() != null && listButtonsFragment.getController().getRecyclerView().getLayoutManager().getItemCount() != 0) {
            // findViewByPosition returns null when position 0 is not laid out yet, in which case
            // no focus is requested.
            firstlyView = listButtonsFragment.getController().getRecyclerView().getLayoutManager().findViewByPosition(0);
            if (firstlyView != null) {
                firstlyView.setFocusable(true);
                firstlyView.requestFocus();
            }
        }
        return firstlyView;
    }
}
