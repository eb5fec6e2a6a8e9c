/*
 * Binds a HomeButtonListItem to a layout of a RelativeLayout root and one TextView, driving the
 * icon, background drawable and text from three observable fields of the item's data, and the
 * root's tag from a plain getter. Changes are recorded as bits in mDirtyFlags and applied later by
 * executeBindings. That method takes and clears the bits under the lock, re-reads the values they
 * name, re-registers listeners on the observables and sets the views through binding adapters. The
 * tag has no listener, so it is refreshed only when the item is replaced or everything is
 * invalidated. The static inflate and bind methods create instances after a layout tag check.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.tv.model.home.HomeButtonListItem;

/**
 * Bit layout, per the flag mapping below: bit 0 is icon, bit 1 is bg, bit 2 is text, bit 3 is the
 * item and bit 4 is set by invalidateAll.
 */
public class ItemHomeButtonBinding extends ViewDataBinding {

    /**
     * Both are null, so mapBindings collects only the two tagged views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * The root, which receives the bg value and the data's tag.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Shows the text, with the icon value passed to setLeftIcon.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * May be null. Every value read in executeBindings is then null, including the tag written
     * onto the root.
     */
    @Nullable
    private HomeButtonListItem mHomeButtonListItem;
    /**
     * Guarded by synchronized(this). The constructor's invalidateAll replaces the initial value
     * with 0x10.
     */
    private long mDirtyFlags = -1;

    public ItemHomeButtonBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 listener slots, 0 to 2, serve icon, bg and text. The tag needs none. mapBindings
        // collects two views.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout marker. For the root, executeBindings later sets the tag again from
        // the data.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Called last, so the first pass runs with both view fields set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is in every mask tested, including 0x18 for the tag, so everything is re-read
            // and re-applied.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero until executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 24 is accepted. Other ids return false with no change.
        if (24 == variableId) {
            setHomeButtonListItem((HomeButtonListItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHomeButtonListItem(@Nullable HomeButtonListItem HomeButtonListItem) {
        // Stored before the bit is set, so a pass seeing 0x8 reads the new item. 0x8 is in all
        // four view masks, so icon, bg, text and the tag are all refreshed.
        this.mHomeButtonListItem = HomeButtonListItem;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Nullable
    public HomeButtonListItem getHomeButtonListItem() {
        return mHomeButtonListItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateRegistration calls: 0 is icon, 1 is bg and 2 is text. True
        // schedules a rebind, and unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeHomeButtonListItemDataIcon((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1:
                return onChangeHomeButtonListItemDataBg((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2:
                return onChangeHomeButtonListItemDataText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHomeButtonListItemDataIcon(android.databinding.ObservableField<java.lang.Integer> HomeButtonListItemDataIcon, int fieldId) {
        switch (fieldId) {
            // 0: the whole observable changed
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        // Any fieldId other than 0 leaves the flags untouched.
        return false;
    }

    private boolean onChangeHomeButtonListItemDataBg(android.databinding.ObservableField<java.lang.Integer> HomeButtonListItemDataBg, int fieldId) {
        // Bit 1 (0x2) is tested only by mask 0x1a, so a bg change re-reads bg and calls only
        // setBackgroundDrawableRes.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeHomeButtonListItemDataText(android.databinding.ObservableField<java.lang.String> HomeButtonListItemDataText, int fieldId) {
        // Bit 2 (0x4) is tested only by mask 0x1c, so a text change re-reads text and calls only
        // setText.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step keeps bits set during this pass for the next
        // one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer HomeButtonListItemDataIconGet = null;
        java.lang.Object homeButtonListItemDataTagGet = null;
        com.quamevan.tv.model.home.HomeButton dataObj = null;
        com.quamevan.tv.model.home.HomeButtonListItem homeButtonListItem = mHomeButtonListItem;
        java.lang.String HomeButtonListItemDataTextGet = null;
        java.lang.Integer HomeButtonListItemDataBgGet = null;
        android.databinding.ObservableField<java.lang.Integer> homeButtonListItemDataIcon = null;
        android.databinding.ObservableField<java.lang.Integer> homeButtonListItemDataBg = null;
        android.databinding.ObservableField<java.lang.String> homeButtonListItemDataText = null;

        // 0x1f covers all bits. The item's data is read once and shared by the branches.
        if ((dirtyFlags & 0x1fL) != 0) {


            if (homeButtonListItem != null) {
                // read homeButtonListItem.data
                dataObj = homeButtonListItem.getData();
            }


            // 0x19 is bits 0, 3 and 4, for the icon.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (dataObj != null) {
                        // read homeButtonListItem.data.icon
                        homeButtonListItemDataIcon = dataObj.icon;
                    }
                    // Passing null drops slot 0's old listener. Otherwise the listener moves to
                    // the icon observable just read.
                    updateRegistration(0, homeButtonListItemDataIcon);

                    if (homeButtonListItemDataIcon != null) {
                        HomeButtonListItemDataIconGet = homeButtonListItemDataIcon.get();
                    }
            }
            // 0x18 is only the item and invalidate bits, because getTag() is a plain read with no
            // listener. Example: flags 0x4 from a text change give 0x4 & 0x18 = 0, so the tag is
            // not re-read.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (dataObj != null) {
                        // read homeButtonListItem.data.tag
                        homeButtonListItemDataTagGet = dataObj.getTag();
                    }
            }
            // 0x1a is bits 1, 3 and 4, for bg.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (dataObj != null) {
                        // read homeButtonListItem.data.bg
                        homeButtonListItemDataBg = dataObj.bg;
                    }
                    updateRegistration(1, homeButtonListItemDataBg);

                    if (homeButtonListItemDataBg != null) {
                        HomeButtonListItemDataBgGet = homeButtonListItemDataBg.get();
                    }
            }
            // 0x1c is bits 2, 3 and 4, for text.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (dataObj != null) {
                        // read homeButtonListItem.data.text
                        homeButtonListItemDataText = dataObj.text;
                    }
                    updateRegistration(2, homeButtonListItemDataText);

                    if (homeButtonListItemDataText != null) {
                        HomeButtonListItemDataTextGet = homeButtonListItemDataText.get();
                    }
            }
        }
        // Same 0x18 mask, so the root's tag changes only on a new item or invalidateAll. A null
        // item or data writes a null tag.
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView0.setTag(homeButtonListItemDataTagGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Gets the freshly read bg value, or null when the item, data or observable is
            // missing.
            com.quamevan.tv.model.BaseDataBindingAdapter.setBackgroundDrawableRes(this.mboundView0, HomeButtonListItemDataBgGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, HomeButtonListItemDataTextGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Uses the 0x19 mask, so only an icon change, a new item or invalidateAll re-applies
            // the icon.
            com.quamevan.tv.model.BaseDataBindingAdapter.setLeftIcon(this.mboundView1, HomeButtonListItemDataIconGet, true);
        }
    }
    // flag mapping
    //   flag 0 (0x1L): homeButtonListItem.data.icon
    //   flag 1 (0x2L): homeButtonListItem.data.bg
    //   flag 2 (0x4L): homeButtonListItem.data.text
    //   flag 3 (0x8L): homeButtonListItem
    //   flag 4 (0x10L): null
    // flag mapping end

    @NonNull
    public static ItemHomeButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_home_buttons, attaching it to root only when attachToRoot
        // is true.
        return (ItemHomeButtonBinding) DataBindingUtil.<ItemHomeButtonBinding>inflate(inflater, com.quamevan.tv.R.layout.item_home_buttons, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHomeButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and detached, then passes the view through bind for the tag
        // check.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.item_home_buttons, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHomeButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHomeButtonBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag is null or not this marker string, such as a view from another layout,
        // throws a RuntimeException naming the tag.
        if (!"layout-v4/item_home_buttons_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeButtonBinding(bindingComponent, view);
    }
}
