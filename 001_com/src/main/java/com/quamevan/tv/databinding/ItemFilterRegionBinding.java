/*
 * Binds a region filter list item to a row made of a RelativeLayout and a TextView. The item's
 * data object holds three observable fields: background colour, selected flag and text. Together
 * they drive the row background, the label text and the label colour. Replacing the item or
 * changing any of those fields sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears the bits, re-reads only the affected fields and re-applies only the
 * affected views. Each field is listened to in its own slot (0 bgc, 1 isSelected, 2 text), and
 * onFieldChange maps a slot back to its bit.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ItemFilterRegionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // variables
    @Nullable
    private com.quamevan.tv.model.filter.FilterRegionListItem mFilterRegionListItem;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ItemFilterRegionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of observable slots this binding can listen to, matching the slot
        // ids 0 to 2 used with updateRegistration and onFieldChange.
        super(bindingComponent, root, 3);
        // mapBindings walks the inflated tree and returns a 2-entry array: index 0 is the root
        // RelativeLayout and index 1 the TextView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag removes the binding marker from the view once it has been captured in a
        // field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings pass fills every view even before
        // any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 16 is 0x10, a bit that every view mask in executeBindings includes, so all three
                // views refresh. Assigning rather than OR-ing replaces any bits already pending.
                mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending work, including the initial -1 before the constructor's
        // invalidateAll runs.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the only variable id this binding accepts. Any other id leaves state untouched and
        // returns false, so the caller knows nothing was applied.
        if (12 == variableId) {
            setFilterRegionListItem((com.quamevan.tv.model.filter.FilterRegionListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFilterRegionListItem(@Nullable com.quamevan.tv.model.filter.FilterRegionListItem FilterRegionListItem) {
        this.mFilterRegionListItem = FilterRegionListItem;
        synchronized(this) {
            // Bit 0x8 means the item itself was replaced. It is in all three view masks, so a new
            // item re-reads and re-registers all three fields.
            mDirtyFlags |= 0x8L;
        }
        // Listeners on this binding hear of the change under the same id 12 that setVariable
        // accepts, before the rebind is scheduled.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public com.quamevan.tv.model.filter.FilterRegionListItem getFilterRegionListItem() {
        return mFilterRegionListItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is bgc, 1 isSelected, 2 text. An
        // unknown slot returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeFilterRegionListItemDataBgc((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeFilterRegionListItemDataIsSelected((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeFilterRegionListItemDataText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFilterRegionListItemDataBgc(android.databinding.ObservableField<java.lang.Integer> FilterRegionListItemDataBgc, int fieldId) {
        // ObservableField reports value changes with field id 0; any other id is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterRegionListItemDataIsSelected(android.databinding.ObservableField<java.lang.Boolean> FilterRegionListItemDataIsSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterRegionListItemDataText(android.databinding.ObservableField<java.lang.String> FilterRegionListItemDataText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the flags and clearing them under the lock means a change arriving during
            // this pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quamevan.tv.model.filter.FilterRegionListItem filterRegionListItem = mFilterRegionListItem;
        java.lang.String filterRegionListItemDataText = null;
        java.lang.Boolean filterRegionListItemDataIsSelected = null;
        java.lang.Integer filterRegionListItemDataBgc = null;
        com.quamevan.tv.model.filter.FilterRegionItemButton filterRegionListItemData = null;

        // 0x1f covers all five bits, so this block runs whenever anything at all is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {
            if (filterRegionListItem != null) {
                // With a null item, data stays null. Every field below then resolves to null, its
                // registration is dropped, and the views receive null values.
                filterRegionListItemData = filterRegionListItem.getData();
            }

            // 0x19 is 0x10 | 0x8 | 0x1: a full invalidate, a replaced item, or a bgc change. For
            // example, flags 0x2 (only isSelected changed) give 0x2 & 0x19 = 0, so bgc is not
            // re-read.
            if ((dirtyFlags & 0x19L) != 0) {
                android.databinding.ObservableField<java.lang.Integer> bgcField = null;
                if (filterRegionListItemData != null) {
                    bgcField = filterRegionListItemData.bgc;
                }
                // This is called even with null so the listener moves off a field of a previous
                // item; otherwise that old field could still dirty this row.
                updateRegistration(0, bgcField);
                if (bgcField != null) {
                    filterRegionListItemDataBgc = bgcField.get();
                }
            }
            // 0x1a is 0x10 | 0x8 | 0x2: a full invalidate, a replaced item, or an isSelected
            // change.
            if ((dirtyFlags & 0x1aL) != 0) {
                android.databinding.ObservableField<java.lang.Boolean> isSelectedField = null;
                if (filterRegionListItemData != null) {
                    isSelectedField = filterRegionListItemData.isSelected;
                }
                updateRegistration(1, isSelectedField);
                if (isSelectedField != null) {
                    filterRegionListItemDataIsSelected = isSelectedField.get();
                }
            }
            // 0x1c is 0x10 | 0x8 | 0x4: a full invalidate, a replaced item, or a text change.
            if ((dirtyFlags & 0x1cL) != 0) {
                android.databinding.ObservableField<java.lang.String> textField = null;
                if (filterRegionListItemData != null) {
                    textField = filterRegionListItemData.text;
                }
                updateRegistration(2, textField);
                if (textField != null) {
                    filterRegionListItemDataText = textField.get();
                }
            }
        }
        // The view updates reuse the same masks, so a view is only touched when its value was just
        // read. With flags 0x4 only setText runs, because 0x4 & 0x19 and 0x4 & 0x1a are both 0.
        if ((dirtyFlags & 0x19L) != 0) {
            // The row background follows bgc, and the value may be null when there is no item or
            // field.
            com.quamevan.tv.model.BaseDataBindingAdapter.setSelectedBackground(this.mboundView0, filterRegionListItemDataBgc);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, filterRegionListItemDataText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The label's text colour follows isSelected, which may likewise be null.
            com.quamevan.tv.model.BaseDataBindingAdapter.setSelectedTextColor(this.mboundView1, filterRegionListItemDataIsSelected);
        }
    }
    /* flag mapping
        flag 0 (0x1L): filterRegionListItem.data.bgc
        flag 1 (0x2L): filterRegionListItem.data.isSelected
        flag 2 (0x4L): filterRegionListItem.data.text
        flag 3 (0x8L): filterRegionListItem
        flag 4 (0x10L): null
    flag mapping end*/
    @NonNull
    public static ItemFilterRegionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterRegionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_filter_region_buttons, optionally attaches it to root, and
        // returns the binding for it.
        return android.databinding.DataBindingUtil.<ItemFilterRegionBinding>inflate(inflater, com.quamevan.tv.R.layout.item_filter_region_buttons, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemFilterRegionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterRegionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind, which checks the root's tag.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.item_filter_region_buttons, null, false), bindingComponent);
    }
    @NonNull
    public static ItemFilterRegionBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterRegionBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag. Any other view, or one with no
        // tag, throws a RuntimeException showing the tag actually found.
        if (!"layout-v4/item_filter_region_buttons_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFilterRegionBinding(bindingComponent, view);
    }
}
