/*
 * Binds a FilterYearListItem to a layout of a RelativeLayout root and one TextView, with three
 * observable fields of the item's data driving the background, the text and the selected text
 * colour. Setters and observable callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears the bits under the lock, re-reads what they name, re-registers
 * the observable listeners and applies the values through binding adapters. The static inflate and
 * bind methods create instances, and bind checks the root view's layout tag first.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.tv.model.filter.FilterYearListItem;

/**
 * The flag mapping below gives the bit layout, which differs from the category binding: bit 1 is
 * bgc and bit 2 is text. Bit 0 is isSelected, bit 3 is the item and bit 4 is set by invalidateAll.
 */
public class ItemFilterYearBinding extends ViewDataBinding {

    /**
     * With both null, mapBindings collects only the two tagged views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * The root, which receives the bgc value.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Null is allowed and clears every registration on the next pass.
     */
    @Nullable
    private FilterYearListItem mFilterYearListItem;
    /**
     * Read and written only under synchronized(this). The constructor's invalidateAll overwrites
     * the starting value with 0x10.
     */
    private long mDirtyFlags = -1;

    public ItemFilterYearBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 sets up listener slots 0 to 2, matching the three updateRegistration calls.
        // mapBindings returns two views.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Drops the layout marker from each view once it has been located.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Runs last, so the first pass finds both view fields assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 appears in every mask in executeBindings, so setting it alone re-reads and
            // re-applies everything.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings clears the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 15 is the only one accepted. Any other id returns false and changes nothing.
        if (15 == variableId) {
            setFilterYearListItem((FilterYearListItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFilterYearListItem(@Nullable FilterYearListItem FilterYearListItem) {
        // The item is written before the bit is set, so a pass that sees 0x8 reads the new item.
        // 0x8 is in masks 0x19, 0x1a and 0x1c, so all three values are re-read and all listeners
        // move to the new item's observables.
        this.mFilterYearListItem = FilterYearListItem;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public FilterYearListItem getFilterYearListItem() {
        return mFilterYearListItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slots follow the updateRegistration calls: 0 is isSelected, 1 is bgc and 2 is text.
        // True asks the base class for a rebind. Other slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeFilterYearListItemDataIsSelected((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeFilterYearListItemDataBgc((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2:
                return onChangeFilterYearListItemDataText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFilterYearListItemDataIsSelected(android.databinding.ObservableField<java.lang.Boolean> FilterYearListItemDataIsSelected, int fieldId) {
        switch (fieldId) {
            // 0: the whole observable changed
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        // Only fieldId 0 marks the binding dirty. Any other id is ignored.
        return false;
    }

    private boolean onChangeFilterYearListItemDataBgc(android.databinding.ObservableField<java.lang.Integer> FilterYearListItemDataBgc, int fieldId) {
        // Sets bit 1 (0x2), which only mask 0x1a tests. A bgc change therefore re-reads bgc and
        // calls only setSelectedBackground.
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

    private boolean onChangeFilterYearListItemDataText(android.databinding.ObservableField<java.lang.String> FilterYearListItemDataText, int fieldId) {
        // Sets bit 2 (0x4), which only mask 0x1c tests. A text change therefore re-reads text and
        // calls only setText.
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
        // Taking and zeroing the flags together means a change that arrives mid-pass sets new bits
        // and triggers another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String filterYearListItemDataTextGet = null;
        java.lang.Boolean filterYearListItemDataIsSelectedGet = null;
        com.quamevan.tv.model.filter.FilterYearListItem filterYearListItem = mFilterYearListItem;
        java.lang.Integer filterYearListItemDataBgcGet = null;
        com.quamevan.tv.model.filter.FilterYearButton dataObj = null;
        android.databinding.ObservableField<java.lang.Boolean> filterYearListItemDataIsSelected = null;
        android.databinding.ObservableField<java.lang.Integer> filterYearListItemDataBgc = null;
        android.databinding.ObservableField<java.lang.String> filterYearListItemDataText = null;

        // 0x1f covers all bits, so any dirty bit enters this block. The item's data is read once
        // for the branches below.
        if ((dirtyFlags & 0x1fL) != 0) {


            if (filterYearListItem != null) {
                // read filterYearListItem.data
                dataObj = filterYearListItem.getData();
            }


            // 0x19 is bits 0, 3 and 4. Example: flags 0x8 after setFilterYearListItem give 0x8 &
            // 0x19, 0x8 & 0x1a and 0x8 & 0x1c all non-zero, so every branch runs.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (dataObj != null) {
                        // read filterYearListItem.data.isSelected
                        filterYearListItemDataIsSelected = dataObj.isSelected;
                    }
                    // When null is passed, the old listener on slot 0 is removed. Otherwise the
                    // listener follows the observable just read, so later isSelected changes reach
                    // onFieldChange.
                    updateRegistration(0, filterYearListItemDataIsSelected);

                    if (filterYearListItemDataIsSelected != null) {
                        filterYearListItemDataIsSelectedGet = filterYearListItemDataIsSelected.get();
                    }
            }
            // 0x1a is bits 1, 3 and 4, used here for bgc rather than text.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (dataObj != null) {
                        // read filterYearListItem.data.bgc
                        filterYearListItemDataBgc = dataObj.bgc;
                    }
                    // Slot 1 now follows the bgc observable, matching case 1 in onFieldChange.
                    updateRegistration(1, filterYearListItemDataBgc);

                    if (filterYearListItemDataBgc != null) {
                        filterYearListItemDataBgcGet = filterYearListItemDataBgc.get();
                    }
            }
            // 0x1c is bits 2, 3 and 4, used for text.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (dataObj != null) {
                        // read filterYearListItem.data.text
                        filterYearListItemDataText = dataObj.text;
                    }
                    updateRegistration(2, filterYearListItemDataText);

                    if (filterYearListItemDataText != null) {
                        filterYearListItemDataTextGet = filterYearListItemDataText.get();
                    }
            }
        }
        // Each view update uses the same mask as its read, so it gets the fresh value, or null
        // when the item, its data or the observable is missing.
        if ((dirtyFlags & 0x1aL) != 0) {

            com.quamevan.tv.model.BaseDataBindingAdapter.setSelectedBackground(this.mboundView0, filterYearListItemDataBgcGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, filterYearListItemDataTextGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.quamevan.tv.model.BaseDataBindingAdapter.setSelectedTextColor(this.mboundView1, filterYearListItemDataIsSelectedGet);
        }
    }
    // flag mapping
    //   flag 0 (0x1L): filterYearListItem.data.isSelected
    //   flag 1 (0x2L): filterYearListItem.data.bgc
    //   flag 2 (0x4L): filterYearListItem.data.text
    //   flag 3 (0x8L): filterYearListItem
    //   flag 4 (0x10L): null
    // flag mapping end

    @NonNull
    public static ItemFilterYearBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFilterYearBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_filter_year_buttons, attaching it to root only when
        // attachToRoot is true.
        return (ItemFilterYearBinding) DataBindingUtil.<ItemFilterYearBinding>inflate(inflater, com.quamevan.tv.R.layout.item_filter_year_buttons, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemFilterYearBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFilterYearBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, then goes through bind so the tag is checked.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.item_filter_year_buttons, null, false), bindingComponent);
    }

    @NonNull
    public static ItemFilterYearBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFilterYearBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root tag that is null or not this marker string, for example on a view of another
        // layout, throws a RuntimeException that includes the tag.
        if (!"layout-v4/item_filter_year_buttons_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFilterYearBinding(bindingComponent, view);
    }
}
