/*
 * Connects the fragment_home_nav layout's views to code and keeps its time label showing the
 * current value of the shared GlobalData.time observable. A view is inflated or checked by its
 * root tag, the constructor maps its nine views into fields, keeping the root private, and
 * requests a first full rebind. Change notifications from the observable and the full-invalidate
 * call each set bits in one dirty mask, locked on the instance, that executeBindings snapshots,
 * clears and uses to decide whether to write the text. The HomeNav variable is kept only for
 * callers to read.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.tv.R;
import com.quamevan.tv.model.GlobalData;

public class HomeNavFgBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.status_bar, 2);
        sViewsWithIds.put(R.id.tv_switch_storage_location, 3);
        sViewsWithIds.put(R.id.tv_app_name, 4);
        sViewsWithIds.put(R.id.icon, 5);
        sViewsWithIds.put(R.id.tv_home_search_bar, 6);
        sViewsWithIds.put(R.id.home_tab_nav, 7);
        sViewsWithIds.put(R.id.home_view_paper, 8);
    }
    @NonNull
    public final com.quamevan.tv.widget.TvTabLayout homeTabNav;
    @NonNull
    public final com.quamevan.tv.widget.NoKeyBlockViewPaper homeViewPaper;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.support.constraint.ConstraintLayout statusBar;
    @NonNull
    public final android.widget.TextView time;
    @NonNull
    public final android.widget.TextView tvAppName;
    @NonNull
    public final android.widget.RelativeLayout tvHomeSearchBar;
    @NonNull
    public final android.widget.TextView tvSwitchStorageLocation;
    /**
     * Not used by executeBindings; setting it alters no view.
     */
    @Nullable
    private com.quamevan.tv.model.home.HomeNav mHomeNav;

    public HomeNavFgBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One local observer slot is reserved, matching the single updateRegistration call in
        // executeBindings.
        super(bindingComponent, root, 1);
        // Nine slots are returned in slot order; the casts below rely on that fixed numbering.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.homeTabNav = (com.quamevan.tv.widget.TvTabLayout) bindings[7];
        this.homeViewPaper = (com.quamevan.tv.widget.NoKeyBlockViewPaper) bindings[8];
        this.icon = (android.widget.ImageView) bindings[5];
        // The root is kept private because no public field exposes it; getRoot from the base class
        // reaches the same view.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.statusBar = (android.support.constraint.ConstraintLayout) bindings[2];
        this.time = (android.widget.TextView) bindings[1];
        this.time.setTag(null);
        this.tvAppName = (android.widget.TextView) bindings[4];
        this.tvHomeSearchBar = (android.widget.RelativeLayout) bindings[6];
        this.tvSwitchStorageLocation = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Runs last so the first binding pass finds every view field already set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the whole mask, dropping any earlier bits, with 0x4, which
                // executeBindings treats as a reason to rewrite the time.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (28 == variableId) {
            setHomeNav((com.quamevan.tv.model.home.HomeNav) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHomeNav(@Nullable com.quamevan.tv.model.home.HomeNav HomeNav) {
        this.mHomeNav = HomeNav;
    }
    @Nullable
    public com.quamevan.tv.model.home.HomeNav getHomeNav() {
        return mHomeNav;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observer, so any other slot falls through to false
                // and triggers no rebind.
                return onChangeGlobalDataTime((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGlobalDataTime(android.databinding.ObservableField<java.lang.String> GlobalDataTime, int fieldId) {
        // Only a whole-value change (id 0) marks bit 0x1; other property ids are ignored and
        // return false.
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
        // The snapshot is taken under the same lock as the writers, so a bit set while the views
        // are being updated survives to the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String globalDataTimeGet = null;
        android.databinding.ObservableField<java.lang.String> globalDataTime = null;

        // Runs when bit 0x1 or 0x4 is set; with only the unused bit 0x2 set, 0x2 & 0x5 = 0 and
        // nothing is read or written.
        if ((dirtyFlags & 0x5L) != 0) {
                globalDataTime = GlobalData.time;
                // Moves the listener to whatever object GlobalData.time holds now, unregistering
                // the previous one if it differs.
                updateRegistration(0, globalDataTime);


                // A null GlobalData.time leaves the text null rather than throwing.
                if (globalDataTime != null) {
                    // read GlobalData.time.get()
                    globalDataTimeGet = globalDataTime.get();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.time, globalDataTimeGet);
        }
    }

    @NonNull
    public static HomeNavFgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeNavFgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil, which returns the binding for this layout.
        return (HomeNavFgBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_home_nav, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeNavFgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeNavFgBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_home_nav, null, false), bindingComponent);
    }

    @NonNull
    public static HomeNavFgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeNavFgBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for fragment_home_nav passes; anything else throws before a binding
        // is built.
        if (!"layout/fragment_home_nav_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeNavFgBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
