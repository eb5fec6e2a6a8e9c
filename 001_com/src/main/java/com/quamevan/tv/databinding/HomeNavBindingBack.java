/*
 * Binds the fragment_home_nav_back layout: it looks up its views, keeps the text view `time`
 * showing the current value of the shared GlobalData.time observable, and offers inflate and bind
 * entry points. The bits in mDirtyFlags link the parts. invalidateAll sets 0x4, and a change to
 * GlobalData.time sets 0x1 through onFieldChange. executeBindings then snapshots and clears the
 * bits, re-registers the observable and pushes its text when either bit is set. The constructor
 * maps the views before calling invalidateAll, so the fields exist when the first binding pass
 * reads them.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.model.GlobalData;
import com.quamevan.tv.model.home.HomeNav;
import com.quamevan.tv.widget.TvTabLayout;

public class HomeNavBindingBack extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps layout ids to slots 2 to 7 of the bindings array; slots 0 and 1 (root and time) are
        // located through their binding tags, which the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar, 2);
        sViewsWithIds.put(R.id.icon, 3);
        sViewsWithIds.put(R.id.tv_app_name, 4);
        sViewsWithIds.put(R.id.tv_switch_storage_location, 5);
        sViewsWithIds.put(R.id.home_tab_nav, 6);
        sViewsWithIds.put(R.id.home_view_paper, 7);
    }

    public final TvTabLayout homeTabNav;
    public final ViewPager homeViewPaper;
    public final ImageView icon;
    private final RelativeLayout mboundView0;
    public final RelativeLayout statusBar;
    public final TextView time;
    public final TextView tvAppName;
    public final TextView tvSwitchStorageLocation;
    private HomeNav mHomeNav;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x4 before any
     * binding pass runs.
     */
    private long mDirtyFlags = -1L;

    public HomeNavBindingBack(DataBindingComponent bindingComponent, View root) {
        // The final 1 reserves one observable slot, used as slot 0 for GlobalData.time in
        // executeBindings and onFieldChange.
        super(bindingComponent, root, 1);
        // 8 is the size of the bindings array, one entry per slot 0 to 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.homeTabNav = (TvTabLayout) bindings[6];
        this.homeViewPaper = (ViewPager) bindings[7];
        this.icon = (ImageView) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Drops the binding tag that mapBindings used to locate this view.
        this.mboundView0.setTag(null);
        this.statusBar = (RelativeLayout) bindings[2];
        this.time = (TextView) bindings[1];
        this.time.setTag(null);
        this.tvAppName = (TextView) bindings[4];
        this.tvSwitchStorageLocation = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 means a full rebind, so it replaces the flags rather than ORing in, since it
                // already covers the other bits.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            switch (variableId) {
                // Variable id 19 routes to setHomeNav; any other id reports false so the caller
                // knows it was not taken.
                case 19 :
                    setHomeNav((HomeNav) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
            return variableSet;
    }

    public void setHomeNav(HomeNav HomeNav) {
        this.mHomeNav = HomeNav;
    }
    public HomeNav getHomeNav() {
        return mHomeNav;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the GlobalData.time registration made in executeBindings.
                return onChangeGlobalDataTime((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGlobalDataTime(ObservableField<String> GlobalDataTime, int fieldId) {
        switch (fieldId) {
            // Only field id 0 is handled: it marks bit 0x1 and returns true so the base class
            // schedules a rebind; other ids are ignored.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a bit that another thread sets after the snapshot
        // stays for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String timeGlobalDataTimeGet = null;

        // Mask 0x5 covers a time change (0x1) and a full invalidation (0x4); after invalidateAll,
        // 0x4 & 0x5 = 4, so the text is set on the first pass.
        if ((dirtyFlags & 0x5L) != 0) {
                ObservableField<String> globalDataTime = GlobalData.time;
                // Registering on every pass keeps this binding listening to whatever object
                // GlobalData.time holds now; a null field leaves the text null.
                updateRegistration(0, globalDataTime);
                if (globalDataTime != null) {
                    timeGlobalDataTimeGet = globalDataTime.get();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.time, timeGlobalDataTimeGet);
        }
    }
    public static HomeNavBindingBack inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With a parent given, DataBindingUtil inflates the layout and returns the binding for it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static HomeNavBindingBack inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HomeNavBindingBack)DataBindingUtil.inflate(inflater, R.layout.fragment_home_nav_back, root, attachToRoot, bindingComponent);
    }
    public static HomeNavBindingBack inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static HomeNavBindingBack inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the resulting root directly.
        return bind(inflater.inflate(R.layout.fragment_home_nav_back, null, false), bindingComponent);
    }
    public static HomeNavBindingBack bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HomeNavBindingBack bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for fragment_home_nav_back can back this binding; anything else
        // throws before any view is mapped.
        if (!"layout/fragment_home_nav_back_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeNavBindingBack(bindingComponent, view);
    }
}
