/*
 * Binds one search-history row, whose single TextView shows the text field of the bound item's
 * data. Setting the item, or changing that one observable field, sets a bit and requests a rebind.
 * executeBindings then takes and clears the bits, re-reads the field, re-registers it in slot 0
 * and writes its value to the text view. With only one field, every dirty bit leads to the same
 * full update. The static inflate and bind methods check the layout tag and build instances.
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

public class ItemSearchHisBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.TextView textView;
    // variables
    @Nullable
    private com.quamevan.tv.model.search.SearchHisListItem mSearchHislistItem;

    /**
     * super gets 1 because only observable slot 0 exists. mapBindings collects 2 views, the root
     * at index 0 and the text view at index 1.
     */
    public ItemSearchHisBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView = (android.widget.TextView) bindings[1];
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x4 alone is enough, because the only mask in executeBindings, 0x7, covers it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x4L;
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

    /**
     * Only id 63 is accepted; any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (63 == variableId) {
            setSearchHislistItem((com.quamevan.tv.model.search.SearchHisListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets item bit 0x2. The text view changes only in the next executeBindings, and a null item
     * leads to null text.
     */
    public void setSearchHislistItem(@Nullable com.quamevan.tv.model.search.SearchHisListItem SearchHislistItem) {
        this.mSearchHislistItem = SearchHislistItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    @Nullable
    public com.quamevan.tv.model.search.SearchHisListItem getSearchHislistItem() {
        return mSearchHislistItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSearchHislistItemDataText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is what ObservableField sends on its own set(); only then is bit 0x1 set.
     */
    private boolean onChangeSearchHislistItemDataText(android.databinding.ObservableField<java.lang.String> SearchHislistItemDataText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * The update is all or nothing: any of the three bits leads to reading item, data and text and
     * then setting the text. Example: a text set() gives 0x1, and 0x1 & 0x7 is nonzero, so the
     * whole chain runs. With flags 0, neither block runs and the view keeps its current text.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> searchHislistItemDataText = null;
        com.quamevan.tv.model.search.SearchHisListItem searchHislistItem = mSearchHislistItem;
        java.lang.String searchHislistItemDataTextGet = null;
        com.quamevan.tv.model.search.SearchHisButton searchHislistItemData = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if (searchHislistItem != null) {
                    // read searchHislistItem.data
                    searchHislistItemData = searchHislistItem.getData();
                }


                if (searchHislistItemData != null) {
                    // read searchHislistItem.data.text
                    searchHislistItemDataText = searchHislistItemData.text;
                }
                // Called even with null, so a text field replaced on data stops reporting to slot
                // 0 and the new one, if present, starts.
                updateRegistration(0, searchHislistItemDataText);


                if (searchHislistItemDataText != null) {
                    // read searchHislistItem.data.text.get()
                    searchHislistItemDataTextGet = searchHislistItemDataText.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView, searchHislistItemDataTextGet);
        }
    }

    @NonNull
    public static ItemSearchHisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSearchHisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemSearchHisBinding) DataBindingUtil.inflate(inflater, R.layout.item_search_tv_his, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemSearchHisBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSearchHisBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_search_tv_his, null, false), bindingComponent);
    }

    @NonNull
    public static ItemSearchHisBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSearchHisBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout-v4/item_search_tv_his_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSearchHisBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searchHislistItem.data.text
        flag 1 (0x2L): searchHislistItem
        flag 2 (0x4L): null
    flag mapping end*/
}
