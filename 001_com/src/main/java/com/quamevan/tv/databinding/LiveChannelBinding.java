/*
 * Binds the fragment_live_channel layout: each of two FrameLayouts gets a ListFragment through
 * TVLiveingDataBindingAdapter.setRankingFragment, and both share one FragmentManager variable.
 * Each setter stores its value, ORs one dirty bit in under the object lock and requests a rebind.
 * executeBindings later takes and clears those bits and calls the adapter only for frames whose
 * inputs changed. The constructor ends with invalidateAll, so the first pass binds both frames
 * even if no variable was set, and the bind factory checks the root tag before construction.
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
import com.quamevan.tv.live.TVLiveingDataBindingAdapter;
import com.norbelio.fc.ListFragment;

public class LiveChannelBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // view_white_line has an id but no binding expression, so this entry is what makes
        // mapBindings put it at index 3 for viewWhiteLine.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_white_line, 3);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout flLiveCategoryFg;
    @NonNull
    public final android.widget.FrameLayout flLiveChannelFg;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final View viewWhiteLine;
    // variables
    @Nullable
    private ListFragment mLeftCategoryFragment;
    @Nullable
    private ListFragment mLeftChannelFragment;
    @Nullable
    private FragmentManager mFragmentManager;

    /**
     * Bits: 0x1 is leftCategoryFragment, 0x2 leftChannelFragment, 0x4 fragmentManager and 0x8 full
     * refresh. The constructor's invalidateAll replaces this all-ones start value with 0x8 before
     * any pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LiveChannelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Index 0 is the root RelativeLayout, 1 the channel frame, 2 the category frame and 3 the
        // white line; the bound views then have their tags cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.flLiveCategoryFg = (android.widget.FrameLayout) bindings[2];
        this.flLiveCategoryFg.setTag(null);
        this.flLiveChannelFg = (android.widget.FrameLayout) bindings[1];
        this.flLiveChannelFg.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewWhiteLine = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not ORed: 0x8 is in both masks in executeBindings, so one pass rebinds
                // both frames from the current fields.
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
     * Routes a generic variable id to its typed setter, using the same ids the setters pass to
     * notifyPropertyChanged. An unknown id changes nothing and returns false, and a value of the
     * wrong type for a known id throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (37 == variableId) {
            setLeftCategoryFragment((ListFragment) variable);
        }
        else if (38 == variableId) {
            setLeftChannelFragment((ListFragment) variable);
        }
        else if (22 == variableId) {
            setFragmentManager((FragmentManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLeftCategoryFragment(@Nullable ListFragment LeftCategoryFragment) {
        // Only the dirty bit is guarded by the lock. A null value still marks the category frame
        // dirty and reaches the adapter as null.
        this.mLeftCategoryFragment = LeftCategoryFragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Nullable
    public ListFragment getLeftCategoryFragment() {
        return mLeftCategoryFragment;
    }
    public void setLeftChannelFragment(@Nullable ListFragment LeftChannelFragment) {
        this.mLeftChannelFragment = LeftChannelFragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Nullable
    public ListFragment getLeftChannelFragment() {
        return mLeftChannelFragment;
    }
    public void setFragmentManager(@Nullable FragmentManager FragmentManager) {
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock: a setter that runs during this pass sets bits in
            // the fresh mDirtyFlags, which causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // leftCategoryFragment
        ListFragment leftCategoryFragment = mLeftCategoryFragment;
        // leftChannelFragment
        ListFragment leftChannelFragment = mLeftChannelFragment;
        // fragmentManager
        FragmentManager fragmentManager = mFragmentManager;
        // 0xd is 0x1|0x4|0x8. For example, setLeftChannelFragment alone sets 0x2, which misses 0xd
        // but hits 0xe (0x2|0x4|0x8), so only flLiveChannelFg is rebound; setFragmentManager sets
        // 0x4 and rebinds both frames.
        if ((dirtyFlags & 0xdL) != 0) {
            TVLiveingDataBindingAdapter.setRankingFragment(this.flLiveCategoryFg, leftCategoryFragment, fragmentManager);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TVLiveingDataBindingAdapter.setRankingFragment(this.flLiveChannelFg, leftChannelFragment, fragmentManager);
        }
    }

    @NonNull
    public static LiveChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LiveChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LiveChannelBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_live_channel, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LiveChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LiveChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check applies on this
        // path too.
        return bind(inflater.inflate(R.layout.fragment_live_channel, null, false), bindingComponent);
    }
    @NonNull
    public static LiveChannelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LiveChannelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root not inflated from fragment_live_channel fails here with a RuntimeException
        // instead of a bad cast of its children.
        if (!"layout/fragment_live_channel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LiveChannelBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): leftCategoryFragment
        flag 1 (0x2L): leftChannelFragment
        flag 2 (0x4L): fragmentManager
        flag 3 (0x8L): null
        flag mapping end*/
}
