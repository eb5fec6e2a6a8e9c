/*
 * Binds a layout holding two FrameLayout containers to three variables: a FragmentManager and two
 * Fragments. Each container, with the manager and its own fragment, is passed to
 * VipLiveChannelBindingAdapter.bindFragment. Setters store a value, set one bit in mDirtyFlags and
 * call requestRebind. executeBindings later takes and clears the flags under the instance lock and
 * rebinds only the containers whose inputs changed. The static inflate and bind factories create
 * instances, and the constructor marks everything dirty so the first pass binds both containers.
 */
package com.welnolio.live.core.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welnolio.live.core.R;

public class VipChannelBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the white line view is looked up through this id table, at slot 3; the root and
        // both containers at slots 0 to 2 are matched by their binding tags, which the constructor
        // then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_white_line, 3);
    }
    @NonNull
    public final View viewWhiteLine;
    @NonNull
    public final FrameLayout vlCategories;
    @NonNull
    public final FrameLayout vlChannels;
    @NonNull
    private final ConstraintLayout rootLayout;
    // fields
    @Nullable
    private FragmentManager mFmm;
    @Nullable
    private Fragment mFmCategories;
    @Nullable
    private Fragment mFmChannels;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public VipChannelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 is the number of bound views and the length of the returned array, so every index read
        // below must stay under it.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.viewWhiteLine = (View) bindings[3];
        this.vlCategories = (FrameLayout) bindings[1];
        this.vlCategories.setTag(null);
        this.vlChannels = (FrameLayout) bindings[2];
        this.vlChannels.setTag(null);
        setRootTag(root);
        // invalidate target binding;
        invalidateAll();
    }

    /**
     * Sets only bit 0x8, which both masks in executeBindings include, so a full invalidation
     * rebinds both containers even when no variable bit is set.
     */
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each known variable id goes to its typed setter, so a value of the wrong type throws
        // ClassCastException; any other id returns false and changes nothing.
        if (21 == variableId) {
            setFmm((FragmentManager) variable);
        }
        else if (19 == variableId) {
            setFmCategories((Fragment) variable);
        }
        else if (20 == variableId) {
            setFmChannels((Fragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFmm(@Nullable FragmentManager Fmm) {
        this.mFmm = Fmm;
        synchronized(this) {
            // Bit 0x1 marks the manager, which both containers depend on.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Nullable
    public FragmentManager getFmm() {
        return mFmm;
    }
    public void setFmCategories(@Nullable Fragment FmCategories) {
        this.mFmCategories = FmCategories;
        synchronized(this) {
            // Bit 0x2 affects only the categories container.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Nullable
    public Fragment getFmCategories() {
        return mFmCategories;
    }
    public void setFmChannels(@Nullable Fragment FmChannels) {
        this.mFmChannels = FmChannels;
        synchronized(this) {
            // Bit 0x4 affects only the channels container.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Nullable
    public Fragment getFmChannels() {
        return mFmChannels;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so field change callbacks never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags together under the lock means a setter running during
        // this pass sets a fresh bit and gets its own rebind instead of being erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FragmentManager fmm = mFmm;
        Fragment fmCategories = mFmCategories;
        Fragment fmChannels = mFmChannels;

        // Mask 0xb is 0x8 | 0x2 | 0x1; for example, after only setFmChannels the flags are 0x4,
        // and 0x4 & 0xb is 0, so the categories container is skipped.
        if ((dirtyFlags & 0xbL) != 0) {
            VipLiveChannelBindingAdapter.bindFragment(this.vlCategories, fmm, fmCategories);
        }
        // Mask 0xd is 0x8 | 0x4 | 0x1, so with flags 0x4 this gives 4 and only the channels
        // container is rebound.
        if ((dirtyFlags & 0xdL) != 0) {
            VipLiveChannelBindingAdapter.bindFragment(this.vlChannels, fmm, fmChannels);
        }
    }

    @NonNull
    public static VipChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VipChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (VipChannelBinding)DataBindingUtil.<VipChannelBinding>inflate(inflater, com.quamevan.tv.R.layout.fg_vip_live_channel, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static VipChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VipChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.quamevan.tv.R.layout.fg_vip_live_channel, null, false), bindingComponent);
    }
    @NonNull
    public static VipChannelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VipChannelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's data binding tag; any other view, including one
        // with no tag, fails with a RuntimeException naming the tag found.
        if (!"layout/fg_vip_live_channel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VipChannelBinding(bindingComponent, view);
    }
}
