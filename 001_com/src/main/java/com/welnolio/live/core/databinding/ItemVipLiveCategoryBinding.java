/*
 * Keeps a list row, a root RelativeLayout plus one TextView, in step with a VipLiveCategoryItem:
 * the row background follows data.bgc, the text follows data.text and the text color follows
 * data.isSelected. Setting the item, or a change in any of the three observable fields, ORs a bit
 * into mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under
 * the object lock, re-reads only the affected chains, moves listener registrations to the current
 * observables and calls only the matching adapters. Instances come from the static inflate and
 * bind factories, which insist on the layout's root tag.
 */
package com.welnolio.live.core.databinding;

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
import com.norbelio.fc.BR;
import com.welnolio.live.core.ui.main.channel.VipLiveCategoryData;
import com.welnolio.live.core.ui.main.channel.VipLiveCategoryItem;

public class ItemVipLiveCategoryBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    // variables
    @Nullable
    private VipLiveCategoryItem mCategoryItem;
    /**
     * Starts as -1 (every bit set), but the constructor's invalidateAll at once narrows it to
     * 0x10; all reads and writes sit inside synchronized(this) so flag updates and the snapshot in
     * executeBindings don't interleave.
     */
    private long mDirtyFlags = -1L;

    public ItemVipLiveCategoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of observable slots, indices 0 to 2, that updateRegistration and
        // onFieldChange use for isSelected, text and bgc.
        super(bindingComponent, root, 3);
        // Collects 2 views from the layout into bindings, index 0 the root and index 1 the
        // TextView; with no includes and no id-only views both lookup tables are null.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Only 0x10 is set, but every mask tested in executeBindings (0x19, 0x1a, 0x1c,
                // 0x1f) contains 0x10, so one full pass refreshes all three view properties.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means executeBindings has work left, including the 0x10 set at
            // construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the categoryItem id is accepted; a different id returns false and leaves the item
        // unchanged, while a value of the wrong type throws ClassCastException.
        if (BR.categoryItem == variableId) {
            setCategoryItem((VipLiveCategoryItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategoryItem(@Nullable VipLiveCategoryItem CategoryItem) {
        this.mCategoryItem = CategoryItem;
        synchronized(this) {
            // 0x8 is inside all three field masks, so replacing the item makes the next pass
            // re-read isSelected, text and bgc from the new data and re-register listeners on its
            // observables.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.categoryItem);
        super.requestRebind();
    }
    @Nullable
    public VipLiveCategoryItem getCategoryItem() {
        return mCategoryItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index given to updateRegistration in executeBindings, so 0 must
        // stay isSelected, 1 text and 2 bgc or a change would dirty the wrong view property;
        // unknown slots report false.
        switch (localFieldId) {
            case 0 :
                return onChangeCategoryItemDataIsSelected((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeCategoryItemDataText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeCategoryItemDataBgc((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCategoryItemDataIsSelected(ObservableField<Boolean> CategoryItemDataIsSelected, int fieldId) {
        // ObservableField.set reports fieldId _all (0); any other field id is ignored and returns
        // false without scheduling a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCategoryItemDataText(ObservableField<String> CategoryItemDataText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCategoryItemDataBgc(ObservableField<Integer> CategoryItemDataBgc, int fieldId) {
        if (fieldId == BR._all) {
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
            // Taking and zeroing the flags in one locked step means a field change that lands
            // during this pass sets a fresh bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String categoryItemDataText = null;
        Integer categoryItemDataBgc = null;
        Boolean categoryItemDataIsSelected = null;
        VipLiveCategoryItem categoryItem = mCategoryItem;
        VipLiveCategoryData categoryItemData = null;
        ObservableField<String> categoryItemDataTextCategoryItem = null;
        ObservableField<Integer> categoryItemDataBgcCategoryItem = null;
        ObservableField<Boolean> categoryItemDataIsSelectedCategoryItem = null;

        // Example: after only data.text changes, dirtyFlags is 0x2; 0x2 & 0x1f is nonzero, 0x2 &
        // 0x19 and 0x2 & 0x1c are zero, 0x2 & 0x1a is nonzero, so only the text chain is read and
        // only setText runs.
        if ((dirtyFlags & 0x1fL) != 0) {

                if (categoryItem != null) {
                    // read categoryItem.data
                    categoryItemData = categoryItem.getData();
                }

            if ((dirtyFlags & 0x19L) != 0) {
                if (categoryItemData != null) {
                    // read categoryItem.data.isSelected
                    categoryItemDataIsSelectedCategoryItem = categoryItemData.isSelected();
                }
                // Called even when the observable is null so a listener left on a previous item's
                // field is dropped; slot 0 then tracks whatever is current.
                updateRegistration(0, categoryItemDataIsSelectedCategoryItem);


                if (categoryItemDataIsSelectedCategoryItem != null) {
                    // read categoryItem.data.isSelected.get()
                    categoryItemDataIsSelected = categoryItemDataIsSelectedCategoryItem.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (categoryItemData != null) {
                    // read categoryItem.data.text
                    categoryItemDataTextCategoryItem = categoryItemData.getText();
                }
                updateRegistration(1, categoryItemDataTextCategoryItem);


                if (categoryItemDataTextCategoryItem != null) {
                    // read categoryItem.data.text.get()
                    categoryItemDataText = categoryItemDataTextCategoryItem.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (categoryItemData != null) {
                    // read categoryItem.data.bgc
                    categoryItemDataBgcCategoryItem = categoryItemData.getBgc();
                }
                updateRegistration(2, categoryItemDataBgcCategoryItem);


                if (categoryItemDataBgcCategoryItem != null) {
                    // read categoryItem.data.bgc.get()
                    categoryItemDataBgc = categoryItemDataBgcCategoryItem.get();
                }
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // Gets null when the item, its data or bgc is null, so a cleared item still pushes a
            // value to the background adapter.
            BaseDataBindingAdapter.setSelectedBackground(this.mboundView0, categoryItemDataBgc);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, categoryItemDataText);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            BaseDataBindingAdapter.setSelectedTextColor(this.mboundView1, categoryItemDataIsSelected);
        }
    }
    @NonNull
    public static ItemVipLiveCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemVipLiveCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which inflates R.layout.item_vip_live_category and returns
        // the generated binding cast to this type.
        return (ItemVipLiveCategoryBinding)DataBindingUtil.<ItemVipLiveCategoryBinding>inflate(inflater, R.layout.item_vip_live_category, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemVipLiveCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemVipLiveCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then routes through bind so the root tag
        // is checked.
        return bind(inflater.inflate(R.layout.item_vip_live_category, null, false), bindingComponent);
    }
    @NonNull
    public static ItemVipLiveCategoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemVipLiveCategoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/item_vip_live_category_0; any other view, including
        // one with no tag, throws RuntimeException rather than being wrapped.
        if (!"layout/item_vip_live_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVipLiveCategoryBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): categoryItem.data.isSelected
        flag 1 (0x2L): categoryItem.data.text
        flag 2 (0x4L): categoryItem.data.bgc
        flag 3 (0x8L): categoryItem
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
