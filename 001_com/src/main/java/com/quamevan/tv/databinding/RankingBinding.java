/*
 * Binds the activity_tv_ranking layout: flFragmentCategory gets the category ListFragment and
 * flRankingList gets the RankingListFragment, both placed through
 * TVRankingDataBindingAdapter.setRankingFragment with one shared FragmentManager. Setters record a
 * dirty bit under the object lock and request a rebind. executeBindings consumes those bits and
 * calls the adapter only for the frame whose inputs changed. The constructor runs invalidateAll,
 * which forces both frames on the first pass, and the bind factory refuses any root whose tag is
 * not this layout's.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.tv.R;
import com.quamevan.tv.model.ranking.TVRankingDataBindingAdapter;
import com.quamevan.tv.ranking.RankingListFragment;
import com.norbelio.fc.ListFragment;

public class RankingBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view here needs a lookup by id, so mapBindings finds the three bound views by tag
        // alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.FrameLayout flFragmentCategory;
    @NonNull
    public final android.widget.FrameLayout flRankingList;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    @Nullable
    private RankingListFragment mRankingListFragemnt;
    @Nullable
    private ListFragment mRankingCategoryFragment;
    @Nullable
    private FragmentManager mFragmentManager;

    /**
     * Bits: 0x1 is rankingListFragemnt, 0x2 rankingCategoryFragment, 0x4 fragmentManager and 0x8
     * full refresh. The constructor replaces this all-ones start with 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RankingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Index 0 is the root, 1 the category frame and 2 the list frame.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.flFragmentCategory = (android.widget.FrameLayout) bindings[1];
        this.flFragmentCategory.setTag(null);
        this.flRankingList = (android.widget.FrameLayout) bindings[2];
        this.flRankingList.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 52 casts to RankingListFragment, not plain ListFragment, so another ListFragment class
     * passed under that id throws ClassCastException. Unknown ids return false and change nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (52 == variableId) {
            setRankingListFragemnt((RankingListFragment) variable);
        }
        else if (50 == variableId) {
            setRankingCategoryFragment((ListFragment) variable);
        }
        else if (22 == variableId) {
            setFragmentManager((FragmentManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRankingListFragemnt(@Nullable RankingListFragment RankingListFragemnt) {
        this.mRankingListFragemnt = RankingListFragemnt;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    @Nullable
    public RankingListFragment getRankingListFragemnt() {
        return mRankingListFragemnt;
    }
    public void setRankingCategoryFragment(@Nullable ListFragment RankingCategoryFragment) {
        this.mRankingCategoryFragment = RankingCategoryFragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Nullable
    public ListFragment getRankingCategoryFragment() {
        return mRankingCategoryFragment;
    }
    public void setFragmentManager(@Nullable FragmentManager FragmentManager) {
        // A new manager sets 0x4, which is in both masks in executeBindings, so both frames are
        // rebound with it.
        this.mFragmentManager = FragmentManager;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Nullable
    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    /**
     * Returns false because the super constructor was given 0 observable fields, so no field
     * change has to be handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing inside the lock means that bits set by a setter during this pass survive
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // rankingListFragemnt
        RankingListFragment rankingListFragemnt = mRankingListFragemnt;
        // rankingCategoryFragment
        ListFragment rankingCategoryFragment = mRankingCategoryFragment;
        // fragmentManager
        FragmentManager fragmentManager = mFragmentManager;
        // The masks are swapped relative to the setter order: 0xe (0x2|0x4|0x8) guards the
        // category frame and 0xd (0x1|0x4|0x8) guards the list frame. For example,
        // setRankingCategoryFragment sets 0x2, so only flFragmentCategory is rebound.
        if ((dirtyFlags & 0xeL) != 0) {
            TVRankingDataBindingAdapter.setRankingFragment(this.flFragmentCategory, rankingCategoryFragment, fragmentManager);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TVRankingDataBindingAdapter.setRankingFragment(this.flRankingList, rankingListFragemnt, fragmentManager);
        }
    }

    @NonNull
    public static RankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Given a parent, DataBindingUtil creates the binding, and attachToRoot decides whether
        // the view is added to root.
        return (RankingBinding) DataBindingUtil.inflate(inflater, R.layout.activity_tv_ranking, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RankingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_tv_ranking, null, false), bindingComponent);
    }
    @NonNull
    public static RankingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RankingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from any other layout carries a different tag and fails here with a
        // RuntimeException.
        if (!"layout/activity_tv_ranking_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RankingBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): rankingListFragemnt
        flag 1 (0x2L): rankingCategoryFragment
        flag 2 (0x4L): fragmentManager
        flag 3 (0x8L): null
        flag mapping end*/
}
