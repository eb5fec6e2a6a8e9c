/*
 * Binds the fragment_tv_player_related layout, whose root FrameLayout is its only bound view. It
 * holds a fragment manager, a visibility value, a list fragment and a related-videos fragment. Its
 * setters only store those values: they set no dirty bit and request no rebind, and
 * executeBindings updates no view. The values are therefore available only to callers that read
 * them back through the getters.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quamevan.tv.R;
import com.quamevan.tv.player.TvRelatedVideosFragment;
import com.norbelio.fc.ListFragment;

public class TvRelatedBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final FrameLayout tvRelatedListContainer;
    @Nullable
    private FragmentManager mFragmentManager;
    @Nullable
    private Integer mVisibility;
    @Nullable
    private ListFragment mRelatedFragment;
    @Nullable
    private TvRelatedVideosFragment mRelatedEvent;
    private long mDirtyFlags;

    public TvRelatedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable fields are registered, which is why onFieldChange returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // The layout has a single slot, the root container; there are no includes and no views
        // found by id.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tvRelatedListContainer = (FrameLayout) bindings[0];
        this.tvRelatedListContainer.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Apart from the constructor's all-bits value, bit 16 is the only bit ever set. It keeps
     * hasPendingBindings true until the next executeBindings clears it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Any id other than these four returns false. A value of the wrong type throws
     * ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            this.setFragmentManager((FragmentManager) variable);
        } else if (82 == variableId) {
            this.setVisibility((Integer) variable);
        } else if (59 == variableId) {
            this.setRelatedFragment((ListFragment) variable);
        } else if (58 == variableId) {
            this.setRelatedEvent((TvRelatedVideosFragment) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Like the three setters below, this stores the reference only. Nothing is marked dirty and no
     * rebind is requested, so the layout does not change after this call.
     */
    public void setFragmentManager(@Nullable FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    @Nullable
    public FragmentManager getFragmentManager() {
        return this.mFragmentManager;
    }

    public void setVisibility(@Nullable Integer visibility) {
        this.mVisibility = visibility;
    }

    @Nullable
    public Integer getVisibility() {
        return this.mVisibility;
    }

    public void setRelatedFragment(@Nullable ListFragment relatedFragment) {
        this.mRelatedFragment = relatedFragment;
    }

    @Nullable
    public ListFragment getRelatedFragment() {
        return this.mRelatedFragment;
    }

    public void setRelatedEvent(@Nullable TvRelatedVideosFragment relatedEvent) {
        this.mRelatedEvent = relatedEvent;
    }

    @Nullable
    public TvRelatedVideosFragment getRelatedEvent() {
        return this.mRelatedEvent;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the dirty bits under the lock and updates no view.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static TvRelatedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvRelatedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which creates the binding for the inflated root of
        // fragment_tv_player_related.
        return (TvRelatedBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_tv_player_related, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TvRelatedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvRelatedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the root's tag in bind.
        return bind(inflater.inflate(R.layout.fragment_tv_player_related, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static TvRelatedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvRelatedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from fragment_tv_player_related carries this tag. Any other view
        // throws, including one with no tag.
        if (!"layout/fragment_tv_player_related_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new TvRelatedBinding(bindingComponent, view);
        }
    }

    static {
        // This layout has no included layouts.
        sIncludes = null;
    }
}
