/*
 * Binds a recommended-app card (an icon, a name and a state message inside a ConstraintLayout) to
 * a RecAppItem. Only the item's stateMsg is observable; the name and icon come from plain getters
 * on the item's data and are read again only when a new item is set or everything is invalidated.
 * Changes set bits in mDirtyFlags and request a rebind, and executeBindings takes those bits under
 * the lock and writes the views they cover. The static inflate and bind methods create instances
 * for the item_recommend_app layout.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.model.app.RecAppInfo;
import com.quamevan.tv.model.app.RecAppItem;

public class ItemRecAppBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView imgRecApp;
    @NonNull
    public final TextView imgRecAppState;
    @NonNull
    public final TextView tvRecAppName;
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private RecAppItem mItem;
    // 0x1: item.stateMsg, 0x2: item, 0x4: invalidate all
    private long mDirtyFlags = -1L;

    public ItemRecAppBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observer slot is reserved, for stateMsg, while mapBindings locates 4 views at
        // indexes 0 to 3.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imgRecApp = (ImageView) bindings[1];
        this.imgRecApp.setTag(null);
        this.imgRecAppState = (TextView) bindings[3];
        this.imgRecAppState.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvRecAppName = (TextView) bindings[2];
        this.tvRecAppName.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with the invalidate bit and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is included in both masks that executeBindings tests, 0x7 and 0x6, so it
            // refreshes every view.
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
        // Only variable id 33 sets the item; any other id returns false and changes nothing.
        if (33 == variableId) {
            setItem((RecAppItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable RecAppItem Item) {
        this.mItem = Item;
        synchronized (this) {
            // Bit 0x2 falls inside mask 0x6, so a new item re-reads the name and icon as well as
            // the state message.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Nullable
    public RecAppItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only one registered, for stateMsg; any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeItemStateMsg((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemStateMsg(ObservableField<String> ItemStateMsg, int fieldId) {
        // Only fieldId 0 marks the state message stale.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are taken and zeroed in one locked step, so a change made during the view
            // writes starts a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemStateMsgGet = null;
        java.lang.String itemDataName = null;
        java.lang.String itemDataIcon = null;
        android.databinding.ObservableField<String> itemStateMsg = null;
        RecAppItem item = mItem;
        RecAppInfo itemData = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // 0x6 is the new-item and invalidate bits. For example, a stateMsg change alone gives
            // flags 0x1, and 0x1 & 0x6 is zero, so the icon is not reloaded and the name is not
            // reset.
            if ((dirtyFlags & 0x6L) != 0) {


                if (item != null) {
                    // read item.data
                    itemData = item.getData();
                }


                // When the item or its data is null, the name and icon stay null and are bound as
                // null.
                if (itemData != null) {
                    // read item.data.name
                    itemDataName = itemData.getName();
                    // read item.data.icon
                    itemDataIcon = itemData.getIcon();
                }
            }
            // This mask equals the outer one, so the state message is read and its observer
            // re-registered on every pass that reaches this point.
            if ((dirtyFlags & 0x7L) != 0) {
                // read item.stateMsg
                itemStateMsg = ((item != null) ? item.getStateMsg() : null);
                // Passing a null field when there is no item still updates slot 0, so it always
                // tracks the current item's stateMsg.
                updateRegistration(0, itemStateMsg);


                if (itemStateMsg != null) {
                    // read item.stateMsg.get()
                    itemStateMsgGet = itemStateMsg.get();
                }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The icon URL is passed with null for both drawable arguments, and the name is set in
            // the same guarded step.
            com.quamevan.tv.model.BaseDataBindingAdapter.setImageUrl(this.imgRecApp, itemDataIcon, (android.graphics.drawable.Drawable) null, (android.graphics.drawable.Drawable) null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRecAppName, itemDataName);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The state message goes into imgRecAppState, which is a TextView despite its name.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.imgRecAppState, itemStateMsgGet);
        }
    }

    @NonNull
    public static ItemRecAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRecAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding with the default component
        // unless one is given.
        return (ItemRecAppBinding) DataBindingUtil.<ItemRecAppBinding>inflate(inflater, R.layout.item_recommend_app, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemRecAppBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRecAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then checked by bind.
        return bind(inflater.inflate(R.layout.item_recommend_app, null, false), bindingComponent);
    }

    @NonNull
    public static ItemRecAppBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRecAppBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker string makes bind throw a RuntimeException.
        if (!"layout/item_recommend_app_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRecAppBinding(bindingComponent, view);
    }
}
