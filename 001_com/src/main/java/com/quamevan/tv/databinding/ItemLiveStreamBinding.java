/*
 * Binds a LiveStreamItem to a two-view row. The root RelativeLayout and a left icon follow the
 * item's observable isSelected flag, and a TextView shows the definition string of the item's
 * stream data. A new item (setItem or setVariable), a change to the registered isSelected field,
 * or invalidateAll each set a bit in mDirtyFlags and ask for a rebind. executeBindings later takes
 * and clears those bits and touches only the views they select. Instances come from the static
 * inflate and bind factories, which require a view carrying this layout's tag.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.model.live.LiveStreamItem;

public class ItemLiveStreamBinding extends ViewDataBinding {
    @Nullable
        private static final IncludedLayouts sIncludes = null;
    @Nullable
        private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    // item
    @Nullable
    private LiveStreamItem mItem;
    // runtime
    // 0x1: item.isSelected, 0x2: item, 0x4: invalidateAll
    private long mDirtyFlags = -1;

    public ItemLiveStreamBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 sizes the observer slots: only one observable, item.isSelected, is tracked, under
        // local field id 0.
        super(bindingComponent, root, 1);
        // Finds the 2 bound views. Both lookup tables are null, so there are no included layouts
        // and no views bound by id only.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The tag only served to locate the view during mapBindings and is cleared once the view
        // is held.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Queues the first full bind. With mItem still null, both views receive null values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Replaces the flags rather than ORing them, because the 0x4 bit alone matches
                // every mask in executeBindings and so rebinds every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The initial value of -1 also counts as pending until the first executeBindings
            // clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // This binding accepts only one variable id. Any other id leaves the binding unchanged
            // and returns false.
            if (33 == variableId) {
                setItem((LiveStreamItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setItem(@Nullable LiveStreamItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Announces the change under the same id that setVariable accepts, then schedules the
        // rebind that picks up bit 0x2.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Nullable
    public LiveStreamItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only one, registered for item.isSelected in executeBindings, so
                // any other slot returns false.
                return onChangeItemIsSelected((android.databinding.ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemIsSelected(android.databinding.ObservableField<Boolean> ItemIsSelected, int fieldId) {
        // ObservableField reports its own changes with field id 0. Only that case marks the
        // selected state dirty and returns true, which requests a rebind.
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
        // Snapshots and clears the flags under the lock, so a change arriving mid-bind sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quamevan.player.live.Stream itemData = null;
        com.quamevan.tv.model.live.LiveStreamItem item = mItem;
        java.lang.String ItemDataDefinition = null;
        java.lang.Boolean itemIsSelectedGet = null;
        android.databinding.ObservableField<java.lang.Boolean> itemIsSelected = null;

        // Any bit matches 0x7. The listener in slot 0 is moved to the current item's isSelected
        // field, so a replaced item stops driving this row.
        if ((dirtyFlags & 0x7L) != 0) {


            if (item != null) {
                // read item.isSelected
                itemIsSelected = item.isSelected;
            }
            updateRegistration(0, itemIsSelected);


            if (itemIsSelected != null) {
                // read item.isSelected.get()
                itemIsSelectedGet = itemIsSelected.get();
            }
        }
        // Mask 0x6 skips a pure selection change. Example: dirtyFlags 0x1 gives 0x1 & 0x6 == 0, so
        // the text stays as is while the background and icon below are rebound.
        if ((dirtyFlags & 0x6L) != 0) {

                if (item != null) {
                    // read item.data
                    itemData = item.getData();
                }
                if (itemData != null) {
                    // read item.data.definition
                    ItemDataDefinition = itemData.getDefinition();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            com.quamevan.tv.model.BaseDataBindingAdapter.setSourceSelected(this.mboundView0, itemIsSelectedGet);
            // itemIsSelectedGet stays null when the item or its isSelected field is null, and the
            // adapter receives that null as is.
            com.quamevan.tv.model.BaseDataBindingAdapter.setLeftIcon(this.mboundView1, getDrawableFromResource(mboundView1, R.drawable.ic_source_selected), itemIsSelectedGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, ItemDataDefinition);
        }
    }
    @NonNull
    public static ItemLiveStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLiveStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, so the view is attached to root when attachToRoot is true.
        return (ItemLiveStreamBinding)DataBindingUtil.inflate(inflater, com.quamevan.tv.R.layout.item_live_stream, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemLiveStreamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLiveStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds directly, so the result is not attached to any
        // container.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.item_live_stream, null, false), bindingComponent);
    }
    @NonNull
    public static ItemLiveStreamBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLiveStreamBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, fails this check and throws before any
        // binding is built.
        if (!"layout/item_live_stream_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLiveStreamBinding(bindingComponent, view);
    }
}
