package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norbelio.fc.ListFragment;
import com.quamevan.tv.R;
import com.quamevan.tv.model.home.HomeLatestRecommend;
import com.quamevan.tv.model.home.TvHomeDataBindingAdapter;

/**
 * Binds fragment_home_rec_main: attaches the button list to homeButtons and the recommend list to
 * homeRecList, both through the list fragment manager.
 */
public class RecommendMainMovieBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final FrameLayout homeButtons;
    @NonNull
    public final FrameLayout homeRecList;
    @Nullable
    private HomeLatestRecommend mHomeLatestRecommend;
    @Nullable
    private ListFragment mListFragment;
    @Nullable
    private FragmentManager mListFragmentManager;
    @Nullable
    private ListFragment mRecommendListFragment;
    // 0x1: homeLatestRecommend, 0x2: listFragment, 0x4: listFragmentManager, 0x8: recommendListFragment, 0x10: invalidateAll
    private long mDirtyFlags = -1;

    public RecommendMainMovieBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.homeButtons = (FrameLayout) bindings[1];
        this.homeButtons.setTag(null);
        this.homeRecList = (FrameLayout) bindings[2];
        this.homeRecList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (27 == variableId) {
            setHomeLatestRecommend((HomeLatestRecommend) variable);
        } else if (40 == variableId) {
            setListFragment((ListFragment) variable);
        } else if (41 == variableId) {
            setListFragmentManager((FragmentManager) variable);
        } else if (57 == variableId) {
            setRecommendListFragment((ListFragment) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setHomeLatestRecommend(@Nullable HomeLatestRecommend HomeLatestRecommend) {
        this.mHomeLatestRecommend = HomeLatestRecommend;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Nullable
    public HomeLatestRecommend getHomeLatestRecommend() {
        return mHomeLatestRecommend;
    }

    public void setListFragment(@Nullable ListFragment ListFragment) {
        this.mListFragment = ListFragment;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Nullable
    public ListFragment getListFragment() {
        return mListFragment;
    }

    public void setListFragmentManager(@Nullable FragmentManager ListFragmentManager) {
        this.mListFragmentManager = ListFragmentManager;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Nullable
    public FragmentManager getListFragmentManager() {
        return mListFragmentManager;
    }

    public void setRecommendListFragment(@Nullable ListFragment RecommendListFragment) {
        this.mRecommendListFragment = RecommendListFragment;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Nullable
    public ListFragment getRecommendListFragment() {
        return mRecommendListFragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x17L) != 0) {
            TvHomeDataBindingAdapter.setSelectedListener(this.homeButtons, mListFragment, mHomeLatestRecommend, mListFragmentManager);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TvHomeDataBindingAdapter.setRecFragment(this.homeRecList, mRecommendListFragment, mListFragmentManager);
        }
    }

    @NonNull
    public static RecommendMainMovieBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (RecommendMainMovieBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_home_rec_main, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecommendMainMovieBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_home_rec_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecommendMainMovieBinding(bindingComponent, view);
    }
}
