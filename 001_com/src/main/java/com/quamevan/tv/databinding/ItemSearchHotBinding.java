/*
 * Keeps one list row, a RelativeLayout holding a title TextView, in step with a SearchHotListItem.
 * setSearchHotlistItem, or setVariable with the matching id, stores the item, sets a dirty bit and
 * asks the data binding library for a rebind. executeBindings later takes and clears the bits
 * under the object lock. It walks from the item to its data and then to the data's observable
 * text, and writes the resulting string to the title. That text observable is watched as local
 * field 0, so a later set on it comes back through onFieldChange and refreshes the title without a
 * new item being set.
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
import com.quamevan.tv.model.search.SearchHotListItem;

public class ItemSearchHotBinding extends ViewDataBinding  {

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
    private SearchHotListItem mSearchHotlistItem;
    /**
     * Pending work, guarded by this object's lock: 0x1 means the observed text changed, 0x2 means
     * a new item was set, and 0x4 means a full invalidate. executeBindings resets it to zero.
     */
    private long mDirtyFlags = -1L;

    public ItemSearchHotBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 1 is how many observables this binding can watch through updateRegistration; only
        // local field 0 is used.
        super(bindingComponent, root, 1);
        // Collects the layout's tagged views into a two-slot array: index 0 is the root and index
        // 1 the title. With no includes and no extra id views, both static tables stay null.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.setRootTag(root);
        // Flags everything so the first pass fills the title even before any item is set; with no
        // item the title receives null.
        invalidateAll();
    }

    
    public void invalidateAll() {
            synchronized (this) {
                // Assigning 4 rather than OR-ing replaces the pending bits. Bit 2 alone passes the
                // 0x7 test in executeBindings, so every value is read again.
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
        // Only this one variable id is taken. Any other id leaves the binding as it was and
        // returns false, so the caller can tell the value was not applied.
        if (64 == variableId) {
            
            setSearchHotlistItem((SearchHotListItem) variable);
        }
        else {
            variableSet = false;
            
        }
            return variableSet;
    }

        public void setSearchHotlistItem(@Nullable final SearchHotListItem SearchHotlistItem) {
            this.mSearchHotlistItem = SearchHotlistItem;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            // Notifies listeners on this binding with the same id setVariable accepts, then queues
            // the rebind.
            notifyPropertyChanged(64);
            super.requestRebind();
        }
        @Nullable
        public SearchHotListItem getSearchHotlistItem() {
            return mSearchHotlistItem;
        }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the text observable registered in executeBindings; any other id
                // reports no change.
                return onChangeSearchHotlistItemDataText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchHotlistItemDataText(android.databinding.ObservableField<java.lang.String> SearchHotlistItemData, int fieldId) {
        // Field id 0 is the whole-object notice that ObservableField.set sends. Only that notice
        // sets bit 0 and returns true, so a rebind follows.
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
        com.quamevan.tv.model.search.SearchHotButton searchHotlistItemData = null;
        android.databinding.ObservableField<java.lang.String> searchHotlistItemDataText = null;
        java.lang.String searchHotlistItemDataTextGet = null;
        com.quamevan.tv.model.search.SearchHotListItem searchHotlistItem = mSearchHotlistItem;


        // Reading and clearing the flags in one step means a change that arrives during this pass
        // sets fresh bits and is bound next time rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Any of the three bits rereads the whole chain. For example, 0x1 (text only) or 0x2 (new
        // item) each give a nonzero result against 0x7.
        if ((dirtyFlags & 0x7L) != 0) {



                if (searchHotlistItem != null) {
                    // read searchHotlistItem.data
                    searchHotlistItemData = searchHotlistItem.getData();
                }


                if (searchHotlistItemData != null) {
                    // read searchHotlistItem.data.text
                    searchHotlistItemDataText = searchHotlistItemData.text;
                }
                // Moves the watch to the current text observable, or drops it when the value is
                // null. After that, edits to an earlier item's text no longer reach this row.
                updateRegistration(0, searchHotlistItemDataText);


                if (searchHotlistItemDataText != null) {
                    // read searchHotlistItem.data.text.get()
                    searchHotlistItemDataTextGet = searchHotlistItemDataText.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // If the item, its data or its text is missing, the title is set to null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, searchHotlistItemDataTextGet);
        }
    }
    @NonNull
    public static ItemSearchHotBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchHotBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return (ItemSearchHotBinding)DataBindingUtil.<ItemSearchHotBinding>inflate(inflater, R.layout.item_search_tv_hot, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemSearchHotBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchHotBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_search_tv_hot, null, false), bindingComponent);
    }
    @NonNull
    public static ItemSearchHotBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchHotBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        if (!"layout-v4/item_search_tv_hot_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSearchHotBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): searchHotlistItem.data.text
        flag 1 (0x2L): searchHotlistItem
        flag 2 (0x4L): null
    flag mapping end*/
}
