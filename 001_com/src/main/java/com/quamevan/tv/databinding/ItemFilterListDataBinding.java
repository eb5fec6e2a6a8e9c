/*
 * Binds a FilmListItem to a row made of a RelativeLayout, an ImageView and a TextView, showing the
 * item's name and loading its image URL. Nothing inside the item is observed: only setListItem
 * (bit 0x1) and invalidateAll (bit 0x2) mark the binding dirty. executeBindings then reads name
 * and imageUrl from the item's data and pushes both into the views together. Changes made inside
 * the data afterwards show only after one of those two calls is made again.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.model.BaseDataBindingAdapter;
import com.quamevan.tv.model.FilmListItem;
import com.altevia.player.db.film.FilmDBUtil;

public class ItemFilterListDataBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView filterListItemImg;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @Nullable
    private FilmListItem mListItem;
    /**
     * Starts fully set; the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemFilterListDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero listener slots, since nothing in the item is observed. onFieldChange accordingly
        // returns false for every slot.
        super(bindingComponent, root, 0);
        // Three views by index: 0 is the root layout, 1 the public image view and 2 the name text.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.filterListItemImg = (ImageView) bindings[1];
        this.filterListItemImg.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 drops a pending 0x1. That is harmless because the single mask 0x3
            // covers both bits.
            mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 42 is applied; any other id returns false.
        if (42 == variableId) {
            setListItem((FilmListItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setListItem(@Nullable FilmListItem ListItem) {
        // Null is allowed; the name and image URL are then bound as null.
        this.mListItem = ListItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding hear id 42 before the rebind is requested.
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Nullable
    public FilmListItem getListItem() {
        return mListItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setListItem made during binding schedules
        // another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String listItemDataImageUrl = null;
        java.lang.String listItemDataName = null;
        FilmListItem listItem = mListItem;
        FilmDBUtil.FilmInfo listItemData = null;

        // Either bit triggers the same work. Example: a new item sets 0x1, 0x1 & 0x3 = 1, and both
        // values are re-read.
        if ((dirtyFlags & 0x3L) != 0) {


                if (listItem != null) {
                    // read mListItem.data
                    listItemData = listItem.getData();
                }


                // If the item or its data is null, both values stay null and are still pushed to
                // the views below.
                if (listItemData != null) {
                    // read mListItem.data.name
                    listItemDataName = listItemData.getName();
                    // read mListItem.data.imageUrl
                    listItemDataImageUrl = listItemData.getImageUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The placeholder drawable is resolved from the image view and passed with a null
            // drawable. The image and the name are set together in this block.
            BaseDataBindingAdapter.setImageUrl(this.filterListItemImg, listItemDataImageUrl, getDrawableFromResource(filterListItemImg, R.drawable.ic_place_holder_v), (Drawable) null);
            TextViewBindingAdapter.setText(this.mboundView2, listItemDataName);
        }
    }

    @NonNull
    public static ItemFilterListDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterListDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        return (ItemFilterListDataBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_filter_list,
                root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemFilterListDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterListDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, then checks the layout tag through bind.
        return bind(inflater.inflate(R.layout.item_filter_list, null, false), bindingComponent);
    }
    @NonNull
    public static ItemFilterListDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterListDataBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Throws for any view whose tag is not item_filter_list's marker, so this path never
        // builds a binding over another layout.
        if (!"layout-v4/item_filter_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFilterListDataBinding(bindingComponent, view);
    }
}
