/*
 * Binds a FilterCategoryListItem to a layout of a RelativeLayout root and one TextView, and keeps
 * both views in step with three observable fields of the item's data object. A setter or an
 * observable callback ORs a bit into mDirtyFlags and asks for a rebind. executeBindings later
 * takes and clears those bits under the object lock. It then re-reads only the values whose bits
 * are set, moves the listeners onto the observables it read, and pushes the values into the views
 * through binding adapters. The static inflate and bind methods create instances, and bind rejects
 * any view whose tag does not name the expected layout.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.tv.model.filter.FilterCategoryListItem;

/**
 * The bits of mDirtyFlags follow the flag mapping below: bits 0 to 2 are the isSelected, text and
 * bgc observables, bit 3 is the item itself, and bit 4 is set by invalidateAll.
 */
public class ItemFilterTypeBinding extends ViewDataBinding {

    /**
     * Both are null, so mapBindings looks for no included layouts and no id-only views, and
     * collects just the two tagged views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * The root view, which receives the bgc value through setSelectedBackground.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Receives the text value through setText, and the isSelected value through
     * setSelectedTextColor.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * May be null; executeBindings then reads every observable as null and drops all three
     * registrations.
     */
    @Nullable
    private FilterCategoryListItem mFilterCategoryListItem;
    /**
     * Every access is inside synchronized(this). It starts with all bits set, but the
     * constructor's invalidateAll replaces that with 0x10.
     */
    private long mDirtyFlags = -1;

    public ItemFilterTypeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of listener slots, numbered 0 to 2, that updateRegistration and
        // onFieldChange use. The 2 given to mapBindings is the size of the bindings array, one
        // entry per bound view.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout marker from each bound view once the view has been found.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root. invalidateAll comes after both view fields are
        // assigned, so the first pass finds them set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, because bit 4 alone is enough: every mask tested in
            // executeBindings contains 0x10, so all values are re-read and all views updated.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any non-zero bit is a change not yet pushed to the views. Only executeBindings resets
        // the field to 0.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 10 is handled. For any other id the binding is left unchanged and false
        // is returned.
        if (10 == variableId) {
            // A value of another type throws ClassCastException here.
            setFilterCategoryListItem((FilterCategoryListItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFilterCategoryListItem(@Nullable FilterCategoryListItem FilterCategoryListItem) {
        // The item is stored before the bit is set, so a pass that sees 0x8 reads the new item.
        // Bit 3 is in masks 0x19, 0x1a and 0x1c, so replacing the item refreshes all three view
        // values and moves all three registrations onto the new item's observables.
        this.mFilterCategoryListItem = FilterCategoryListItem;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Nullable
    public FilterCategoryListItem getFilterCategoryListItem() {
        return mFilterCategoryListItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateRegistration: 0 is
        // isSelected, 1 is text and 2 is bgc. A true result lets the base class schedule a rebind.
        // An unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeFilterCategoryListItemDataIsSelected((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeFilterCategoryListItemDataText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeFilterCategoryListItemDataBgc((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFilterCategoryListItemDataIsSelected(android.databinding.ObservableField<java.lang.Boolean> FilterCategoryListItemDataIsSelected, int fieldId) {
        switch (fieldId) {
            // 0: the whole observable changed
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        // Any other fieldId is ignored, so nothing is marked dirty.
        return false;
    }

    private boolean onChangeFilterCategoryListItemDataText(android.databinding.ObservableField<java.lang.String> FilterCategoryListItemDataText, int fieldId) {
        // Bit 1 (0x2) is tested only by mask 0x1a. A text change therefore re-reads text and calls
        // setText, and leaves the background and text colour alone.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeFilterCategoryListItemDataBgc(android.databinding.ObservableField<java.lang.Integer> FilterCategoryListItemDataBgc, int fieldId) {
        // Bit 2 (0x4) is tested only by mask 0x1c, which covers the bgc read and the
        // setSelectedBackground call.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a change that arrives during this pass
        // sets new bits and causes another pass, instead of being wiped out.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer filterCategoryListItemDataBgcGet = null;
        java.lang.Boolean filterCategoryListItemDataIsSelectedGet = null;
        com.quamevan.tv.model.filter.FilterCategoryListItem filterCategoryListItem = mFilterCategoryListItem;
        java.lang.String filterCategoryListItemDataTextGet = null;
        com.quamevan.tv.model.filter.FilterCategoryItemButton dataObj = null;
        android.databinding.ObservableField<java.lang.Boolean> filterCategoryListItemDataIsSelected = null;
        android.databinding.ObservableField<java.lang.String> filterCategoryListItemDataText = null;
        android.databinding.ObservableField<java.lang.Integer> filterCategoryListItemDataBgc = null;

        // 0x1f covers every bit, so this block runs whenever anything is dirty. The item's data is
        // read once and shared by the three branches below.
        if ((dirtyFlags & 0x1fL) != 0) {


            if (filterCategoryListItem != null) {
                // read filterCategoryListItem.data
                dataObj = filterCategoryListItem.getData();
            }


            // 0x19 is bits 0, 3 and 4. Example: only isSelected changed, so the flags are 0x1.
            // Then 0x1 & 0x19 = 0x1 and this branch runs, while 0x1 & 0x1a and 0x1 & 0x1c are both
            // 0, so text and bgc are neither re-read nor re-applied.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (dataObj != null) {
                        // read filterCategoryListItem.data.isSelected
                        filterCategoryListItemDataIsSelected = dataObj.isSelected;
                    }
                    // This also runs when the observable is null, and the slot then loses its old
                    // listener. With a new observable the listener moves to it, so later
                    // isSelected changes reach onFieldChange as slot 0.
                    updateRegistration(0, filterCategoryListItemDataIsSelected);

                    if (filterCategoryListItemDataIsSelected != null) {
                        filterCategoryListItemDataIsSelectedGet = filterCategoryListItemDataIsSelected.get();
                    }
            }
            // 0x1a is bits 1, 3 and 4, the text slot plus the item and invalidate bits.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (dataObj != null) {
                        // read filterCategoryListItem.data.text
                        filterCategoryListItemDataText = dataObj.text;
                    }
                    updateRegistration(1, filterCategoryListItemDataText);

                    if (filterCategoryListItemDataText != null) {
                        filterCategoryListItemDataTextGet = filterCategoryListItemDataText.get();
                    }
            }
            // 0x1c is bits 2, 3 and 4, the bgc slot plus the item and invalidate bits.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (dataObj != null) {
                        // read filterCategoryListItem.data.bgc
                        filterCategoryListItemDataBgc = dataObj.bgc;
                    }
                    updateRegistration(2, filterCategoryListItemDataBgc);

                    if (filterCategoryListItemDataBgc != null) {
                        filterCategoryListItemDataBgcGet = filterCategoryListItemDataBgc.get();
                    }
            }
        }
        // The view updates use the same masks as the reads, so each adapter gets a freshly read
        // value, or null when the item, its data or the observable is null.
        if ((dirtyFlags & 0x1cL) != 0) {

            com.quamevan.tv.model.BaseDataBindingAdapter.setSelectedBackground(this.mboundView0, filterCategoryListItemDataBgcGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, filterCategoryListItemDataTextGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.quamevan.tv.model.BaseDataBindingAdapter.setSelectedTextColor(this.mboundView1, filterCategoryListItemDataIsSelectedGet);
        }
    }
    // flag mapping
    //   flag 0 (0x1L): filterCategoryListItem.data.isSelected
    //   flag 1 (0x2L): filterCategoryListItem.data.text
    //   flag 2 (0x4L): filterCategoryListItem.data.bgc
    //   flag 3 (0x8L): filterCategoryListItem
    //   flag 4 (0x10L): null
    // flag mapping end

    @NonNull
    public static ItemFilterTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFilterTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally into root, and returns the binding it
        // creates for the inflated view.
        return (ItemFilterTypeBinding) DataBindingUtil.<ItemFilterTypeBinding>inflate(inflater, com.quamevan.tv.R.layout.item_filter_type_buttons, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemFilterTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFilterTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then checks and wraps the view through
        // bind.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.item_filter_type_buttons, null, false), bindingComponent);
    }

    @NonNull
    public static ItemFilterTypeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFilterTypeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this exact layout marker string. A null or different tag, such as
        // one from a view of another layout, throws a RuntimeException that includes the tag.
        if (!"layout-v4/item_filter_type_buttons_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFilterTypeBinding(bindingComponent, view);
    }
}
