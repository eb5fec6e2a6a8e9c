/*
 * Binds one search result row, with an image and a marquee title, to a SearchResultInfoListItem.
 * Setting the item marks bit 2 and queues a rebind; executeBindings then reads the item's data
 * once. It then handles two independent branches: the observable FilmName feeds the title, and the
 * observable ImgUrl feeds the image. Each observable is watched as its own local field (0 and 1),
 * so a change to one sets only its own bit. The next pass then refreshes that view alone and
 * leaves the other untouched.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quamevan.tv.R;
import com.quamevan.tv.model.search.SearchResultInfoListItem;
import com.quamevan.tv.widget.AutoMarqueeTextView;

public class ItemSearchListDataBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * The image is the only public view field, so callers can reach it directly; the root and
     * title stay private.
     */
    @NonNull
    public final ImageView filterListItemImg;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final AutoMarqueeTextView titleText;
        @Nullable
    private SearchResultInfoListItem mSearchResultInfoItem;
    /**
     * 0x1 means FilmName changed, 0x2 ImgUrl changed, 0x4 new item, and 0x8 full invalidate. All
     * access is under this object's lock.
     */
    private long mDirtyFlags = -1L;

    public ItemSearchListDataBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Two watchable local fields: 0 for the film name observable and 1 for the image URL
        // observable, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // Three tagged views: index 0 is the root, 1 the image and 2 the title.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.filterListItemImg = (ImageView) bindings[1];
        this.filterListItemImg.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (AutoMarqueeTextView) bindings[2];
        this.titleText.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    
    public void invalidateAll() {
            synchronized (this) {
                // 8 is bit 3, which appears in both the 0xd and the 0xe masks, so a full
                // invalidate refreshes both the title and the image.
                mDirtyFlags = 8L;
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
        // Only this id is handled; any other returns false and changes nothing.
        if (66 == variableId) {
            
            setSearchResultInfoItem((SearchResultInfoListItem) variable);
        }
        else {
            variableSet = false;
            
        }
            return variableSet;
    }

        public void setSearchResultInfoItem(@Nullable final SearchResultInfoListItem SearchResultInfoItem) {
            this.mSearchResultInfoItem = SearchResultInfoItem;
            synchronized (this) {
                // Bit 2 is present in both branch masks, so a new item rereads both the name and
                // the URL.
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(66);
            super.requestRebind();
        }
        @Nullable
        public SearchResultInfoListItem getSearchResultInfoItem() {
            return mSearchResultInfoItem;
        }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The local field id says which observable fired: 0 is the film name and 1 the image URL.
        // Anything else is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeSearchResultInfoItemDataFilmName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSearchResultInfoItemDataImgUrl((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSearchResultInfoItemDataFilmName(android.databinding.ObservableField<java.lang.String> SearchResultInfoItemData, int fieldId) {
        // Only the whole-object notice (field id 0) counts; it marks the title for the next pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSearchResultInfoItemDataImgUrl(android.databinding.ObservableField<java.lang.String> SearchResultInfoItemData, int fieldId) {
        // Same rule as for the name, but it sets bit 1, so only the image branch runs next.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        com.quamevan.tv.model.search.SearchResultButton searchResultInfoItemData = null;
        android.databinding.ObservableField<java.lang.String> searchResultInfoItemDataImgUrl = null;
        java.lang.String searchResultInfoItemDataImgUrlGet = null;
        android.databinding.ObservableField<java.lang.String> searchResultInfoItemDataFilmName = null;
        java.lang.String searchResultInfoItemDataFilmNameGet = null;
        com.quamevan.tv.model.search.SearchResultInfoListItem searchResultInfoItem = mSearchResultInfoItem;


        // Snapshot and reset under the lock, so changes that arrive mid-pass are kept for the
        // following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0xfL) != 0) {



                if (searchResultInfoItem != null) {
                    // read searchResultInfoItem.data
                    searchResultInfoItemData = searchResultInfoItem.getData();
                }

            // 0xd is the name bit plus the new-item and invalidate bits. Example: dirtyFlags 0x2
            // (URL only) gives 0x2 & 0xd = 0, so the name is not reread and its watch is left in
            // place.
            if ((dirtyFlags & 0xdL) != 0) {

                if (searchResultInfoItemData != null) {
                    // read searchResultInfoItem.data.FilmName
                    searchResultInfoItemDataFilmName = searchResultInfoItemData.FilmName;
                }
                updateRegistration(0, searchResultInfoItemDataFilmName);


                if (searchResultInfoItemDataFilmName != null) {
                    // read searchResultInfoItem.data.FilmName.get()
                    searchResultInfoItemDataFilmNameGet = searchResultInfoItemDataFilmName.get();
                }
            }
            // 0xe is the URL bit plus the new-item and invalidate bits. Example: dirtyFlags 0x1
            // (name only) gives 0, so a name change does not reload the image.
            if ((dirtyFlags & 0xeL) != 0) {

                if (searchResultInfoItemData != null) {
                    // read searchResultInfoItem.data.ImgUrl
                    searchResultInfoItemDataImgUrl = searchResultInfoItemData.ImgUrl;
                }
                // Rewatches the URL observable under local field 1. A null here, from a missing
                // item or data, stops watching.
                updateRegistration(1, searchResultInfoItemDataImgUrl);


                if (searchResultInfoItemDataImgUrl != null) {
                    // read searchResultInfoItem.data.ImgUrl.get()
                    searchResultInfoItemDataImgUrlGet = searchResultInfoItemDataImgUrl.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Passes the URL, which may be null, together with a placeholder drawable loaded from
            // resources and a null error drawable. This call uses the same mask as the URL branch
            // above, so the URL it passes was read in this pass.
            com.quamevan.tv.model.BaseDataBindingAdapter.setImageUrl(this.filterListItemImg, searchResultInfoItemDataImgUrlGet, getDrawableFromResource(this.filterListItemImg, R.drawable.ic_place_holder_v), (android.graphics.drawable.Drawable)null);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Guarded by the same mask as the name branch, so it never writes a name left unread
            // in this pass.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, searchResultInfoItemDataFilmNameGet);
        }
    }
    @NonNull
    public static ItemSearchListDataBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchListDataBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return (ItemSearchListDataBinding)DataBindingUtil.<ItemSearchListDataBinding>inflate(inflater, R.layout.item_search_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemSearchListDataBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchListDataBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_search_list, null, false), bindingComponent);
    }
    @NonNull
    public static ItemSearchListDataBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSearchListDataBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The view must carry this layout's binding tag; any other view, or one without a tag,
        // throws before a binding is built.
        if (!"layout-v4/item_search_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSearchListDataBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): searchResultInfoItem.data.FilmName
        flag 1 (0x2L): searchResultInfoItem.data.ImgUrl
        flag 2 (0x4L): searchResultInfoItem
        flag 3 (0x8L): null
    flag mapping end*/
}
