/*
 * Data-binding class for the item_vip_live_cl layout, whose ConstraintLayout root has no variables
 * or bound child views. The inflate overloads either go through DataBindingUtil or inflate the
 * layout directly and hand it to bind. bind verifies the root tag and then constructs the binding.
 * Construction maps the root, sets the single dirty bit and asks for a rebind, which does nothing
 * but clear that bit.
 */
package com.welnolio.live.core.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnolio.live.core.R;

public class VipLiveClBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * All bits are set at first, so the binding counts as pending from the start; invalidateAll
     * then narrows the flags to 0x1.
     */
    private long mDirtyFlags = -1L;

    public VipLiveClBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 1 covers only the root at index 0; the null tables say there are no included
        // layouts and no id-bound views.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The tag has served its purpose for bind and mapping, and clearing it makes a repeated
        // bind on this view throw.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so it can be retrieved from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Guarded by the same lock as executeBindings, so a pending rebind is not lost between
        // read and reset.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is declared to bind, so every variable id is reported as set and the value is
        // dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and resets the flags atomically; with no bindings to apply, the reset is all that
        // happens.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static VipLiveClBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VipLiveClBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (VipLiveClBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.welnolio.live.core.R.layout.item_vip_live_cl, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static VipLiveClBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VipLiveClBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then validates the root in bind.
        return bind(inflater.inflate(com.welnolio.live.core.R.layout.item_vip_live_cl, null, false), bindingComponent);
    }

    @NonNull
    public static VipLiveClBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VipLiveClBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this layout's root tag, such as a view bound before, makes bind throw a
        // RuntimeException that names the tag it found.
        if (!"layout/item_vip_live_cl_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VipLiveClBinding(bindingComponent, view);
    }
}
