/*
 * Binds one category row to a LiveCategoryListItem. Its RelativeLayout root takes a background
 * resource, its inner LinearLayout takes the selected state, and two TextViews show the category
 * name and channel count. Four ObservableFields on the item's data (bg, text, isSelected,
 * channelNum) are watched through numbered slots. A change to any of them, or a new item, sets a
 * bit in mDirtyFlags and requests a rebind, and executeBindings then refreshes just the affected
 * views. Instances come from the static inflate and bind methods, which accept only a view tagged
 * with this layout.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.quamevan.tv.model.live.LiveCategoryListItem;

public class ItemLiveChooseCategoryBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    @Nullable
    private LiveCategoryListItem mLiveCategoryListItem;
    /**
     * Public, so callers can reach the category name and count views directly. The other two views
     * are private.
     */
    @NonNull
    public final android.widget.TextView tvCategoryName;
    @NonNull
    public final android.widget.TextView tvChannelNum;
    /**
     * Bits: 0x1 bg, 0x2 text, 0x4 isSelected, 0x8 channelNum, 0x10 item replaced, 0x20 full
     * refresh. The all-ones start value is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1;

    public ItemLiveChooseCategoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observable slots: 0 bg, 1 text, 2 isSelected, 3 channelNum. These numbers are what
        // onFieldChange receives as localFieldId.
        super(bindingComponent, root, 4);
        // Four bound views: index 0 is the root, 1 the content LinearLayout, 2 the channel-count
        // text and 3 the category-name text. The name sits at the higher index, so take care if
        // the layout is reordered.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.tvCategoryName = (android.widget.TextView) bindings[3];
        this.tvCategoryName.setTag(null);
        this.tvChannelNum = (android.widget.TextView) bindings[2];
        this.tvChannelNum.setTag(null);
        setRootTag(root);
        // Sets 0x20 so the first executeBindings rereads all four fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any finer bits, since 0x20 is in every group mask and so forces all views
            // to refresh.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any change until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 43 is handled and cast to LiveCategoryListItem. Other ids return false
        // and leave the binding untouched.
        boolean variableSet = true;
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
        synchronized (this) {
            // 0x10 appears in every group mask (0x31, 0x32, 0x34, 0x38), so a new item, or null,
            // refreshes all four views and re-registers all four slots.
            mDirtyFlags |= 0x10L;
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
        switch (localFieldId) {
            case 0 :
                return onChangeLiveCategoryListItemDataBg((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeLiveCategoryListItemDataText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeLiveCategoryListItemDataIsSelected((ObservableField<Boolean>) object, fieldId);
            case 3 :
                return onChangeLiveCategoryListItemDataChannelNum((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveCategoryListItemDataBg(ObservableField<Integer> LiveCategoryListItemDataBg, int fieldId) {
        // ObservableField signals a new value with field id 0. Other ids set no bit and return
        // false.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveCategoryListItemDataText(ObservableField<String> LiveCategoryListItemDataText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveCategoryListItemDataIsSelected(ObservableField<Boolean> LiveCategoryListItemDataIsSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveCategoryListItemDataChannelNum(ObservableField<String> LiveCategoryListItemDataChannelNum, int fieldId) {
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
        synchronized (this) {
            // Taking and clearing the bits under the lock means a change made during this pass
            // sets new bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String liveCategoryListItemDataChannelNumGet = null;
        com.quamevan.tv.model.live.LiveCategoryButton liveCategoryListItemData = null;
        com.quamevan.tv.model.live.LiveCategoryListItem liveCategoryListItem = mLiveCategoryListItem;
        java.lang.Integer liveCategoryListItemDataBgGet = null;
        java.lang.Boolean liveCategoryListItemDataIsSelectedGet = null;
        java.lang.String liveCategoryListItemDataTextGet = null;

        if ((dirtyFlags & 0x3fL) != 0) {

            // A null item leaves data null, so all four values stay null and the views receive
            // null.
            if (liveCategoryListItem != null) {
                // read LiveCategoryListItem.data
                liveCategoryListItemData = liveCategoryListItem.getData();
            }

            // The reads run in the order bg, isSelected, text, channelNum, but each is tied to its
            // slot by the number passed to updateRegistration, not by this order.
            if ((dirtyFlags & 0x31L) != 0) {
                // read LiveCategoryListItem.data.bg
                ObservableField<Integer> liveCategoryListItemDataBg = liveCategoryListItemData != null ? liveCategoryListItemData.bg : null;
                // Moves slot 0's listener to the current bg field. A null field leaves the slot
                // without a listener, so later changes to an old item's bg are not seen.
                updateRegistration(0, liveCategoryListItemDataBg);
                if (liveCategoryListItemDataBg != null) {
                    // read LiveCategoryListItem.data.bg.get()
                    liveCategoryListItemDataBgGet = liveCategoryListItemDataBg.get();
                }
            }

            if ((dirtyFlags & 0x34L) != 0) {
                // read LiveCategoryListItem.data.isSelected
                ObservableField<Boolean> liveCategoryListItemDataIsSelected = liveCategoryListItemData != null ? liveCategoryListItemData.isSelected : null;
                updateRegistration(2, liveCategoryListItemDataIsSelected);
                if (liveCategoryListItemDataIsSelected != null) {
                    // read LiveCategoryListItem.data.isSelected.get()
                    liveCategoryListItemDataIsSelectedGet = liveCategoryListItemDataIsSelected.get();
                }
            }

            if ((dirtyFlags & 0x32L) != 0) {
                // read LiveCategoryListItem.data.text
                ObservableField<String> liveCategoryListItemDataText = liveCategoryListItemData != null ? liveCategoryListItemData.text : null;
                updateRegistration(1, liveCategoryListItemDataText);
                if (liveCategoryListItemDataText != null) {
                    // read LiveCategoryListItem.data.text.get()
                    liveCategoryListItemDataTextGet = liveCategoryListItemDataText.get();
                }
            }

            if ((dirtyFlags & 0x38L) != 0) {
                // read LiveCategoryListItem.data.channelNum
                ObservableField<String> liveCategoryListItemDataChannelNum = liveCategoryListItemData != null ? liveCategoryListItemData.channelNum : null;
                updateRegistration(3, liveCategoryListItemDataChannelNum);
                if (liveCategoryListItemDataChannelNum != null) {
                    // read LiveCategoryListItem.data.channelNum.get()
                    liveCategoryListItemDataChannelNumGet = liveCategoryListItemDataChannelNum.get();
                }
            }
        }
        // Writes happen after every read, each guarded by the same mask used for its read, so
        // untouched groups are not rewritten.
        if ((dirtyFlags & 0x31L) != 0) {
            com.quamevan.tv.model.BaseDataBindingAdapter.setBackgroundDrawableRes(this.rootLayout, liveCategoryListItemDataBgGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The selected state goes to the inner content layout, not to the root that takes the
            // background.
            com.quamevan.tv.model.BaseDataBindingAdapter.setSourceSelected(this.contentLayout, liveCategoryListItemDataIsSelectedGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCategoryName, liveCategoryListItemDataTextGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvChannelNum, liveCategoryListItemDataChannelNumGet);
        }
    }
    @NonNull
    public static ItemLiveChooseCategoryBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLiveChooseCategoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then runs bind, which checks the root tag.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.item_live_choose_category_list, null, false), bindingComponent);
    }
    @NonNull
    public static ItemLiveChooseCategoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLiveChooseCategoryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding for the layout, and the cast assumes it is this
        // class.
        return (ItemLiveChooseCategoryBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.quamevan.tv.R.layout.item_live_choose_category_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemLiveChooseCategoryBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLiveChooseCategoryBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's tag is accepted. A missing or different tag throws
        // RuntimeException.
        if (!"layout/item_live_choose_category_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLiveChooseCategoryBinding(bindingComponent, view);
    }
}
