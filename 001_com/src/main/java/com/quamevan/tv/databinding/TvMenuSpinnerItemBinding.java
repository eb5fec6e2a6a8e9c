package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.CheckBox;

import com.quamevan.tv.R;
import com.quamevan.tv.model.player.TvMenuCheckBox;

/**
 * Binds widget_tv_menu_spinner_item: one spinner entry; the CheckBox shows its title and checked state.
 */
public class TvMenuSpinnerItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final CheckBox mboundView1;
    @Nullable
    private TvMenuCheckBox mTvMenuSpinnerItem;
    // 0x1: tvMenuSpinnerItem.checked, 0x2: tvMenuSpinnerItem, 0x4: invalidateAll
    private long mDirtyFlags = -1;

    public TvMenuSpinnerItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CheckBox) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (78 == variableId) {
            setTvMenuSpinnerItem((TvMenuCheckBox) variable);
            return true;
        }
        return false;
    }

    public void setTvMenuSpinnerItem(@Nullable TvMenuCheckBox TvMenuSpinnerItem) {
        this.mTvMenuSpinnerItem = TvMenuSpinnerItem;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Nullable
    public TvMenuCheckBox getTvMenuSpinnerItem() {
        return mTvMenuSpinnerItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TvMenuCheckBox item = mTvMenuSpinnerItem;
        android.databinding.ObservableField<java.lang.Boolean> itemChecked = null;
        boolean itemCheckedGet = false;
        java.lang.String itemGetTitle = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (item != null) {
                // read tvMenuSpinnerItem.checked
                itemChecked = item.checked;
            }
            updateRegistration(0, itemChecked);
            itemCheckedGet = android.databinding.ViewDataBinding.safeUnbox(itemChecked != null ? itemChecked.get() : null);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, itemCheckedGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            if (item != null) {
                itemGetTitle = item.getTitle();
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemGetTitle);
        }
    }

    @NonNull
    public static TvMenuSpinnerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (TvMenuSpinnerItemBinding) DataBindingUtil.inflate(inflater, R.layout.widget_tv_menu_spinner_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvMenuSpinnerItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/widget_tv_menu_spinner_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TvMenuSpinnerItemBinding(bindingComponent, view);
    }
}
