/*
 * Binds the menu layout's root, title TextView and RecyclerView to three variables: a TvMenu whose
 * observable menuTitle feeds the title, and a RecyclerView adapter and layout manager handed to
 * the list. The setters and the title observer only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock and updates only the
 * views whose bits are set. Bit 0x1 marks a change of the title value, 0x2 a new TvMenu, 0x4 a new
 * adapter, 0x8 a new layout manager, and 0x10 a full rebind from invalidateAll. Instances come
 * from the static inflate and bind methods, which all end in the constructor.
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

public class TvMenuBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both lookup tables are null: this layout has no included layouts and no views mapped by id
     * alone, so the three bindings slots are the only views mapped.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView tvMenuList;
    @NonNull
    public final android.widget.TextView tvMenuTitle;
    // variables
    @Nullable
    private com.quamevan.tv.model.player.TvMenu mTvMenu;
    @Nullable
    private android.support.v7.widget.RecyclerView.Adapter mTvAdapter;
    @Nullable
    private android.support.v7.widget.RecyclerView.LayoutManager mTvLayoutManager;

    /**
     * Expects root to be the inflated menu layout. mapBindings returns three views: slot 0 is the
     * RelativeLayout root, 1 the title and 2 the list. The superclass gets a count of 1 because
     * one observable, the title field, is tracked as local id 0 in onFieldChange.
     */
    public TvMenuBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Each view's tag is cleared once it has been mapped, so the views carry no tag
        // afterwards; setRootTag then ties this binding to the root view.
        this.rootLayout.setTag(null);
        this.tvMenuList = (android.support.v7.widget.RecyclerView) bindings[2];
        this.tvMenuList.setTag(null);
        this.tvMenuTitle = (android.widget.TextView) bindings[1];
        this.tvMenuTitle.setTag(null);
        setRootTag(root);
        // Ending with invalidateAll schedules a first full pass, so every view is filled even if
        // no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This assigns rather than ORs; 0x10 is in every mask that executeBindings tests,
                // so this bit alone forces all three updates.
                mDirtyFlags = 0x10L;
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
        // An unknown id returns false so the caller can tell the variable is not part of this
        // layout; a value of the wrong type for a known id fails the cast with ClassCastException.
        if (74 == variableId) {
            setTvMenu((com.quamevan.tv.model.player.TvMenu) variable);
        }
        else if (70 == variableId) {
            setTvAdapter((android.support.v7.widget.RecyclerView.Adapter) variable);
        }
        else if (73 == variableId) {
            setTvLayoutManager((android.support.v7.widget.RecyclerView.LayoutManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the menu and marks bit 0x2 so the title is re-read from the new menu's menuTitle. It
     * then notifies listeners with the same id that setVariable routes here and requests a rebind;
     * the views change only on the next executeBindings.
     */
    public void setTvMenu(@Nullable com.quamevan.tv.model.player.TvMenu TvMenu) {
        this.mTvMenu = TvMenu;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    @Nullable
    public com.quamevan.tv.model.player.TvMenu getTvMenu() {
        return mTvMenu;
    }
    /**
     * Marks bit 0x4, which only the adapter step in executeBindings tests, so swapping the adapter
     * leaves the title and layout manager untouched.
     */
    public void setTvAdapter(@Nullable android.support.v7.widget.RecyclerView.Adapter TvAdapter) {
        this.mTvAdapter = TvAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(70);
        super.requestRebind();
    }
    @Nullable
    public android.support.v7.widget.RecyclerView.Adapter getTvAdapter() {
        return mTvAdapter;
    }
    /**
     * Marks bit 0x8, tested only by the layout manager step, so neither the title nor the adapter
     * is reapplied.
     */
    public void setTvLayoutManager(@Nullable android.support.v7.widget.RecyclerView.LayoutManager TvLayoutManager) {
        this.mTvLayoutManager = TvLayoutManager;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }
    @Nullable
    public android.support.v7.widget.RecyclerView.LayoutManager getTvLayoutManager() {
        return mTvLayoutManager;
    }

    /**
     * Called when a registered observable changes. Local id 0 is the title field registered in
     * executeBindings; any other id is ignored by returning false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTvMenuMenuTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTvMenuMenuTitle(android.databinding.ObservableField<java.lang.String> MenuTitle, int fieldId) {
        // 0 means the whole observable changed
        if (fieldId == 0) {
            // Returning true after setting 0x1 lets the framework schedule a rebind; a change
            // reported with any other field id sets nothing and returns false.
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
        // Flags are copied and cleared under the lock, so a setter or title change arriving while
        // the views are updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quamevan.tv.model.player.TvMenu tvMenu = mTvMenu;
        java.lang.String tvMenuMenuTitleGet = null;
        android.support.v7.widget.RecyclerView.Adapter tvAdapter = mTvAdapter;
        android.support.v7.widget.RecyclerView.LayoutManager tvLayoutManager = mTvLayoutManager;

        // Mask 0x13 covers a title value change, a new TvMenu and a full rebind. Example: after
        // setTvAdapter only bit 0x4 is set, and 0x4 & 0x13 is 0, so the title is neither re-read
        // nor re-registered.
        if ((dirtyFlags & 0x13L) != 0) {
                // read tvMenu.menuTitle
                android.databinding.ObservableField<java.lang.String> tvMenuMenuTitle = (tvMenu != null) ? tvMenu.menuTitle : null;
                // Re-registers the title observer on the current field. When tvMenu or its
                // menuTitle is null, this clears the previous registration and the title stays
                // null.
                updateRegistration(0, tvMenuMenuTitle);
                if (tvMenuMenuTitle != null) {
                    tvMenuMenuTitleGet = tvMenuMenuTitle.get();
                }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Runs for bit 0x4 or 0x10; the adapter passed may be null.
            com.norbelio.fc.model.ListBindingAdapter.setAdapter(this.tvMenuList, tvAdapter);
        }
        // When both the adapter and the layout manager are dirty, the adapter is applied first.
        if ((dirtyFlags & 0x18L) != 0) {
            com.norbelio.fc.model.ListBindingAdapter.setLayoutManager(this.tvMenuList, tvLayoutManager);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // Tested with the same mask as the read above, so the text shown always matches the
            // value just read; a null menu, field or value gives null text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMenuTitle, tvMenuMenuTitleGet);
        }
    }

    /**
     * Inflates through DataBindingUtil with the default component; with attachToRoot false, root
     * only supplies layout parameters.
     */
    @NonNull
    public static TvMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        return (TvMenuBinding) DataBindingUtil.inflate(inflater, R.layout.widget_tv_menu, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TvMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and no attachment, then binds the result, so the returned root gets
     * no layout parameters from a container.
     */
    @NonNull
    public static TvMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.widget_tv_menu, null, false), bindingComponent);
    }

    @NonNull
    public static TvMenuBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvMenuBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag string is accepted; any other tag, including
        // null, throws RuntimeException before a binding is built.
        if (!"layout/widget_tv_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TvMenuBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
