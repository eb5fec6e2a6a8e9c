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
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.model.player.TvMenuSpinner;

/**
 * Binds widget_tv_menu_spinner: the TextView shows the spinner's selected title.
 */
public class TvMenuSpinnerBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView tvSpinnerSelected;
    @Nullable
    private TvMenuSpinner mTvMenuSpinner;
    // 0x1: tvMenuSpinner.selectedTitle, 0x2: tvMenuSpinner, 0x4: invalidateAll
    private long mDirtyFlags = -1;

    public TvMenuSpinnerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSpinnerSelected = (TextView) bindings[1];
        this.tvSpinnerSelected.setTag(null);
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
        if (77 == variableId) {
            setTvMenuSpinner((TvMenuSpinner) variable);
            return true;
        }
        return false;
    }

    public void setTvMenuSpinner(@Nullable TvMenuSpinner TvMenuSpinner) {
        this.mTvMenuSpinner = TvMenuSpinner;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Nullable
    public TvMenuSpinner getTvMenuSpinner() {
        return mTvMenuSpinner;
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
        TvMenuSpinner tvMenuSpinner = mTvMenuSpinner;
        android.databinding.ObservableField<java.lang.String> tvMenuSpinnerSelectedTitle = null;
        java.lang.String tvMenuSpinnerSelectedTitleGet = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (tvMenuSpinner != null) {
                // read tvMenuSpinner.selectedTitle
                tvMenuSpinnerSelectedTitle = tvMenuSpinner.selectedTitle;
            }
            updateRegistration(0, tvMenuSpinnerSelectedTitle);
            if (tvMenuSpinnerSelectedTitle != null) {
                tvMenuSpinnerSelectedTitleGet = tvMenuSpinnerSelectedTitle.get();
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSpinnerSelected, tvMenuSpinnerSelectedTitleGet);
        }
    }

    @NonNull
    public static TvMenuSpinnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (TvMenuSpinnerBinding) DataBindingUtil.inflate(inflater, R.layout.widget_tv_menu_spinner, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvMenuSpinnerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/widget_tv_menu_spinner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TvMenuSpinnerBinding(bindingComponent, view);
    }
}
