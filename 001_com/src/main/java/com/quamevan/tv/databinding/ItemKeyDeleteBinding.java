/*
 * Shows a delete key's icon: an ImageView inside a RelativeLayout row takes the Integer held in
 * the item's data.icon ObservableField and passes it to BaseDataBindingAdapter.setSrc. Setting the
 * item sets dirty bit 0x2, a set() on the watched icon field sets 0x1, and invalidateAll sets 0x4,
 * all in mDirtyFlags while synchronized on the binding. Each requests a rebind, and
 * executeBindings then re-reads item, data and icon, re-registers the icon listener and applies
 * the value.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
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
import com.quamevan.tv.model.BaseDataBindingAdapter;
import com.quamevan.tv.model.keyboard.KeyDeleteButton;
import com.quamevan.tv.model.keyboard.KeyDeleteItem;

public class ItemKeyDeleteBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    // variables
    @Nullable
    private KeyDeleteItem mKeyDeleteItem;

    public ItemKeyDeleteBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 is the number of observable fields watched, matching local id 0 for data.icon.
        super(bindingComponent, root, 1);
        // mapBindings returns 2 slots: the root RelativeLayout at index 0 and the ImageView at
        // index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Starting dirty makes the first pass run before any item is set, so setSrc is called once
        // even with no item.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 alone suffices, as any bit inside 0x7 makes executeBindings redo everything.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 36 is handled; other ids return false.
        if (36 == variableId) {
            setKeyDeleteItem((KeyDeleteItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setKeyDeleteItem(@Nullable KeyDeleteItem KeyDeleteItem) {
        // Storing the item before setting the bit makes the pass that sees 0x2 read the new item.
        this.mKeyDeleteItem = KeyDeleteItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Nullable
    public KeyDeleteItem getKeyDeleteItem() {
        return mKeyDeleteItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeKeyDeleteItemDataIcon((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeKeyDeleteItemDataIcon(ObservableField<Integer> KeyDeleteItemDataIcon, int fieldId) {
        // fieldId 0 sets bit 0x1 and returns true, asking for a rebind; other ids return false.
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
        // Copying and clearing the flags under the lock lets changes that arrive mid-pass set
        // fresh bits instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer keyDeleteItemDataIconGet = null;
        KeyDeleteButton keyDeleteItemData = null;
        ObservableField<java.lang.Integer> keyDeleteItemDataIcon = null;
        KeyDeleteItem keyDeleteItem = mKeyDeleteItem;

        if ((dirtyFlags & 0x7L) != 0) {



                // A null item, data or icon field leaves the Integer null.
                if (keyDeleteItem != null) {
                    // read KeyDeleteItem.data
                    keyDeleteItemData = keyDeleteItem.getData();
                }


                if (keyDeleteItemData != null) {
                    // read KeyDeleteItem.data.icon
                    keyDeleteItemDataIcon = keyDeleteItemData.icon;
                }
            // Registering null drops the listener from the previous item's icon field, so its
            // later changes no longer dirty this binding.
            updateRegistration(0, keyDeleteItemDataIcon);


            if (keyDeleteItemDataIcon != null) {
                // read KeyDeleteItem.data.icon.get()
                keyDeleteItemDataIconGet = keyDeleteItemDataIcon.get();
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {

            // safeUnbox turns a null Integer into 0, so with no item or no icon setSrc receives 0
            // instead of failing on unboxing.
            BaseDataBindingAdapter.setSrc(this.mboundView1, ViewDataBinding.safeUnbox(keyDeleteItemDataIconGet));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): KeyDeleteItem.data.icon
        flag 1 (0x2L): keyDeleteItem
        flag 2 (0x4L): invalidateAll
    flag mapping end*/

    @NonNull
    public static ItemKeyDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemKeyDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemKeyDeleteBinding)DataBindingUtil.inflate(inflater, R.layout.item_key_delete_buttons, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemKeyDeleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemKeyDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated detached and without a parent, then handed to bind so its tag is
        // checked.
        return bind(inflater.inflate(R.layout.item_key_delete_buttons, null, false), bindingComponent);
    }
    @NonNull
    public static ItemKeyDeleteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemKeyDeleteBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this layout's tag, including one with no tag, throws a RuntimeException
        // showing the tag found.
        if (!"layout/item_key_delete_buttons_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemKeyDeleteBinding(bindingComponent, view);
    }
}
