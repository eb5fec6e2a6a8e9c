/*
 * Binds the fragment_ranking_list layout: a TextView shows the string held in the title's
 * ObservableField, and flFragmentList gets a ListFragment through
 * TVRankingDataBindingAdapter.setRankingFragment. Unlike the plain variables, title.data is
 * observed. executeBindings registers a listener on it in slot 0, and when that field changes,
 * onFieldChange sets its own dirty bit so the text is reread without another setTitle call.
 * Setters, the observed field and invalidateAll all feed one dirty bitmask, which executeBindings
 * consumes under the object lock.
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
import com.quamevan.tv.model.ranking.RankingListTitle;
import com.quamevan.tv.model.ranking.TVRankingDataBindingAdapter;
import com.norbelio.fc.ListFragment;

public class RankingListBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.FrameLayout flFragmentList;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvRankingListTitle;
    // variables
    @Nullable
    private RankingListTitle mTitle;
    @Nullable
    private ListFragment mRankingListFragment;
    @Nullable
    private FragmentManager mFragmentManager;

    /**
     * Bits: 0x1 is the title.data content, 0x2 fragmentManager, 0x4 title, 0x8 rankingListFragment
     * and 0x10 full refresh. The constructor's invalidateAll replaces the all-ones start with
     * 0x10.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RankingListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable-field slot, used as local field id 0 for title.data.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.flFragmentList = (android.widget.FrameLayout) bindings[2];
        this.flFragmentList.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvRankingListTitle = (android.widget.TextView) bindings[1];
        this.tvRankingListTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in both masks (0x15 and 0x1a), so a full refresh rereads the title and
                // also rebinds the frame.
                mDirtyFlags = 0x10L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids match those the setters pass to notifyPropertyChanged. An unknown id returns
        // false and changes nothing.
        if (22 == variableId) {
            setFragmentManager((FragmentManager) variable);
        }
        else if (69 == variableId) {
            setTitle((RankingListTitle) variable);
        }
        else if (53 == variableId) {
            setRankingListFragment((ListFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFragmentManager(@Nullable FragmentManager FragmentManager) {
        this.mFragmentManager = FragmentManager;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Nullable
    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }
    public void setTitle(@Nullable RankingListTitle Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    @Nullable
    public RankingListTitle getTitle() {
        return mTitle;
    }
    public void setRankingListFragment(@Nullable ListFragment RankingListFragment) {
        this.mRankingListFragment = RankingListFragment;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    @Nullable
    public ListFragment getRankingListFragment() {
        return mRankingListFragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; any other slot returns false, which means no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleData((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true tells the base class that the binding is dirty, so a rebind is scheduled.
     * Only field id 0 counts as a change, and any other id is ignored.
     */
    private boolean onChangeTitleData(android.databinding.ObservableField<java.lang.String> TitleData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleDataGet = null;
            // localize variables for thread safety
            // fragmentManager
            FragmentManager fragmentManager = mFragmentManager;
            // title
            RankingListTitle title = mTitle;
            // rankingListFragment
            ListFragment rankingListFragment = mRankingListFragment;
            // title.data
            android.databinding.ObservableField<java.lang.String> titleData = null;
            // title.data != null
            boolean titleDataJavaLangObjectNull = false;
            // title != null
            boolean titleJavaLangObjectNull = false;

        // 0x15 is 0x1|0x4|0x10, so the text is recomputed when the title object, its field's value
        // or everything changed. For example, setTitle(t) sets 0x4, which hits 0x15 but not 0x1a,
        // so the fragment frame is left alone.
        if ((dirtyFlags & 0x15L) != 0) {
            // A null title leaves titleData null, which clears listener slot 0 and sets the
            // TextView to null text.
            titleJavaLangObjectNull = (title) != (null);
            if (titleJavaLangObjectNull) {
                titleData = title.data;
            }

            // Moves the listener in slot 0 to whichever field the current title holds, or clears
            // it when there is none. This runs on every title change, so only the current field
            // can trigger rebinds.
            updateRegistration(0, titleData);
            titleDataJavaLangObjectNull = (titleData) != (null);
            if (titleDataJavaLangObjectNull) {
                // If the field exists but holds null, titleDataGet stays null as well.
                titleDataGet = titleData.get();
            }
        }
        // 0x1a is 0x2|0x8|0x10: a new FragmentManager or fragment rebinds the frame, while a title
        // or title-text change does not.
        if ((dirtyFlags & 0x1aL) != 0) {
            TVRankingDataBindingAdapter.setRankingFragment(this.flFragmentList, rankingListFragment, fragmentManager);
        }
        // Same mask as the computation above, but applied after the frame call, so the fragment is
        // placed before the title text is set.
        if ((dirtyFlags & 0x15L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRankingListTitle, titleDataGet);
        }
    }

    @NonNull
    public static RankingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RankingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (RankingListBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_ranking_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RankingListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RankingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_ranking_list, null, false), bindingComponent);
    }
    @NonNull
    public static RankingListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RankingListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_ranking_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RankingListBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): title.data
        flag 1 (0x2L): fragmentManager
        flag 2 (0x4L): title
        flag 3 (0x8L): rankingListFragment
        flag 4 (0x10L): null
        flag mapping end*/
}
