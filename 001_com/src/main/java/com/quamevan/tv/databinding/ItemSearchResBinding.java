/*
 * Binds one match result row, a RelativeLayout with a title TextView, to a MatchResListItem. The
 * setter records the item, sets bit 1 and queues a rebind. On the next pass, executeBindings
 * clears the flags and follows the item through getData to an observable text, whose value becomes
 * the title. That observable is watched as local field 0, so setting new text on it sets bit 0 and
 * triggers another pass on its own.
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
import com.quamevan.tv.model.search.MatchResListItem;

public class ItemSearchResBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView titleText;
        @Nullable
    private MatchResListItem mSearchResListItem;
    /**
     * Dirty bits under the object lock: 0x1 is the text observable, 0x2 the item and 0x4 a full
     * invalidate.
     */
    private long mDirtyFlags = -1L;

    public ItemSearchResBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // One watchable observable, the data's text, tracked under local field 0.
        super(bindingComponent, root, 1);
        // Two tagged views are expected: the root at index 0 and the title at index 1.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.setRootTag(root);
        // Ensures the first pass runs; with no item set yet, the title is set to null.
        invalidateAll();
    }

    
    public void invalidateAll() {
            synchronized (this) {
                // Overwrites pending bits with bit 2 alone, which still matches the 0x7 mask, so
                // everything is reread.
                mDirtyFlags = 4L;
            }
        requestRebind();
    }

    public boolean hasPendingBindings() {
            synchronized (this) {
                if (mDirtyFlags != 0L) {
                return true;
            }
            }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable final Object variable)  {
        boolean variableSet = true;
        // Accepts only this variable id. Others return false so the caller knows nothing was
        // applied.
        if (65 == variableId) {
            
            setSearchResListItem((MatchResListItem) variable);
        }
        else {
            variableSet = false;
            
        }
            return variableSet;
    }

        public void setSearchResListItem(@Nullable final MatchResListItem SearchResListItem) {
            this.mSearchResListItem = SearchResListItem;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            // Fires the change notice under the same id setVariable checks, then schedules
            // binding.
            notifyPropertyChanged(65);
            super.requestRebind();
        }
        @Nullable
        public MatchResListItem getSearchResListItem() {
            return mSearchResListItem;
        }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Case 0 is the text observable; nothing else is registered, so other ids return
                // false.
                return onChangeSearchResListItemDataText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchResListItemDataText(android.databinding.ObservableField<java.lang.String> SearchResListItemData, int fieldId) {
        // Reacts only to field id 0, the notice ObservableField.set sends for a new value, and
        // sets bit 0.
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
        com.quamevan.tv.model.search.MatchResListItem searchResListItem = mSearchResListItem;
        android.databinding.ObservableField<java.lang.String> searchResListItemDataText = null;
        com.quamevan.tv.model.search.MatchResButton searchResListItemData = null;
        java.lang.String searchResListItemDataTextGet = null;


        // Clearing inside the lock pairs with the setters, so a bit set after this point waits for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every bit leads to a full reread. Example: dirtyFlags 0x2 & 0x7 = 0x2, which is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {



                if (searchResListItem != null) {
                    // read searchResListItem.data
                    searchResListItemData = searchResListItem.getData();
                }


                if (searchResListItemData != null) {
                    // read searchResListItem.data.text
                    searchResListItemDataText = searchResListItemData.text;
                }
                // Switches the watch to whatever text observable the current item has, or clears
                // it when there is none, so an old item's text stops driving this row.
                updateRegistration(0, searchResListItemDataText);


                if (searchResListItemDataText != null) {
                    // read searchResListItem.data.text.get()
                    searchResListItemDataTextGet = searchResListItemDataText.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Null when any link from item to text is missing.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, searchResListItemDataTextGet);
        }
    }
    @NonNull
    public static ItemSearchResBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchResBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return (ItemSearchResBinding)DataBindingUtil.<ItemSearchResBinding>inflate(inflater, R.layout.item_search_tv_res, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemSearchResBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchResBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_search_tv_res, null, false), bindingComponent);
    }
    @NonNull
    public static ItemSearchResBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchResBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Rejects a view lacking this layout's binding tag with a RuntimeException that includes
        // the tag it found.
        if (!"layout-v4/item_search_tv_res_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSearchResBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): searchResListItem.data.text
        flag 1 (0x2L): searchResListItem
        flag 2 (0x4L): null
    flag mapping end*/
}
