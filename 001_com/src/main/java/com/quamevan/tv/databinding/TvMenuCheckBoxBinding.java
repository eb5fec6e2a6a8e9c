/*
 * Binds a checkbox menu row to a TvMenuCheckBox. The item's title becomes the checkbox text, its
 * observable checked field sets the check state, and its observable ifShowCheckButton field
 * decides the left check icon. Setting the item, or a change in either observable, only sets a bit
 * in mDirtyFlags and requests a rebind. executeBindings then reads and clears the bits and
 * refreshes only the affected parts. Bit 0x1 is a change of ifShowCheckButton, 0x2 a change of
 * checked, 0x4 a new item and 0x8 a full rebind. The checkbox field is private, so callers drive
 * it only through setTvMenuCheckBox or setVariable.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.tv.R;

public class TvMenuCheckBoxBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.CheckBox checkBox;
    // variables
    @Nullable
    private com.quamevan.tv.model.player.TvMenuCheckBox mTvMenuCheckBox;


    /**
     * The superclass count of 2 matches the two observables tracked as local ids 0 and 1.
     * mapBindings returns two views: the RelativeLayout root in slot 0 and the checkbox in slot 1.
     */
    public TvMenuCheckBoxBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.checkBox = (android.widget.CheckBox) bindings[1];
        this.checkBox.setTag(null);
        setRootTag(root);
        // The first full pass fills the text, check state and icon, even if no item is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x8 is part of every mask in executeBindings, so this single bit refreshes
                // the text, check state and icon.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this one id is accepted; any other id returns false and leaves the row unchanged.
        if (75 == variableId) {
            setTvMenuCheckBox((com.quamevan.tv.model.player.TvMenuCheckBox) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4 is in all three inner masks, so a new item re-reads the title, re-registers both
     * observables and refreshes every part of the checkbox.
     */
    public void setTvMenuCheckBox(@Nullable com.quamevan.tv.model.player.TvMenuCheckBox TvMenuCheckBox) {
        this.mTvMenuCheckBox = TvMenuCheckBox;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }
    @Nullable
    public com.quamevan.tv.model.player.TvMenuCheckBox getTvMenuCheckBox() {
        return mTvMenuCheckBox;
    }

    /**
     * Local id 0 is the ifShowCheckButton field and 1 the checked field, matching the
     * updateRegistration calls in executeBindings.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTvMenuCheckBoxIfShowCheckButton((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeTvMenuCheckBoxChecked((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTvMenuCheckBoxIfShowCheckButton(android.databinding.ObservableField<java.lang.Boolean> TvMenuCheckBoxIfShowCheckButton, int fieldId) {
        // 0 means the whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Follows the same rule as the icon handler: only a whole-value change, field id 0, sets bit
     * 0x2 and asks for a rebind.
     */
    private boolean onChangeTvMenuCheckBoxChecked(android.databinding.ObservableField<java.lang.Boolean> TvMenuCheckBoxChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing under the lock means a change arriving mid-pass sets new bits and triggers a
        // later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quamevan.tv.model.player.TvMenuCheckBox tvMenuCheckBox = mTvMenuCheckBox;
        boolean tvMenuCheckBoxCheckedGet = false;
        java.lang.String tvMenuCheckBoxGetTitle = null;
        java.lang.Boolean tvMenuCheckBoxIfShowCheckButtonGet = null;
        android.graphics.drawable.Drawable checkBoxGetResourcesGetDrawableCheckBoxIc = null;

        // 0xf is the union of all four bits, so this block runs on any change; each inner mask
        // then picks which value to read.
        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd is the icon bit 0x1 plus the new-item and full-rebind bits. A null item or
            // field leaves the flag null, and registering null drops the old observer.
            if ((dirtyFlags & 0xdL) != 0) {
                    // read tvMenuCheckBox != null ? tvMenuCheckBox.ifShowCheckButton : null
                    android.databinding.ObservableField<java.lang.Boolean> tvMenuCheckBoxIfShowCheckButton = (tvMenuCheckBox != null) ? tvMenuCheckBox.ifShowCheckButton : null;
                    updateRegistration(0, tvMenuCheckBoxIfShowCheckButton);


                    // read tvMenuCheckBoxIfShowCheckButton.get()
                    if (tvMenuCheckBoxIfShowCheckButton != null) {
                        tvMenuCheckBoxIfShowCheckButtonGet = tvMenuCheckBoxIfShowCheckButton.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                    // read tvMenuCheckBox != null ? tvMenuCheckBox.checked : null
                    android.databinding.ObservableField<java.lang.Boolean> tvMenuCheckBoxChecked = (tvMenuCheckBox != null) ? tvMenuCheckBox.checked : null;
                    // Registers the checked field as local id 1, so a later set on it reaches
                    // onChangeTvMenuCheckBoxChecked.
                    updateRegistration(1, tvMenuCheckBoxChecked);


                    // read android.databinding.ViewDataBinding.safeUnbox(tvMenuCheckBoxChecked.get())
                    tvMenuCheckBoxCheckedGet = android.databinding.ViewDataBinding.safeUnbox(tvMenuCheckBoxChecked != null ? tvMenuCheckBoxChecked.get() : null);
            }
            // The title comes from a plain getter, not an observable, so it is re-read only for a
            // new item or a full rebind; a title changed inside the item shows nothing until then.
            if ((dirtyFlags & 0xcL) != 0) {
                if(tvMenuCheckBox != null) {
                    // read tvMenuCheckBox.getTitle()
                    tvMenuCheckBoxGetTitle = tvMenuCheckBox.getTitle();
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.checkBox, tvMenuCheckBoxGetTitle);
        }
        // Example: checked.set(true) reports local id 1 with field id 0, which sets 0x2. Since 0x2
        // & 0xe is nonzero, setChecked runs, while 0x2 & 0xc and 0x2 & 0xd are 0, so the text and
        // icon are skipped.
        if ((dirtyFlags & 0xeL) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, tvMenuCheckBoxCheckedGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The check drawable is fetched from the checkbox's resources on every pass that
            // touches the icon. setLeftIcon also receives the Boolean, which may be null.
            checkBoxGetResourcesGetDrawableCheckBoxIc = getDrawableFromResource(this.checkBox, R.drawable.ic_check);

            com.quamevan.tv.model.BaseDataBindingAdapter.setLeftIcon(this.checkBox, checkBoxGetResourcesGetDrawableCheckBoxIc, tvMenuCheckBoxIfShowCheckButtonGet);
        }
    }

    @NonNull
    public static TvMenuCheckBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvMenuCheckBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil into root with the given component; the cast holds
        // because that layout maps to this binding class.
        return (TvMenuCheckBoxBinding) DataBindingUtil.inflate(inflater, R.layout.widget_tv_menu_checkbox, root, attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static TvMenuCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvMenuCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind, so the tag check
        // below applies.
        return bind(inflater.inflate(R.layout.widget_tv_menu_checkbox, null, false), bindingComponent);
    }

    @NonNull
    public static TvMenuCheckBoxBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvMenuCheckBoxBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's tag string, including a null tag, throws
        // RuntimeException.
        if (!"layout/widget_tv_menu_checkbox_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TvMenuCheckBoxBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
