/*
 * Connects the activity_home layout's views to code and keeps one bound text, the time label, in
 * step with the shared GlobalData.time observable. The static factories inflate or bind a view
 * whose root tag matches, the constructor maps nine views into fields and marks everything dirty,
 * and the base class later calls executeBindings to push the value. A 64-bit dirty mask, guarded
 * by synchronizing on the instance, is shared between the change callback that sets bits and
 * executeBindings, which reads and clears them. The HomeNav variable is only stored and read back.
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

public class HomeNavBinding extends ViewDataBinding {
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
    public final android.widget.RelativeLayout homeContainer;
    @NonNull
    public final com.quamevan.tv.widget.TvTabLayout homeTabNav;
    @NonNull
    public final com.quamevan.tv.widget.NoKeyBlockViewPaper homeViewPaper;
    @NonNull
    public final android.widget.ImageView icon;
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
     * Held for callers only; no binding expression in this class reads it.
     */
    @Nullable
    private com.quamevan.tv.model.home.HomeNav mHomeNav;

    public HomeNavBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one local observer slot, used below as slot 0 for GlobalData.time.
        super(bindingComponent, root, 1);
        // Walks the tree once and returns an array of 9 views, indexed by the slot numbers above,
        // so each cast below must match that numbering.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.homeContainer = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag drops the binding marker once the view is mapped, so the tag is free
        // for other use.
        this.homeContainer.setTag(null);
        this.homeTabNav = (com.quamevan.tv.widget.TvTabLayout) bindings[7];
        this.homeViewPaper = (com.quamevan.tv.widget.NoKeyBlockViewPaper) bindings[8];
        this.icon = (android.widget.ImageView) bindings[5];
        this.statusBar = (android.support.constraint.ConstraintLayout) bindings[2];
        this.time = (android.widget.TextView) bindings[1];
        this.time.setTag(null);
        this.tvAppName = (android.widget.TextView) bindings[4];
        this.tvHomeSearchBar = (android.widget.RelativeLayout) bindings[6];
        this.tvSwitchStorageLocation = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Must come after every field is assigned, because it schedules executeBindings, which
        // touches this.time.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means "rebind everything" and is one of the bits in the 0x5 mask that
                // executeBindings checks.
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

    /**
     * Stores the value without setting a dirty bit or requesting a rebind, so no view changes on
     * this call.
     */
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
                return onChangeGlobalDataTime((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-object change reported when the ObservableField's value is set; it
     * raises bit 0x1 and returns true so the base class schedules a rebind.
     */
    private boolean onChangeGlobalDataTime(android.databinding.ObservableField<java.lang.String> GlobalDataTime, int fieldId) {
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
        // Taking and zeroing the mask under the lock means a change that arrives during binding
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String globalDataTimeGet = null;
        android.databinding.ObservableField<java.lang.String> globalDataTime = null;

        // Mask 0x5 covers bit 0x1 (time changed) and bit 0x4 (invalidateAll); for example, a mask
        // of 0x4 after construction gives 0x4 & 0x5 = 0x4, so the time is read.
        if ((dirtyFlags & 0x5L) != 0) {
                globalDataTime = GlobalData.time;
                // Re-registers slot 0 on each pass so the listener follows GlobalData.time even if
                // that static field now points to another object.
                updateRegistration(0, globalDataTime);


                if (globalDataTime != null) {
                    // read GlobalData.time.get()
                    globalDataTimeGet = globalDataTime.get();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null time, either from a null field or an unset value, is passed on as null text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.time, globalDataTimeGet);
        }
    }

    @NonNull
    public static HomeNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeNavBinding) DataBindingUtil.inflate(inflater, R.layout.activity_home, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HomeNavBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root's layout parameters from XML are not applied, then goes
     * through bind to check the tag.
     */
    @NonNull
    public static HomeNavBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_home, null, false), bindingComponent);
    }

    @NonNull
    public static HomeNavBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomeNavBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag names the layout and its variant; a view from any other layout, or one with
        // no tag, fails here with a RuntimeException.
        if (!"layout/activity_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeNavBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
