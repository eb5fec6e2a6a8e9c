/*
 * Keeps a RelativeLayout row and its TextView in step with one FilterCategoryListItem, whose data
 * holds three ObservableFields for selection state, label text and background. Setting the item, a
 * field change or invalidateAll only sets bits in mDirtyFlags and asks for a rebind.
 * executeBindings later takes a snapshot of those bits and clears them, re-reads just the affected
 * fields, moves the listeners onto them and pushes the values into the views. Bits 0x1, 0x2 and
 * 0x4 track the three fields, 0x8 the item itself and 0x10 a full refresh. Instances come from the
 * static inflate and bind factories.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.model.BaseDataBindingAdapter;
import com.quamevan.tv.model.filter.FilterCategoryItemButton;
import com.quamevan.tv.model.filter.FilterCategoryListItem;

public class ItemFilterCategoryBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @Nullable
    private FilterCategoryListItem mFilterCategoryListItem;
    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 0x10, which
     * every mask in executeBindings includes, so the first pass binds all views.
     */
    private long mDirtyFlags = -1L;

    public ItemFilterCategoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 reserves three listener slots, ids 0 to 2. updateRegistration fills them and
        // onFieldChange dispatches on them.
        super(bindingComponent, root, 3);
        // mapBindings collects the 2 tagged views by index: 0 is the root RelativeLayout and 1 the
        // TextView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending field bits are dropped. Nothing is lost,
            // because 0x10 is in all three masks and forces every value to be re-read.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 10 is applied. Any other id returns false, so the caller can tell the
        // variable was not taken.
        if (10 == variableId) {
            setFilterCategoryListItem((FilterCategoryListItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFilterCategoryListItem(@Nullable FilterCategoryListItem FilterCategoryListItem) {
        // The field is written before the dirty bit is set, so a rebind triggered by that bit sees
        // the new item. Null is allowed and binds every view with null values.
        this.mFilterCategoryListItem = FilterCategoryListItem;
        synchronized (this) {
            // Bit 0x8 lies in all three masks. Replacing the item therefore re-reads selection,
            // text and background and moves the listeners to the new item's fields.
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
        // localFieldId is the slot passed to updateRegistration: 0 is selection, 1 is text and 2
        // is background. A true return tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeFilterCategoryListItemDataIsSelected((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeFilterCategoryListItemDataText((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeFilterCategoryListItemDataBgc((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFilterCategoryListItemDataIsSelected(ObservableField<Boolean> FilterCategoryListItemDataIsSelected, int fieldId) {
        // Only a whole-value notification marks the bit; that is field id 0, which
        // ObservableField.set sends. Other ids are ignored and return false.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterCategoryListItemDataText(ObservableField<String> FilterCategoryListItemDataText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterCategoryListItemDataBgc(ObservableField<Integer> FilterCategoryListItemDataBgc, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. A change that arrives while the views are being
        // updated then sets a fresh bit and schedules another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer filterCategoryListItemDataBgc = null;
        java.lang.Boolean filterCategoryListItemDataIsSelected = null;
        FilterCategoryListItem filterCategoryListItem = mFilterCategoryListItem;
        java.lang.String filterCategoryListItemDataText = null;
        FilterCategoryItemButton filterCategoryListItemData = null;

        // 0x1f is the union of all five bits; if none is set, no value is read.
        if ((dirtyFlags & 0x1fL) != 0) {


                // With a null item, data stays null and each field below resolves to null.
                // updateRegistration with null then drops the old listener.
                if (filterCategoryListItem != null) {
                    // read filterCategoryListItem.data
                    filterCategoryListItemData = filterCategoryListItem.getData();
                }


                // 0x19 = 0x10 | 0x8 | 0x1, so selection is re-read on a full refresh, a new item
                // or a change in isSelected. Example: if only the text changed, dirtyFlags = 0x2,
                // 0x2 & 0x19 = 0, and this block is skipped.
                if ((dirtyFlags & 0x19L) != 0) {
                        ObservableField<Boolean> isSelectedField = null;
                        if (filterCategoryListItemData != null) {
                            // read filterCategoryListItem.data.isSelected
                            isSelectedField = filterCategoryListItemData.isSelected;
                        }
                        // Points slot 0's listener at the current isSelected field, so later set
                        // calls on it reach onFieldChange.
                        updateRegistration(0, isSelectedField);
                        if (isSelectedField != null) {
                            filterCategoryListItemDataIsSelected = isSelectedField.get();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                        ObservableField<String> textField = null;
                        if (filterCategoryListItemData != null) {
                            // read filterCategoryListItem.data.text
                            textField = filterCategoryListItemData.text;
                        }
                        updateRegistration(1, textField);
                        if (textField != null) {
                            filterCategoryListItemDataText = textField.get();
                        }
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                        ObservableField<Integer> bgcField = null;
                        if (filterCategoryListItemData != null) {
                            // read filterCategoryListItem.data.bgc
                            bgcField = filterCategoryListItemData.bgc;
                        }
                        updateRegistration(2, bgcField);
                        if (bgcField != null) {
                            filterCategoryListItemDataBgc = bgcField.get();
                        }
                }
        }
        // The setters run outside the read block but use the same masks. A view is touched only
        // when its own bit, the item bit or the refresh bit is set.
        if ((dirtyFlags & 0x1cL) != 0) {
            BaseDataBindingAdapter.setSelectedBackground(this.mboundView0, filterCategoryListItemDataBgc);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, filterCategoryListItemDataText);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The selection flag goes to the TextView, while the background value goes to the root
            // layout.
            BaseDataBindingAdapter.setSelectedTextColor(this.mboundView1, filterCategoryListItemDataIsSelected);
        }
    }

    @NonNull
    public static ItemFilterCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_filter_category_buttons under the given parent and returns
        // its binding, cast to this type.
        return (ItemFilterCategoryBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_filter_category_buttons,
                root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemFilterCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind so the layout tag is
        // checked.
        return bind(inflater.inflate(R.layout.item_filter_category_buttons, null, false), bindingComponent);
    }
    @NonNull
    public static ItemFilterCategoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterCategoryBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // The tag marks views inflated from the expected layout. Any other view, including one
        // with a null tag, throws before a binding is built.
        if (!"layout-v4/item_filter_category_buttons_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFilterCategoryBinding(bindingComponent, view);
    }
}
