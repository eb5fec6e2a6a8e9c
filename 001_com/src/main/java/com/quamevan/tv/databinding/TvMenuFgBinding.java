/*
 * Binds the player menu fragment layout, whose only mapped view besides the root is a TvSlideMenu,
 * to a TvMenuFg. It hands that object's TvMenu to the slide menu through
 * TvMenuDataBindingAdapter.setTvMenu. No observable fields are tracked, so a rebind happens only
 * when setTvMenuFg or invalidateAll sets a bit in mDirtyFlags: 0x1 for a new TvMenuFg, 0x2 for a
 * full rebind. executeBindings clears those bits under the lock and pushes the TvMenu at most once
 * per pass.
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

public class TvMenuFgBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final com.quamevan.tv.widget.TvSlideMenu tvSlideMenu;
    // variables
    @Nullable
    private com.quamevan.tv.model.player.TvMenuFg mTvMenuFg;

    public TvMenuFgBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 0 passed to the superclass means nothing is observed, which is why
        // onFieldChange always returns false. mapBindings returns the root in slot 0 and the slide
        // menu in slot 1.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvSlideMenu = (com.quamevan.tv.widget.TvSlideMenu) bindings[1];
        this.tvSlideMenu.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 falls within the 0x3 mask, so the first pass always sends a menu to the
                // slide menu, null if no TvMenuFg has been set yet.
                mDirtyFlags = 0x2L;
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
        if (76 == variableId) {
            setTvMenuFg((com.quamevan.tv.model.player.TvMenuFg) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Any call, even with the same object, marks bit 0x1, so the menu is pushed again on the next
     * pass.
     */
    public void setTvMenuFg(@Nullable com.quamevan.tv.model.player.TvMenuFg TvMenuFg) {
        this.mTvMenuFg = TvMenuFg;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }
    @Nullable
    public com.quamevan.tv.model.player.TvMenuFg getTvMenuFg() {
        return mTvMenuFg;
    }

    /**
     * Returns false for every change, since no observable is ever registered here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the bits under the lock, so a setTvMenuFg arriving during the pass
        // schedules another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quamevan.tv.model.player.TvMenuFg tvMenuFg = mTvMenuFg;
        com.quamevan.tv.model.player.TvMenu tvMenuFgTvMenu = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // getTvMenu is read once per pass; a TvMenu replaced inside the TvMenuFg later is not
            // seen until setTvMenuFg or invalidateAll runs again.
            if(tvMenuFg != null) {
                // read tvMenuFg.getTvMenu()
                tvMenuFgTvMenu = tvMenuFg.getTvMenu();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // With no TvMenuFg set, the adapter receives a null TvMenu.
            com.quamevan.tv.model.player.TvMenuDataBindingAdapter.setTvMenu(this.tvSlideMenu, tvMenuFgTvMenu);
        }
    }

    @NonNull
    public static TvMenuFgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvMenuFgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates into root through DataBindingUtil with the given component; attachToRoot
        // decides whether the result is added to root.
        return (TvMenuFgBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_tv_player_menu, root, attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static TvMenuFgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvMenuFgBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then binds, so the returned root gets no
        // layout parameters from a container.
        return bind(inflater.inflate(R.layout.fragment_tv_player_menu, null, false), bindingComponent);
    }

    @NonNull
    public static TvMenuFgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvMenuFgBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag string is accepted; any other tag, including
        // null, throws RuntimeException.
        if (!"layout/fragment_tv_player_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TvMenuFgBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
