/*
 * Binds the fragment_home_recommends layout: a banner on top and eight card views, each holding an
 * included item_card_small_recommend_content binding. Two variables drive it, a FragmentManager
 * and a HomeLatestRecommend. Each setter stores its value, sets a dirty bit and requests a rebind.
 * executeBindings then reads the recommend list once and hands its first four entries, with the
 * fragment manager, to the banner. It gives entries 4 to 11 to the eight cards, both as view tags
 * and as the HomeRecommend of each included binding. Invalidation and pending-binding checks are
 * forwarded to all eight included bindings, which run after the parent in every pass.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.app.FragmentManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.tv.R;
import com.quamevan.tv.model.TvDataBindingAdapter;
import com.quamevan.tv.model.banner.TvBannerDataBindingAdapter;
import com.quamevan.tv.model.home.HomeLatestRecommend;
import com.quamevan.tv.model.home.HomeRecommend;
import com.quamevan.tv.widget.DrawingOrderRelativeLayout;
import com.quamevan.tv.widget.MetroItemCardView;
import com.quamevan.tv.widget.OnSelectedEventListener;
import com.quamevan.tv.widget.TvBannerView;

import java.util.List;

public class HomeRecommendBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 18 slots: 0 is the root, 1 the banner, 2 to 9 the card views and 10 to 17 the included
        // card-content bindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // Card view slot N (2 to 9) includes one content layout stored at slot N + 8, so slot 3
        // holds slot 11; the calls come in no index order but cover each pair once.
        sIncludes.setIncludes(3, new String[] {"item_card_small_recommend_content"},
            new int[] {11}, new int[] {R.layout.item_card_small_recommend_content});
        sIncludes.setIncludes(4, new String[] {"item_card_small_recommend_content"},
            new int[] {12}, new int[] {R.layout.item_card_small_recommend_content});
        sIncludes.setIncludes(9, new String[] {"item_card_small_recommend_content"},
            new int[] {17}, new int[] {R.layout.item_card_small_recommend_content});
        sIncludes.setIncludes(8, new String[] {"item_card_small_recommend_content"},
            new int[] {16}, new int[] {R.layout.item_card_small_recommend_content});
        sIncludes.setIncludes(5, new String[] {"item_card_small_recommend_content"},
            new int[] {13}, new int[] {R.layout.item_card_small_recommend_content});
        sIncludes.setIncludes(7, new String[] {"item_card_small_recommend_content"},
            new int[] {15}, new int[] {R.layout.item_card_small_recommend_content});
        sIncludes.setIncludes(6, new String[] {"item_card_small_recommend_content"},
            new int[] {14}, new int[] {R.layout.item_card_small_recommend_content});
        sIncludes.setIncludes(2, new String[] {"item_card_small_recommend_content"},
            new int[] {10}, new int[] {R.layout.item_card_small_recommend_content});
        // No views are located by id; every slot comes from a binding tag or an include.
        sViewsWithIds = null;
    }

    public final MetroItemCardView homeCardRecommend1;
    public final MetroItemCardView homeCardRecommend2;
    public final MetroItemCardView homeCardRecommend3;
    public final MetroItemCardView homeCardRecommend4;
    public final MetroItemCardView homeCardRecommend5;
    public final MetroItemCardView homeCardRecommend6;
    public final MetroItemCardView homeCardRecommend7;
    public final MetroItemCardView homeCardRecommend8;
    public final TvBannerView homeCardRecommendBanner;
    public final DrawingOrderRelativeLayout homeRecommends;
    private final ItemCardSmallRecommend mboundView2;
    private final ItemCardSmallRecommend mboundView3;
    private final ItemCardSmallRecommend mboundView4;
    private final ItemCardSmallRecommend mboundView5;
    private final ItemCardSmallRecommend mboundView6;
    private final ItemCardSmallRecommend mboundView7;
    private final ItemCardSmallRecommend mboundView8;
    private final ItemCardSmallRecommend mboundView9;
    private FragmentManager mListFragmentManager;
    private HomeLatestRecommend mRecommend;
    /**
     * Bits: 0x1 fragment manager set, 0x2 recommend set, 0x4 full invalidation; the field starts
     * with all bits set until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public HomeRecommendBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observable slots: nothing here is watched for field changes, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.homeCardRecommend1 = (MetroItemCardView) bindings[2];
        this.homeCardRecommend1.setTag(null);
        this.homeCardRecommend2 = (MetroItemCardView) bindings[3];
        this.homeCardRecommend2.setTag(null);
        this.homeCardRecommend3 = (MetroItemCardView) bindings[4];
        this.homeCardRecommend3.setTag(null);
        this.homeCardRecommend4 = (MetroItemCardView) bindings[5];
        this.homeCardRecommend4.setTag(null);
        this.homeCardRecommend5 = (MetroItemCardView) bindings[6];
        this.homeCardRecommend5.setTag(null);
        this.homeCardRecommend6 = (MetroItemCardView) bindings[7];
        this.homeCardRecommend6.setTag(null);
        this.homeCardRecommend7 = (MetroItemCardView) bindings[8];
        this.homeCardRecommend7.setTag(null);
        this.homeCardRecommend8 = (MetroItemCardView) bindings[9];
        this.homeCardRecommend8.setTag(null);
        this.homeCardRecommendBanner = (TvBannerView) bindings[1];
        this.homeCardRecommendBanner.setTag(null);
        this.homeRecommends = (DrawingOrderRelativeLayout) bindings[0];
        this.homeRecommends.setTag(null);
        // Each included binding is registered as contained, so it knows this binding as its
        // container.
        this.mboundView2 = (ItemCardSmallRecommend) bindings[10];
        setContainedBinding(this.mboundView2);
        this.mboundView3 = (ItemCardSmallRecommend) bindings[11];
        setContainedBinding(this.mboundView3);
        this.mboundView4 = (ItemCardSmallRecommend) bindings[12];
        setContainedBinding(this.mboundView4);
        this.mboundView5 = (ItemCardSmallRecommend) bindings[13];
        setContainedBinding(this.mboundView5);
        this.mboundView6 = (ItemCardSmallRecommend) bindings[14];
        setContainedBinding(this.mboundView6);
        this.mboundView7 = (ItemCardSmallRecommend) bindings[15];
        setContainedBinding(this.mboundView7);
        this.mboundView8 = (ItemCardSmallRecommend) bindings[16];
        setContainedBinding(this.mboundView8);
        this.mboundView9 = (ItemCardSmallRecommend) bindings[17];
        setContainedBinding(this.mboundView9);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 replaces the flags because a full rebind already covers both variable bits.
                mDirtyFlags = 0x4L;
        }
        // Children are invalidated too, so a full rebind also redraws every card's content.
        mboundView2.invalidateAll();
        mboundView3.invalidateAll();
        mboundView4.invalidateAll();
        mboundView5.invalidateAll();
        mboundView6.invalidateAll();
        mboundView7.invalidateAll();
        mboundView8.invalidateAll();
        mboundView9.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding counts as pending here; the own flags are checked
        // first, then the children in slot order.
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        if (mboundView4.hasPendingBindings()) {
            return true;
        }
        if (mboundView5.hasPendingBindings()) {
            return true;
        }
        if (mboundView6.hasPendingBindings()) {
            return true;
        }
        if (mboundView7.hasPendingBindings()) {
            return true;
        }
        if (mboundView8.hasPendingBindings()) {
            return true;
        }
        if (mboundView9.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            switch (variableId) {
                // Id 27 routes to the fragment manager and 34 to the recommend; other ids report
                // false so the caller knows the variable was not taken.
                case 27 :
                    setListFragmentManager((FragmentManager) variable);
                    break;
                case 34 :
                    setRecommend((HomeLatestRecommend) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
            return variableSet;
    }

    public void setListFragmentManager(FragmentManager ListFragmentManager) {
        // The field is written before the dirty bit is set, so the pass that the bit triggers
        // reads the new value.
        this.mListFragmentManager = ListFragmentManager;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear of the change, then requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public FragmentManager getListFragmentManager() {
        return mListFragmentManager;
    }
    public void setRecommend(HomeLatestRecommend Recommend) {
        this.mRecommend = Recommend;
        synchronized(this) {
            // Bit 0x2 drives both the cards and the banner, since both read the recommend list.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public HomeLatestRecommend getRecommend() {
        return mRecommend;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change is ever handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so bits set by a setter after the snapshot stay for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<HomeRecommend> recommendsRecommends = null;
        OnSelectedEventListener recommendOnSelectedEventListener = null;
        HomeRecommend recommendsRecommendGetRecommendReco11Recommend = null;
        HomeRecommend recommendsRecommendGetRecommendReco4Recommend = null;
        HomeRecommend recommendsRecommendGetRecommendReco9Recommend = null;
        HomeRecommend recommendsRecommendGetRecommendReco6Recommend = null;
        // The variables are read once into locals, so the whole pass works from one pair of
        // values.
        FragmentManager listFragmentManager = mListFragmentManager;
        HomeRecommend recommendsRecommendGetRecommendReco8Recommend = null;
        com.quamevan.tv.model.home.HomeLatestRecommend recommend = mRecommend;
        HomeRecommend recommendsRecommendGetRecommendReco10Recommend = null;
        HomeRecommend recommendsRecommendGetRecommendReco5Recommend = null;
        List<HomeRecommend> recommendsRecommend = null;
        HomeRecommend recommendsRecommendGetRecommendReco7Recommend = null;

        // 0x7 means any change; inside it the card and listener work is limited to 0x6 (recommend
        // or full rebind), so a change to the fragment manager alone (0x1) skips it.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x6L) != 0) {

                    // A null recommend leaves the listener null, and the list below stays null
                    // too.
                    if (recommend != null) {
                        // read recommend.onSelectedEventListener
                        recommendOnSelectedEventListener = recommend.getOnSelectedEventListener();
                    }
            }
            if (recommend != null) {
                // read recommend.recommends
                recommendsRecommend = recommend.getRecommends();
            }


                // subList(0, 4) needs at least four entries or it throws
                // IndexOutOfBoundsException; it returns a view backed by the same list, giving the
                // banner entries 0 to 3.
                if (recommendsRecommend != null) {
                    // read recommend.recommends.subList(0, 4)
                    recommendsRecommends = recommendsRecommend.subList(0, 4);
                }

            // Cards take positions 4 to 11 through HomeLatestRecommend.getRecommend, which is
            // called even when the list is null.
            if ((dirtyFlags & 0x6L) != 0) {

                        // read recommend.recommends.getRecommend(11)
                        recommendsRecommendGetRecommendReco11Recommend = HomeLatestRecommend.getRecommend(recommendsRecommend, 11);
                        // read recommend.recommends.getRecommend(4)
                        recommendsRecommendGetRecommendReco4Recommend = HomeLatestRecommend.getRecommend(recommendsRecommend, 4);
                        // read recommend.recommends.getRecommend(9)
                        recommendsRecommendGetRecommendReco9Recommend = HomeLatestRecommend.getRecommend(recommendsRecommend, 9);
                        // read recommend.recommends.getRecommend(6)
                        recommendsRecommendGetRecommendReco6Recommend = HomeLatestRecommend.getRecommend(recommendsRecommend, 6);
                        // read recommend.recommends.getRecommend(8)
                        recommendsRecommendGetRecommendReco8Recommend = HomeLatestRecommend.getRecommend(recommendsRecommend, 8);
                        // read recommend.recommends.getRecommend(10)
                        recommendsRecommendGetRecommendReco10Recommend = HomeLatestRecommend.getRecommend(recommendsRecommend, 10);
                        // read recommend.recommends.getRecommend(5)
                        recommendsRecommendGetRecommendReco5Recommend = HomeLatestRecommend.getRecommend(recommendsRecommend, 5);
                        // read recommend.recommends.getRecommend(7)
                        recommendsRecommendGetRecommendReco7Recommend = HomeLatestRecommend.getRecommend(recommendsRecommend, 7);
            }
        }
        // Card k (1 to 8) gets entry k + 3: homeCardRecommend1 gets position 4 and
        // homeCardRecommend8 gets position 11.
        if ((dirtyFlags & 0x6L) != 0) {

            this.homeCardRecommend1.setTag(recommendsRecommendGetRecommendReco4Recommend);
            this.homeCardRecommend2.setTag(recommendsRecommendGetRecommendReco5Recommend);
            this.homeCardRecommend3.setTag(recommendsRecommendGetRecommendReco6Recommend);
            this.homeCardRecommend4.setTag(recommendsRecommendGetRecommendReco7Recommend);
            this.homeCardRecommend5.setTag(recommendsRecommendGetRecommendReco8Recommend);
            this.homeCardRecommend6.setTag(recommendsRecommendGetRecommendReco9Recommend);
            this.homeCardRecommend7.setTag(recommendsRecommendGetRecommendReco10Recommend);
            this.homeCardRecommend8.setTag(recommendsRecommendGetRecommendReco11Recommend);
            // The selection listener goes on the container and is null when recommend is null.
            TvDataBindingAdapter.setOnSelectedListener(this.homeRecommends, recommendOnSelectedEventListener);
            // Each included binding gets the same entry as the tag of the card view that holds it,
            // so the content matches its card.
            this.mboundView2.setHomeRecommend(recommendsRecommendGetRecommendReco4Recommend);
            this.mboundView3.setHomeRecommend(recommendsRecommendGetRecommendReco5Recommend);
            this.mboundView4.setHomeRecommend(recommendsRecommendGetRecommendReco6Recommend);
            this.mboundView5.setHomeRecommend(recommendsRecommendGetRecommendReco7Recommend);
            this.mboundView6.setHomeRecommend(recommendsRecommendGetRecommendReco8Recommend);
            this.mboundView7.setHomeRecommend(recommendsRecommendGetRecommendReco9Recommend);
            this.mboundView8.setHomeRecommend(recommendsRecommendGetRecommendReco10Recommend);
            this.mboundView9.setHomeRecommend(recommendsRecommendGetRecommendReco11Recommend);
        }
        // The banner also runs on 0x1 alone, as it is the only view that uses the fragment
        // manager; setting just the manager gives 0x1 & 0x7 = 1, so only this call runs, with the
        // list read again from recommend.
        if ((dirtyFlags & 0x7L) != 0) {

            TvBannerDataBindingAdapter.setBanners(this.homeCardRecommendBanner, recommendsRecommends, listFragmentManager);
        }
        // Children run after the parent has handed them new values, so they bind within this same
        // pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView4);
        executeBindingsOn(mboundView5);
        executeBindingsOn(mboundView6);
        executeBindingsOn(mboundView7);
        executeBindingsOn(mboundView8);
        executeBindingsOn(mboundView9);
    }
    public static HomeRecommendBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With a parent given, DataBindingUtil inflates the layout and returns the binding for it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static HomeRecommendBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HomeRecommendBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_home_recommends, root, attachToRoot, bindingComponent);
    }
    public static HomeRecommendBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static HomeRecommendBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the resulting root directly.
        return bind(inflater.inflate(R.layout.fragment_home_recommends, null, false), bindingComponent);
    }
    public static HomeRecommendBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HomeRecommendBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for fragment_home_recommends can back this binding; anything else
        // throws before any view is mapped.
        if (!"layout/fragment_home_recommends_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeRecommendBinding(bindingComponent, view);
    }
}
