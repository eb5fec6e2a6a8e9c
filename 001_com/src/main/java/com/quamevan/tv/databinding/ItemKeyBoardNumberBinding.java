/*
 * Shows a keyboard number item's label in the TextView of a RelativeLayout row, driven by the
 * item's data.text ObservableField. Setting the item sets dirty bit 0x2 and requests a rebind, a
 * set() on the watched text field sets 0x1, and invalidateAll sets 0x4. executeBindings consumes
 * every bit at once, re-reads item, data and text, moves the text listener to the current field,
 * and writes the string. The static factories inflate the row layout or check an existing view's
 * tag before wrapping it.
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
import com.quamevan.tv.model.keyboard.KeyBoardNumberButton;
import com.quamevan.tv.model.keyboard.KeyBoardNumberListItem;

public class ItemKeyBoardNumberBinding extends ViewDataBinding {
    /**
     * Both tables are null: the layout has no included layouts and no views looked up by id.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    // variables
    @Nullable
    private KeyBoardNumberListItem mKeyBoardNumberListItem;

    public ItemKeyBoardNumberBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 is the count of observable fields this binding may watch, matching local id 0.
        super(bindingComponent, root, 1);
        // mapBindings returns 2 slots, the root RelativeLayout at index 0 and the TextView at
        // index 1, as the casts below expect.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The tags are cleared once the views are mapped, so the layout's binding markers do not
        // stay on them.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Beginning dirty means the first pass runs with no item set and gives the TextView null
        // text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Only id 35 is accepted; other ids return false and change nothing.
        if (35 == variableId) {
            setKeyBoardNumberListItem((KeyBoardNumberListItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setKeyBoardNumberListItem(@Nullable KeyBoardNumberListItem KeyBoardNumberListItem) {
        this.mKeyBoardNumberListItem = KeyBoardNumberListItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding are told about id 35, the id setVariable accepts, before the
        // pass is scheduled.
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Nullable
    public KeyBoardNumberListItem getKeyBoardNumberListItem() {
        return mKeyBoardNumberListItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeKeyBoardNumberListItemDataText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeKeyBoardNumberListItemDataText(ObservableField<String> KeyBoardNumberListItemDataText, int fieldId) {
        // fieldId 0 sets bit 0x1 and returns true so a rebind follows; other ids return false.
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
        // Copying then zeroing under the lock means a field change during the pass sets new bits
        // for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String keyBoardNumberListItemDataTextGet = null;
        KeyBoardNumberListItem keyBoardNumberListItem = mKeyBoardNumberListItem;
        KeyBoardNumberButton keyBoardNumberListItemData = null;
        ObservableField<java.lang.String> keyBoardNumberListItemDataText = null;

        // Any of the three bits leads to the same full read, since the text is the only output.
        if ((dirtyFlags & 0x7L) != 0) {



                if (keyBoardNumberListItem != null) {
                    // read KeyBoardNumberListItem.data
                    keyBoardNumberListItemData = keyBoardNumberListItem.getData();
                }


                if (keyBoardNumberListItemData != null) {
                    // read KeyBoardNumberListItem.data.text
                    keyBoardNumberListItemDataText = keyBoardNumberListItemData.text;
                }
            // Passing null here removes the listener from a text field of a previously bound item.
            updateRegistration(0, keyBoardNumberListItemDataText);


            // A null item, data or text field leaves the string null.
            if (keyBoardNumberListItemDataText != null) {
                // read KeyBoardNumberListItem.data.text.get()
                keyBoardNumberListItemDataTextGet = keyBoardNumberListItemDataText.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, keyBoardNumberListItemDataTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): KeyBoardNumberListItem.data.text
        flag 1 (0x2L): keyBoardNumberListItem
        flag 2 (0x4L): invalidateAll
    flag mapping end*/

    @NonNull
    public static ItemKeyBoardNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemKeyBoardNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemKeyBoardNumberBinding)DataBindingUtil.inflate(inflater, R.layout.item_keyboard_number_buttons, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemKeyBoardNumberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemKeyBoardNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and not attached, then passed through bind so its
        // tag is checked.
        return bind(inflater.inflate(R.layout.item_keyboard_number_buttons, null, false), bindingComponent);
    }
    @NonNull
    public static ItemKeyBoardNumberBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemKeyBoardNumberBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A null or different tag throws a RuntimeException naming that tag.
        if (!"layout/item_keyboard_number_buttons_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemKeyBoardNumberBinding(bindingComponent, view);
    }
}
