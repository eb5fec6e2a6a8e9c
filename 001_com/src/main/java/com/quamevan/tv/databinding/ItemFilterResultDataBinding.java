/*
 * Binds a filter result list item to a row with a poster ImageView, a score TextView and a name
 * TextView inside a RelativeLayout. The item's data object holds three observable fields: image
 * URL, film score and film name. Replacing the item or changing any of those fields sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears the bits and re-reads
 * and re-applies only what those bits cover. Each field is listened to in its own slot (0 imgUrl,
 * 1 filmScore, 2 filmName), and onFieldChange maps a slot back to its bit.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.tv.R;

public class ItemFilterResultDataBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // variables
    @Nullable
    private com.quamevan.tv.model.filter.FilterResultInfoListItem mFilterResultInfoListItem;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ItemFilterResultDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of observable slots, matching the slot ids 0 to 2 used with
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 3);
        // mapBindings returns a 4-entry array: index 0 is the root, 1 the image, 2 the score text
        // and 3 the name text.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.filterListItemImg = (android.widget.ImageView) bindings[1];
        // Clearing each tag removes the binding marker once the view is held in a field.
        this.filterListItemImg.setTag(null);
        this.itemFilterScore = (android.widget.TextView) bindings[2];
        this.itemFilterScore.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // Forces a full first pass so all three views are set even before an item arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 16 is 0x10, a bit that every view mask includes. Assigning replaces pending bits
                // rather than adding to them.
                mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is still owed, including the initial -1 before
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the only variable id accepted here. Other ids return false and change nothing.
        if (13 == variableId) {
            setFilterResultInfoListItem((com.quamevan.tv.model.filter.FilterResultInfoListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFilterResultInfoListItem(@Nullable com.quamevan.tv.model.filter.FilterResultInfoListItem FilterResultInfoListItem) {
        this.mFilterResultInfoListItem = FilterResultInfoListItem;
        synchronized(this) {
            // Bit 0x8 marks a replaced item. It is in all three masks, so every field is re-read
            // and re-registered against the new item's data.
            mDirtyFlags |= 0x8L;
        }
        // Listeners on this binding are told of the change under id 13 before the rebind is
        // scheduled.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public com.quamevan.tv.model.filter.FilterResultInfoListItem getFilterResultInfoListItem() {
        return mFilterResultInfoListItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the updateRegistration calls: 0 imgUrl, 1 filmScore, 2 filmName. An unknown
        // slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeFilterResultInfoListItemDataImgUrl((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeFilterResultInfoListItemDataFilmScore((android.databinding.ObservableField<java.lang.Double>) object, fieldId);
            case 2 :
                return onChangeFilterResultInfoListItemDataFilmName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFilterResultInfoListItemDataImgUrl(android.databinding.ObservableField<java.lang.String> FilterResultInfoListItemDataImgUrl, int fieldId) {
        // ObservableField value changes arrive with field id 0; other ids do not dirty the
        // binding.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterResultInfoListItemDataFilmScore(android.databinding.ObservableField<java.lang.Double> FilterResultInfoListItemDataFilmScore, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterResultInfoListItemDataFilmName(android.databinding.ObservableField<java.lang.String> FilterResultInfoListItemDataFilmName, int fieldId) {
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
            // Reading and clearing under the lock keeps changes made during the pass; they set new
            // bits and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quamevan.tv.model.filter.FilterResultInfoListItem filterResultInfoListItem = mFilterResultInfoListItem;
        java.lang.String filterResultInfoListItemDataFilmName = null;
        java.lang.String filterResultInfoListItemDataImgUrl = null;
        java.lang.Double filterResultInfoListItemDataFilmScore = null;
        com.quamevan.tv.model.filter.FilterResultButton filterResultInfoListItemData = null;

        // 0x1f is every bit, so this block runs for any pending change.
        if ((dirtyFlags & 0x1fL) != 0) {
            if (filterResultInfoListItem != null) {
                // A null item leaves data null, so all three fields resolve to null, their
                // listeners are dropped and the views get null values.
                filterResultInfoListItemData = filterResultInfoListItem.getData();
            }

            // 0x19 is 0x10 | 0x8 | 0x1. For example, a filmName change alone (0x4) gives 0x4 &
            // 0x19 = 0, so the image URL is neither re-read nor re-applied.
            if ((dirtyFlags & 0x19L) != 0) {
                android.databinding.ObservableField<java.lang.String> imgUrlField = null;
                if (filterResultInfoListItemData != null) {
                    imgUrlField = filterResultInfoListItemData.imgUrl;
                }
                // Passing null still matters, because it removes the listener left on a previous
                // item's field.
                updateRegistration(0, imgUrlField);
                if (imgUrlField != null) {
                    filterResultInfoListItemDataImgUrl = imgUrlField.get();
                }
            }
            // 0x1a is 0x10 | 0x8 | 0x2: a full invalidate, a replaced item, or a filmScore change.
            if ((dirtyFlags & 0x1aL) != 0) {
                android.databinding.ObservableField<java.lang.Double> filmScoreField = null;
                if (filterResultInfoListItemData != null) {
                    filmScoreField = filterResultInfoListItemData.filmScore;
                }
                updateRegistration(1, filmScoreField);
                if (filmScoreField != null) {
                    filterResultInfoListItemDataFilmScore = filmScoreField.get();
                }
            }
            // 0x1c is 0x10 | 0x8 | 0x4: a full invalidate, a replaced item, or a filmName change.
            if ((dirtyFlags & 0x1cL) != 0) {
                android.databinding.ObservableField<java.lang.String> filmNameField = null;
                if (filterResultInfoListItemData != null) {
                    filmNameField = filterResultInfoListItemData.filmName;
                }
                updateRegistration(2, filmNameField);
                if (filmNameField != null) {
                    filterResultInfoListItemDataFilmName = filmNameField.get();
                }
            }
        }
        // The masks repeat those above, so each view is updated only when its value was refreshed
        // in this pass.
        if ((dirtyFlags & 0x19L) != 0) {
            // The ic_place_holder_v drawable is resolved from resources each time this branch
            // runs, and a null Drawable is passed as the last argument.
            com.quamevan.tv.model.BaseDataBindingAdapter.setImageUrl(this.filterListItemImg, filterResultInfoListItemDataImgUrl, getDrawableFromResource(this.filterListItemImg, R.drawable.ic_place_holder_v), (android.graphics.drawable.Drawable)null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The score is passed as a Double that may be null when there is no item, data or
            // field.
            com.quamevan.tv.model.TvDataBindingAdapter.setFilmScore(this.itemFilterScore, filterResultInfoListItemDataFilmScore);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The film name goes into the TextView at bindings index 3.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, filterResultInfoListItemDataFilmName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): filterResultInfoListItem.data.imgUrl
        flag 1 (0x2L): filterResultInfoListItem.data.filmScore
        flag 2 (0x4L): filterResultInfoListItem.data.filmName
        flag 3 (0x8L): filterResultInfoListItem
        flag 4 (0x10L): null
    flag mapping end*/
    @NonNull
    public static ItemFilterResultDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterResultDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_filter_result_list, optionally attaches it to root, and
        // returns this binding type.
        return android.databinding.DataBindingUtil.<ItemFilterResultDataBinding>inflate(inflater, com.quamevan.tv.R.layout.item_filter_result_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemFilterResultDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterResultDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then lets bind verify the root's tag.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.item_filter_result_list, null, false), bindingComponent);
    }
    @NonNull
    public static ItemFilterResultDataBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterResultDataBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag marks it as this layout. Anything else throws a
        // RuntimeException showing the tag found.
        if (!"layout-v4/item_filter_result_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFilterResultDataBinding(bindingComponent, view);
    }
    /**
     * The image and score views are public for callers, while the root and name views stay private
     * to this binding.
     */
    @NonNull
    public final android.widget.ImageView filterListItemImg;
    @NonNull
    public final android.widget.TextView itemFilterScore;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;
}
