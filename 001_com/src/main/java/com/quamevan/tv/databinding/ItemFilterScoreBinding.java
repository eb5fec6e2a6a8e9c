/*
 * Binds a score filter list item to a row made of a RelativeLayout and a TextView. The item's data
 * object holds three observable fields, and each drives one view property: text sets the label,
 * isSelected its colour, and bgc the row background. Replacing the item or changing a field sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears the bits and
 * re-applies only what they cover. Here the slots are 0 text, 1 isSelected and 2 bgc, so the
 * bit-to-view pairing differs from the field order in the views.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ItemFilterScoreBinding extends ViewDataBinding {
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
    private com.quamevan.tv.model.filter.FilterScoreListItem mFilterScoreListItem;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ItemFilterScoreBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the count of observable slots, ids 0 to 2, used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 3);
        // mapBindings returns two views: index 0 the root RelativeLayout and index 1 the TextView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets every view on the first pass, even with no item yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is included in every view mask, so assigning it refreshes all three views
                // and drops any narrower pending bits.
                mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 14 is the only accepted variable id; anything else returns false and leaves state
        // unchanged.
        if (14 == variableId) {
            setFilterScoreListItem((com.quamevan.tv.model.filter.FilterScoreListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFilterScoreListItem(@Nullable com.quamevan.tv.model.filter.FilterScoreListItem FilterScoreListItem) {
        this.mFilterScoreListItem = FilterScoreListItem;
        synchronized(this) {
            // 0x8 marks a replaced item and is in every mask, forcing a full re-read and
            // re-registration.
            mDirtyFlags |= 0x8L;
        }
        // Listeners on this binding are told of the change under id 14 before the rebind is
        // scheduled.
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Nullable
    public com.quamevan.tv.model.filter.FilterScoreListItem getFilterScoreListItem() {
        return mFilterScoreListItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is text, 1 isSelected and 2 bgc, matching the updateRegistration calls below. An
        // unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeFilterScoreListItemDataText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeFilterScoreListItemDataIsSelected((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeFilterScoreListItemDataBgc((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFilterScoreListItemDataText(android.databinding.ObservableField<java.lang.String> FilterScoreListItemDataText, int fieldId) {
        // ObservableField value changes arrive with field id 0; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterScoreListItemDataIsSelected(android.databinding.ObservableField<java.lang.Boolean> FilterScoreListItemDataIsSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterScoreListItemDataBgc(android.databinding.ObservableField<java.lang.Integer> FilterScoreListItemDataBgc, int fieldId) {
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
            // Taking and clearing the flags under the lock keeps a concurrent change alive as new
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quamevan.tv.model.filter.FilterScoreListItem filterScoreListItem = mFilterScoreListItem;
        java.lang.String filterScoreListItemDataText = null;
        java.lang.Boolean filterScoreListItemDataIsSelected = null;
        java.lang.Integer filterScoreListItemDataBgc = null;
        com.quamevan.tv.model.filter.FilterScoreButton filterScoreListItemData = null;

        // 0x1f is every bit, so any pending change enters this block.
        if ((dirtyFlags & 0x1fL) != 0) {
            if (filterScoreListItem != null) {
                // A null item makes every field null, so listeners are dropped and the views
                // receive nulls.
                filterScoreListItemData = filterScoreListItem.getData();
            }

            // 0x19 is 0x10 | 0x8 | 0x1 and here gates the text.
            if ((dirtyFlags & 0x19L) != 0) {
                android.databinding.ObservableField<java.lang.String> textField = null;
                if (filterScoreListItemData != null) {
                    textField = filterScoreListItemData.text;
                }
                // Passing null still matters, because it clears the listener on a previous item's
                // text field.
                updateRegistration(0, textField);
                if (textField != null) {
                    filterScoreListItemDataText = textField.get();
                }
            }
            // 0x1a is 0x10 | 0x8 | 0x2 and gates isSelected.
            if ((dirtyFlags & 0x1aL) != 0) {
                android.databinding.ObservableField<java.lang.Boolean> isSelectedField = null;
                if (filterScoreListItemData != null) {
                    isSelectedField = filterScoreListItemData.isSelected;
                }
                updateRegistration(1, isSelectedField);
                if (isSelectedField != null) {
                    filterScoreListItemDataIsSelected = isSelectedField.get();
                }
            }
            // 0x1c is 0x10 | 0x8 | 0x4 and gates bgc.
            if ((dirtyFlags & 0x1cL) != 0) {
                android.databinding.ObservableField<java.lang.Integer> bgcField = null;
                if (filterScoreListItemData != null) {
                    bgcField = filterScoreListItemData.bgc;
                }
                updateRegistration(2, bgcField);
                if (bgcField != null) {
                    filterScoreListItemDataBgc = bgcField.get();
                }
            }
        }
        // Background uses 0x1c because bgc sits on bit 0x4 here. Example: a bgc change gives flags
        // 0x4, and 0x4 & 0x1c is non-zero while 0x4 & 0x19 and 0x4 & 0x1a are 0, so only the
        // background is re-applied.
        if ((dirtyFlags & 0x1cL) != 0) {
            com.quamevan.tv.model.BaseDataBindingAdapter.setSelectedBackground(this.mboundView0, filterScoreListItemDataBgc);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Text uses 0x19 because text sits on bit 0x1.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, filterScoreListItemDataText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The label colour follows isSelected, which may be null.
            com.quamevan.tv.model.BaseDataBindingAdapter.setSelectedTextColor(this.mboundView1, filterScoreListItemDataIsSelected);
        }
    }
    /* flag mapping
        flag 0 (0x1L): filterScoreListItem.data.text
        flag 1 (0x2L): filterScoreListItem.data.isSelected
        flag 2 (0x4L): filterScoreListItem.data.bgc
        flag 3 (0x8L): filterScoreListItem
        flag 4 (0x10L): null
    flag mapping end*/
    @NonNull
    public static ItemFilterScoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterScoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_filter_score_buttons, optionally attaches it to root, and
        // returns this binding type.
        return android.databinding.DataBindingUtil.<ItemFilterScoreBinding>inflate(inflater, com.quamevan.tv.R.layout.item_filter_score_buttons, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemFilterScoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterScoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then relies on bind's tag check.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.item_filter_score_buttons, null, false), bindingComponent);
    }
    @NonNull
    public static ItemFilterScoreBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterScoreBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root whose tag marks it as this layout is accepted. Otherwise a RuntimeException
        // reports the tag actually found.
        if (!"layout-v4/item_filter_score_buttons_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFilterScoreBinding(bindingComponent, view);
    }
}
