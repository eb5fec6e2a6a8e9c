/*
 * Shows a live category row: the TextView displays channelNum, the string_space resource and text
 * joined, and both the row and the TextView receive the item's isSelected value through
 * BaseDataBindingAdapter. Three ObservableFields on the item's data are watched under local ids 0
 * (text), 1 (isSelected) and 2 (channelNum), each setting its own dirty bit; replacing the item
 * sets 0x8 and invalidateAll sets 0x10. executeBindings splits its work by mask, so a selection
 * change redoes only the selection calls and a text or channel change redoes only the label.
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
import com.quamevan.tv.model.live.LiveCategoryButton;
import com.quamevan.tv.model.live.LiveCategoryListItem;

public class ItemLiveCategoryListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    // variables
    @Nullable
    private LiveCategoryListItem mLiveCategoryListItem;

    public ItemLiveCategoryListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of observable fields watched at once, one for each local id 0 to 2
        // handled in onFieldChange.
        super(bindingComponent, root, 3);
        // mapBindings returns 2 slots: the root RelativeLayout at index 0, which gets the
        // selection state, and the TextView at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // The initial pass runs both the label and selection parts even with no item set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies inside both 0x1d and 0x1a, so a full invalidation runs the label and
            // selection parts alike.
            mDirtyFlags = 0x10L;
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
        // Only id 43 is accepted; any other id returns false and leaves the binding unchanged.
        if (43 == variableId) {
            setLiveCategoryListItem((LiveCategoryListItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLiveCategoryListItem(@Nullable LiveCategoryListItem LiveCategoryListItem) {
        this.mLiveCategoryListItem = LiveCategoryListItem;
        synchronized(this) {
            // Replacing the item sets 0x8, which both inner masks include, since a new item may
            // differ in every field.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Nullable
    public LiveCategoryListItem getLiveCategoryListItem() {
        return mLiveCategoryListItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local id matches the slot given to updateRegistration in executeBindings, and each
        // case sets a different bit: 0x1, 0x2 or 0x4.
        switch (localFieldId) {
            case 0 :
                return onChangeLiveCategoryListItemDataText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeLiveCategoryListItemDataIsSelected((ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onChangeLiveCategoryListItemDataChannelNum((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveCategoryListItemDataText(ObservableField<String> LiveCategoryListItemDataText, int fieldId) {
        // Only fieldId 0 marks the bit and returns true; other ids return false and cause no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveCategoryListItemDataIsSelected(ObservableField<Boolean> LiveCategoryListItemDataIsSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveCategoryListItemDataChannelNum(ObservableField<String> LiveCategoryListItemDataChannelNum, int fieldId) {
        // channelNum feeds the same label as text, so its bit 0x4 sits in the 0x1d mask beside
        // 0x1.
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
        // The flags are snapshotted and zeroed under the lock, so a change during this pass sets
        // new bits for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String liveCategoryListItemDataTextGet = null;
        java.lang.Boolean liveCategoryListItemDataIsSelectedGet = null;
        LiveCategoryListItem liveCategoryListItem = mLiveCategoryListItem;
        java.lang.String liveCategoryListItemDataChannelNumGetStringSpace = null;
        ObservableField<java.lang.String> liveCategoryListItemDataText = null;
        LiveCategoryButton liveCategoryListItemData = null;
        java.lang.String liveCategoryListItemDataChannelNumGet = null;
        java.lang.String liveCategoryListItemDataChannelNumGetStringSpaceLiveCategoryListItemDataTextGet = null;
        ObservableField<java.lang.String> liveCategoryListItemDataChannelNum = null;
        ObservableField<java.lang.Boolean> liveCategoryListItemDataIsSelected = null;

        // 0x1f covers every bit, so any pending change enters here; the inner masks then decide
        // which values are recomputed.
        if ((dirtyFlags & 0x1fL) != 0) {



                if (liveCategoryListItem != null) {
                    // read LiveCategoryListItem.data
                    liveCategoryListItemData = liveCategoryListItem.getData();
                }


                // 0x1d is 0x10 | 0x8 | 0x4 | 0x1: invalidateAll, a new item, a channelNum change
                // or a text change. A change to isSelected alone (0x2) skips this block and leaves
                // the label untouched.
                if ((dirtyFlags & 0x1dL) != 0) {


                        if (liveCategoryListItemData != null) {
                            // read LiveCategoryListItem.data.text
                            liveCategoryListItemDataText = liveCategoryListItemData.text;
                            // read LiveCategoryListItem.data.channelNum
                            liveCategoryListItemDataChannelNum = liveCategoryListItemData.channelNum;
                        }
                    // Both fields are registered even when null, which detaches listeners from the
                    // previous item's fields.
                    updateRegistration(0, liveCategoryListItemDataText);
                    updateRegistration(2, liveCategoryListItemDataChannelNum);


                    if (liveCategoryListItemDataText != null) {
                        // read LiveCategoryListItem.data.text.get()
                        liveCategoryListItemDataTextGet = liveCategoryListItemDataText.get();
                    }
                    if (liveCategoryListItemDataChannelNum != null) {
                        // read LiveCategoryListItem.data.channelNum.get()
                        liveCategoryListItemDataChannelNumGet = liveCategoryListItemDataChannelNum.get();
                    }


                    // channelNum + @string/string_space + text
                    liveCategoryListItemDataChannelNumGetStringSpace = (liveCategoryListItemDataChannelNumGet) + (mboundView1.getResources().getString(R.string.string_space));
                    // With channelNum "12" and text "News", the label is "12", then the
                    // string_space resource, then "News". A null channelNum or text is joined in
                    // as the word "null", because Java string concatenation converts null that
                    // way.
                    liveCategoryListItemDataChannelNumGetStringSpaceLiveCategoryListItemDataTextGet = (liveCategoryListItemDataChannelNumGetStringSpace) + (liveCategoryListItemDataTextGet);
                }
                // 0x1a is 0x10 | 0x8 | 0x2: invalidateAll, a new item or an isSelected change.
                // After only text.set() the flags are 0x1, and 0x1 & 0x1a is 0, so isSelected is
                // neither re-read nor re-registered.
                if ((dirtyFlags & 0x1aL) != 0) {


                        if (liveCategoryListItemData != null) {
                            // read LiveCategoryListItem.data.isSelected
                            liveCategoryListItemDataIsSelected = liveCategoryListItemData.isSelected;
                        }
                    updateRegistration(1, liveCategoryListItemDataIsSelected);


                    // With no item, no data or no isSelected field, the Boolean stays null and is
                    // passed on as null.
                    if (liveCategoryListItemDataIsSelected != null) {
                        // read LiveCategoryListItem.data.isSelected.get()
                        liveCategoryListItemDataIsSelectedGet = liveCategoryListItemDataIsSelected.get();
                    }
                }
        }
        // The row and the TextView get the same Boolean, and only when a selection-related bit is
        // set.
        if ((dirtyFlags & 0x1aL) != 0) {

            BaseDataBindingAdapter.setSourceSelected(this.mboundView0, liveCategoryListItemDataIsSelectedGet);
            BaseDataBindingAdapter.setSelectedTextColor(this.mboundView1, liveCategoryListItemDataIsSelectedGet);
        }
        // The label is set only for bits in 0x1d, so toggling selection does not reset the text.
        if ((dirtyFlags & 0x1dL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, liveCategoryListItemDataChannelNumGetStringSpaceLiveCategoryListItemDataTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): LiveCategoryListItem.data.text
        flag 1 (0x2L): LiveCategoryListItem.data.isSelected
        flag 2 (0x4L): LiveCategoryListItem.data.channelNum
        flag 3 (0x8L): liveCategoryListItem
        flag 4 (0x10L): invalidateAll
    flag mapping end*/

    @NonNull
    public static ItemLiveCategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLiveCategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemLiveCategoryListBinding)DataBindingUtil.inflate(inflater, R.layout.item_live_category_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemLiveCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLiveCategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_live_category_list, null, false), bindingComponent);
    }
    @NonNull
    public static ItemLiveCategoryListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLiveCategoryListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is missing or belongs to another layout throws a RuntimeException
        // reporting that tag.
        if (!"layout/item_live_category_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLiveCategoryListBinding(bindingComponent, view);
    }
}
