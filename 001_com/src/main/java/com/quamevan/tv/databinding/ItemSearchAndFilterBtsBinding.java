/*
 * Binds one search-and-filter button row: a root RelativeLayout and a TextView whose background,
 * text, text colour and left icon follow four observable fields of the bound item's data. Setter
 * calls and field changes set bits in mDirtyFlags and request a rebind. executeBindings takes and
 * clears the bits, then re-reads and re-registers only the affected fields. It passes their values
 * to static helpers of BaseDataBindingAdapter or to TextViewBindingAdapter. The Integer and
 * Boolean values are handed over as boxed objects, so a missing item, data object or field reaches
 * the helpers as null.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.tv.R;

public class ItemSearchAndFilterBtsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Receives three separate updates in executeBindings: text, selected text colour and left
     * icon.
     */
    @NonNull
    private final android.widget.TextView textView;
    // variables
    @Nullable
    private com.quamevan.tv.model.filter.SearchAndFilterBtsListItem mSearchAndFilterBtsListItem;

    /**
     * The 4 passed to super matches observable slots 0 to 3 in onFieldChange. mapBindings collects
     * 2 views, the root at index 0 and the text view at index 1. invalidateAll then schedules the
     * first full pass.
     */
    public ItemSearchAndFilterBtsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView = (android.widget.TextView) bindings[1];
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with bit 0x20 alone, which belongs to no field. All four view masks
     * (0x31, 0x32, 0x34, 0x38) include it, so the next pass refreshes background, text, colour and
     * icon.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True while any bit remains; only executeBindings resets the flags to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts id 62 only, the id the setter reports through notifyPropertyChanged. Other ids
     * return false. A non-null value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (62 == variableId) {
            setSearchAndFilterBtsListItem((com.quamevan.tv.model.filter.SearchAndFilterBtsListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x10 is the item bit and appears in every view mask. Replacing the item, even with null
     * or the same object, therefore re-reads all four fields on the next pass.
     */
    public void setSearchAndFilterBtsListItem(@Nullable com.quamevan.tv.model.filter.SearchAndFilterBtsListItem SearchAndFilterBtsListItem) {
        this.mSearchAndFilterBtsListItem = SearchAndFilterBtsListItem;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Nullable
    public com.quamevan.tv.model.filter.SearchAndFilterBtsListItem getSearchAndFilterBtsListItem() {
        return mSearchAndFilterBtsListItem;
    }

    /**
     * Slots 0 to 3 are ic, bgc, text and isSelected, matching the updateRegistration calls in
     * executeBindings. An unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSearchAndFilterBtsListItemDataIc((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeSearchAndFilterBtsListItemDataBgc((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeSearchAndFilterBtsListItemDataText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeSearchAndFilterBtsListItemDataIsSelected((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0, which ObservableField uses for its own set(), marks bit 0x1; that bit
     * drives only the left icon. The three handlers below do the same with 0x2, 0x4 and 0x8.
     */
    private boolean onChangeSearchAndFilterBtsListItemDataIc(android.databinding.ObservableField<java.lang.Integer> SearchAndFilterBtsListItemDataIc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives only the root background.
     */
    private boolean onChangeSearchAndFilterBtsListItemDataBgc(android.databinding.ObservableField<java.lang.Integer> SearchAndFilterBtsListItemDataBgc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 drives only the text.
     */
    private boolean onChangeSearchAndFilterBtsListItemDataText(android.databinding.ObservableField<java.lang.String> SearchAndFilterBtsListItemDataText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 drives only setSelectedTextColor, so a selection change leaves the text, icon and
     * background untouched.
     */
    private boolean onChangeSearchAndFilterBtsListItemDataIsSelected(android.databinding.ObservableField<java.lang.Boolean> SearchAndFilterBtsListItemDataIsSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are taken and cleared under the lock before any read. Example: isSelected changing
     * alone gives 0x8. Since 0x8 & 0x3f is nonzero, data is fetched, but only mask 0x38 matches,
     * so only isSelected is read, registered in slot 3 and applied.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.Integer> searchAndFilterBtsListItemDataIc = null;
        com.quamevan.tv.model.filter.SearchAndFilterBtsListItem searchAndFilterBtsListItem = mSearchAndFilterBtsListItem;
        java.lang.Integer searchAndFilterBtsListItemDataIcGet = null;
        com.quamevan.tv.model.filter.SearchAndFilterButton searchAndFilterBtsListItemData = null;
        java.lang.String searchAndFilterBtsListItemDataTextGet = null;
        android.databinding.ObservableField<java.lang.Boolean> searchAndFilterBtsListItemDataIsSelected = null;
        java.lang.Boolean searchAndFilterBtsListItemDataIsSelectedGet = null;
        android.databinding.ObservableField<java.lang.String> searchAndFilterBtsListItemDataText = null;
        java.lang.Integer searchAndFilterBtsListItemDataBgcGet = null;
        android.databinding.ObservableField<java.lang.Integer> searchAndFilterBtsListItemDataBgc = null;

        // 0x3f covers all six bits, so any dirty bit enters the read block.
        if ((dirtyFlags & 0x3fL) != 0) {


                // When the item is null, data stays null and every value below is passed on as
                // null.
                if (searchAndFilterBtsListItem != null) {
                    // read searchAndFilterBtsListItem.data
                    searchAndFilterBtsListItemData = searchAndFilterBtsListItem.getData();
                }


                if ((dirtyFlags & 0x31L) != 0) {

                        if (searchAndFilterBtsListItemData != null) {
                            // read searchAndFilterBtsListItem.data.ic
                            searchAndFilterBtsListItemDataIc = searchAndFilterBtsListItemData.ic;
                        }
                        // Registering even a null field drops the listener on a field object that
                        // is no longer on data.
                        updateRegistration(0, searchAndFilterBtsListItemDataIc);


                        if (searchAndFilterBtsListItemDataIc != null) {
                            // read searchAndFilterBtsListItem.data.ic.get()
                            searchAndFilterBtsListItemDataIcGet = searchAndFilterBtsListItemDataIc.get();
                        }
                }
                if ((dirtyFlags & 0x32L) != 0) {

                        if (searchAndFilterBtsListItemData != null) {
                            // read searchAndFilterBtsListItem.data.bgc
                            searchAndFilterBtsListItemDataBgc = searchAndFilterBtsListItemData.bgc;
                        }
                        updateRegistration(1, searchAndFilterBtsListItemDataBgc);


                        if (searchAndFilterBtsListItemDataBgc != null) {
                            // read searchAndFilterBtsListItem.data.bgc.get()
                            searchAndFilterBtsListItemDataBgcGet = searchAndFilterBtsListItemDataBgc.get();
                        }
                }
                if ((dirtyFlags & 0x34L) != 0) {

                        if (searchAndFilterBtsListItemData != null) {
                            // read searchAndFilterBtsListItem.data.text
                            searchAndFilterBtsListItemDataText = searchAndFilterBtsListItemData.text;
                        }
                        updateRegistration(2, searchAndFilterBtsListItemDataText);


                        if (searchAndFilterBtsListItemDataText != null) {
                            // read searchAndFilterBtsListItem.data.text.get()
                            searchAndFilterBtsListItemDataTextGet = searchAndFilterBtsListItemDataText.get();
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {

                        if (searchAndFilterBtsListItemData != null) {
                            // read searchAndFilterBtsListItem.data.isSelected
                            searchAndFilterBtsListItemDataIsSelected = searchAndFilterBtsListItemData.isSelected;
                        }
                        updateRegistration(3, searchAndFilterBtsListItemDataIsSelected);


                        if (searchAndFilterBtsListItemDataIsSelected != null) {
                            // read searchAndFilterBtsListItem.data.isSelected.get()
                            searchAndFilterBtsListItemDataIsSelectedGet = searchAndFilterBtsListItemDataIsSelected.get();
                        }
                }
        }
        // The bgc value goes to the root layout, not the text view, and is passed through
        // unchanged even when null.
        if ((dirtyFlags & 0x32L) != 0) {

            com.quamevan.tv.model.BaseDataBindingAdapter.setSelectedBackground(this.rootLayout, searchAndFilterBtsListItemDataBgcGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView, searchAndFilterBtsListItemDataTextGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // isSelected is handed over as a Boolean object that may be null.
            com.quamevan.tv.model.BaseDataBindingAdapter.setSelectedTextColor(this.textView, searchAndFilterBtsListItemDataIsSelectedGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The third argument is always a null Boolean here, so only the icon value differs
            // between calls.
            com.quamevan.tv.model.BaseDataBindingAdapter.setLeftIcon(this.textView, searchAndFilterBtsListItemDataIcGet, (java.lang.Boolean) null);
        }
    }

    @NonNull
    public static ItemSearchAndFilterBtsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSearchAndFilterBtsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemSearchAndFilterBtsBinding) DataBindingUtil.inflate(inflater, R.layout.item_search_and_filter_buttons, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemSearchAndFilterBtsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSearchAndFilterBtsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_search_and_filter_buttons, null, false), bindingComponent);
    }

    @NonNull
    public static ItemSearchAndFilterBtsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSearchAndFilterBtsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout-v4/item_search_and_filter_buttons_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSearchAndFilterBtsBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searchAndFilterBtsListItem.data.ic
        flag 1 (0x2L): searchAndFilterBtsListItem.data.bgc
        flag 2 (0x4L): searchAndFilterBtsListItem.data.text
        flag 3 (0x8L): searchAndFilterBtsListItem.data.isSelected
        flag 4 (0x10L): searchAndFilterBtsListItem
        flag 5 (0x20L): null
    flag mapping end*/
}
