/*
 * Keeps a recommendation row in step with one FilterRecommendInfoListItem: an image, a score, a
 * film name and a subtitle, each read from an ObservableField in the item's data. Setting the
 * item, a field change or invalidateAll only sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings takes a snapshot of the bits and clears them, re-reads and re-registers just the
 * affected fields, then updates the matching views. Bits 0x1 to 0x8 track subTitle, imgUrl,
 * filmScore and filmName, 0x10 the item and 0x20 a full refresh. Each field's mask combines its
 * own bit with the two shared ones.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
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
import com.quamevan.tv.model.TvDataBindingAdapter;
import com.quamevan.tv.model.filter.FilterRecommendButton;
import com.quamevan.tv.model.filter.FilterRecommendInfoListItem;

public class ItemFilterRecommendDataBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView filterListItemImg;
    @NonNull
    public final TextView itemFilterScore;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @Nullable
    private FilterRecommendInfoListItem mFilterRecommendInfoListItem;
    /**
     * Starts with all bits set. The constructor's invalidateAll narrows it to 0x20, which every
     * mask includes, so the first pass fills all four views.
     */
    private long mDirtyFlags = -1L;

    public ItemFilterRecommendDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four listener slots, 0 to 3, one for each observed field.
        super(bindingComponent, root, 4);
        // Five views by index: 0 is the root layout, 1 the image, 2 the score, 3 the film name and
        // 4 the subtitle. The image and score views are public fields.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.filterListItemImg = (ImageView) bindings[1];
        this.filterListItemImg.setTag(null);
        this.itemFilterScore = (TextView) bindings[2];
        this.itemFilterScore.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than ORing drops pending field bits. Nothing is missed, because
            // 0x20 is in all four masks.
            mDirtyFlags = 0x20L;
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
        // Only variable id 11 is applied; other ids return false.
        if (11 == variableId) {
            setFilterRecommendInfoListItem((FilterRecommendInfoListItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFilterRecommendInfoListItem(@Nullable FilterRecommendInfoListItem FilterRecommendInfoListItem) {
        // The item is stored before its bit is set, so the rebind reads it. Null leaves all four
        // views bound to null.
        this.mFilterRecommendInfoListItem = FilterRecommendInfoListItem;
        synchronized (this) {
            // 0x10 is part of every field mask. A new item therefore re-reads all four fields and
            // moves each listener off the old item's fields.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Nullable
    public FilterRecommendInfoListItem getFilterRecommendInfoListItem() {
        return mFilterRecommendInfoListItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slots match updateRegistration in executeBindings: 0 is subTitle, 1 imgUrl, 2
        // filmScore and 3 filmName. A true return asks the base class to rebind.
        switch (localFieldId) {
            case 0:
                return onChangeFilterRecommendInfoListItemDataSubTitle((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeFilterRecommendInfoListItemDataImgUrl((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeFilterRecommendInfoListItemDataFilmScore((ObservableField<Double>) object, fieldId);
            case 3:
                return onChangeFilterRecommendInfoListItemDataFilmName((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFilterRecommendInfoListItemDataSubTitle(ObservableField<String> FilterRecommendInfoListItemDataSubTitle, int fieldId) {
        // Field id 0 is the whole-value change that ObservableField.set reports; only it sets the
        // bit, and other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterRecommendInfoListItemDataImgUrl(ObservableField<String> FilterRecommendInfoListItemDataImgUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterRecommendInfoListItemDataFilmScore(ObservableField<Double> FilterRecommendInfoListItemDataFilmScore, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFilterRecommendInfoListItemDataFilmName(ObservableField<String> FilterRecommendInfoListItemDataFilmName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock; changes made during this pass set new bits and
        // trigger another one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Double filterRecommendInfoListItemDataFilmScore = null;
        FilterRecommendInfoListItem filterRecommendInfoListItem = mFilterRecommendInfoListItem;
        java.lang.String filterRecommendInfoListItemDataSubTitle = null;
        java.lang.String filterRecommendInfoListItemDataFilmName = null;
        java.lang.String filterRecommendInfoListItemDataImgUrl = null;
        FilterRecommendButton filterRecommendInfoListItemData = null;

        // 0x3f is the union of all six bits.
        if ((dirtyFlags & 0x3fL) != 0) {


                // A null item or null data makes each field below null. updateRegistration with
                // null then removes that slot's listener, and the view gets null.
                if (filterRecommendInfoListItem != null) {
                    // read filterRecommendInfoListItem.data
                    filterRecommendInfoListItemData = filterRecommendInfoListItem.getData();
                }


                // 0x31 = 0x20 | 0x10 | 0x1. Example: a filmName change makes onFieldChange set
                // 0x8, so dirtyFlags = 0x8. Only 0x38 matches, so only the name is re-read and
                // set.
                if ((dirtyFlags & 0x31L) != 0) {
                        ObservableField<String> subTitleField = null;
                        if (filterRecommendInfoListItemData != null) {
                            // read filterRecommendInfoListItem.data.subTitle
                            subTitleField = filterRecommendInfoListItemData.subTitle;
                        }
                        updateRegistration(0, subTitleField);
                        if (subTitleField != null) {
                            filterRecommendInfoListItemDataSubTitle = subTitleField.get();
                        }
                }
                if ((dirtyFlags & 0x32L) != 0) {
                        ObservableField<String> imgUrlField = null;
                        if (filterRecommendInfoListItemData != null) {
                            // read filterRecommendInfoListItem.data.imgUrl
                            imgUrlField = filterRecommendInfoListItemData.imgUrl;
                        }
                        updateRegistration(1, imgUrlField);
                        if (imgUrlField != null) {
                            filterRecommendInfoListItemDataImgUrl = imgUrlField.get();
                        }
                }
                if ((dirtyFlags & 0x34L) != 0) {
                        ObservableField<Double> filmScoreField = null;
                        if (filterRecommendInfoListItemData != null) {
                            // read filterRecommendInfoListItem.data.filmScore
                            filmScoreField = filterRecommendInfoListItemData.filmScore;
                        }
                        // The score stays a boxed Double, so a null field or null value reaches
                        // setFilmScore as null.
                        updateRegistration(2, filmScoreField);
                        if (filmScoreField != null) {
                            filterRecommendInfoListItemDataFilmScore = filmScoreField.get();
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {
                        ObservableField<String> filmNameField = null;
                        if (filterRecommendInfoListItemData != null) {
                            // read filterRecommendInfoListItem.data.filmName
                            filmNameField = filterRecommendInfoListItemData.filmName;
                        }
                        updateRegistration(3, filmNameField);
                        if (filmNameField != null) {
                            filterRecommendInfoListItemDataFilmName = filmNameField.get();
                        }
                }
        }
        // The setters reuse the read masks, so a view is touched only when its value was re-read
        // in this pass.
        if ((dirtyFlags & 0x32L) != 0) {
            // The ic_place_holder_h drawable is resolved from the image view and passed along with
            // a null drawable.
            BaseDataBindingAdapter.setImageUrl(this.filterListItemImg, filterRecommendInfoListItemDataImgUrl, getDrawableFromResource(filterListItemImg, R.drawable.ic_place_holder_h), (Drawable) null);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TvDataBindingAdapter.setFilmScore(this.itemFilterScore, filterRecommendInfoListItemDataFilmScore);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // mboundView3 shows the film name and mboundView4 the subtitle, matching the indices
            // captured in the constructor.
            TextViewBindingAdapter.setText(this.mboundView3, filterRecommendInfoListItemDataFilmName);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, filterRecommendInfoListItemDataSubTitle);
        }
    }

    @NonNull
    public static ItemFilterRecommendDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterRecommendDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates item_filter_recommend_list through DataBindingUtil, attaching it to root only
        // when attachToRoot is true.
        return (ItemFilterRecommendDataBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_filter_recommend_list,
                root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemFilterRecommendDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterRecommendDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, then goes through bind so the layout tag is checked.
        return bind(inflater.inflate(R.layout.item_filter_recommend_list, null, false), bindingComponent);
    }
    @NonNull
    public static ItemFilterRecommendDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterRecommendDataBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag is not item_filter_recommend_list's marker, including a null tag,
        // throws before construction.
        if (!"layout-v4/item_filter_recommend_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFilterRecommendDataBinding(bindingComponent, view);
    }
}
