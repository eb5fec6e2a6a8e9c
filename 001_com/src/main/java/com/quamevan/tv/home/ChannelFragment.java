/*
 * Builds a channel home screen. On a background thread it reads the channel tabs from the film
 * database and makes one horizontal list fragment and one category list of up to 12 entries per
 * channel. It then hands the result to data binding on the main thread. The binding is created in
 * onCreateView, before onViewCreated subscribes, so the subscriber has a binding to write to. The
 * subscription is kept in a field and disposed in onDestroyView. Each list fragment loads its own
 * categories through a DataLoader that runs the same category query again.
 */
package com.quamevan.tv.home;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.player.BaseFragment;
import com.quamevan.tv.R;
import com.quamevan.tv.databinding.TvChannelFgBinding;
import com.quamevan.tv.list.impl.channel.ChannelSpanSizeLookUp;
import com.quamevan.tv.list.impl.channel.DataLayoutConverterChannel;
import com.quamevan.tv.list.impl.channel.OnItemSelectedListenerChannel;
import com.quamevan.tv.model.home.HomeChannel;
import com.norbelio.fc.DataLoader;
import com.norbelio.fc.ListControllerDefault;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.TypeInfo;
import com.norbelio.fc.util.AutoLayoutManager;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.Category;
import com.altevia.player.db.film.bean.Channel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChannelFragment extends BaseFragment {
    private TvChannelFgBinding binding;
    private Disposable disposable;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The emitter sends a single HomeChannel and never calls onComplete. The work runs on the
        // io scheduler, and the result is delivered on the main thread, where the binding may be
        // touched.
        disposable = Observable.create(new ObservableOnSubscribe<HomeChannel>() {
            @Override
            public void subscribe(ObservableEmitter<HomeChannel> e) throws Exception {
                HomeChannel homeChannel = new HomeChannel();
                List<Channel> channels = FilmDBUtil.getChannelTabs(getContext());
                List<ListFragment> listFragments = new ArrayList<>();
                List<List<Category>> categories = new ArrayList<>();
                // Both lists are filled in channel order, so index i of listFragments and of
                // categories belongs to the i-th channel tab.
                for (Channel channel : channels) {
                    listFragments.add(getChannelListFragment(channel));
                    categories.add(getCategories(channel, 12));
                }
                homeChannel.setChannels(FilmDBUtil.getChannelTabs(getContext()), listFragments, categories);
                e.onNext(homeChannel);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HomeChannel>() {
            @Override
            public void accept(HomeChannel homeChannel) throws Exception {
                binding.setHomeChannel(homeChannel);
                // The child fragment manager is passed alongside the data, so the bound layout
                // works with fragments owned by this fragment rather than by the activity.
                binding.setFragmentManager(getChildFragmentManager());
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_channel, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Disposing stops delivery of a pending result to a destroyed view. The null check and the
        // reset make a repeated call harmless.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroyView();
    }

    /**
     * Assembles one list fragment for a channel from a DataLoader giving that channel's first 12
     * categories, a converter, two item types with their layouts, and a span-aware layout manager.
     */
    public ListFragment getChannelListFragment(final Channel channel) {
        DataLayoutConverterChannel dataLayoutConverterHome = new DataLayoutConverterChannel();
        // One lookup instance serves both the loader's total span size and the controller's span
        // lookup, so the two agree on span counts.
        final ChannelSpanSizeLookUp channelSpanSizeLookUp = new ChannelSpanSizeLookUp();
        DataLoader dataLoader = new DataLoader() {
            @Nullable
            @Override
            public List<?> initData() {
                return getCategories(channel, 12);
            }

            @Override
            public int getSpanSize() {
                return channelSpanSizeLookUp.getTotalSpanSize();
            }

            @Nullable
            @Override
            public List<?> loadMore(int page, Object a) {
                // No further pages are supplied, so the list holds only what initData returned.
                return null;
            }
        };
        ListControllerDefault listControllerDefault = new ListControllerDefault(dataLoader, dataLayoutConverterHome);
        // horizontal orientation
        listControllerDefault.setOrientation(0);
        // getDimension returns pixels as a float, and the cast truncates toward zero.
        int margin = (int) getContext().getResources().getDimension(R.dimen.home_card_common_margin);
        listControllerDefault.setItemDivider(0, margin, margin);

        // Type ids 0 and 1 each get their own layout: the big button for 0 and the regular button
        // for 1.
        listControllerDefault.addTypeInfo(new TypeInfo(0, new OnItemSelectedListenerChannel(), R.layout.item_channel_category_big_button));
        listControllerDefault.addTypeInfo(new TypeInfo(1, new OnItemSelectedListenerChannel(), R.layout.item_channel_category_button));

        listControllerDefault.setSpanSizeLookup(channelSpanSizeLookUp);
        // The layout manager is built after the span lookup is set, so it picks up the span count,
        // lookup and orientation the controller now holds.
        AutoLayoutManager homeLayoutManager = new AutoLayoutManager(getContext(), listControllerDefault.getSpanSize());
        homeLayoutManager.setSpanSizeLookup(listControllerDefault.getSpanSizeLookup());
        homeLayoutManager.setOrientation(listControllerDefault.getOrientation());
        listControllerDefault.setLayoutManager(homeLayoutManager);
        // Wrap-content width with match-parent height lets the horizontal list size itself to its
        // items while filling the parent's height.
        ListFragment listFragment = ListFragment.newInstance(listControllerDefault, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listFragment.setPadding(0, 0, 0, 0);
        listFragment.setClip(false, false);
        return listFragment;
    }

    /**
     * Queries up to limit categories for the channel id and keeps only the elements that are
     * Category, dropping anything else the query returns.
     */
    private List<Category> getCategories(Channel channel, int limit) {
        List<?> list = FilmDBUtil.getCategories(getContext(), channel.getId(), limit);
        List<Category> categories = new ArrayList<>();
        for (Object temp : list) {
            if (temp instanceof Category) {
                categories.add((Category) temp);
            }
        }
        return categories;
    }
}
