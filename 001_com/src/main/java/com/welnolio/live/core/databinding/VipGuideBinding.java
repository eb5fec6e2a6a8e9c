/*
 * Binds a list item layout, an ImageView and a TextView, to one GuideItem variable. setGuideItem
 * stores the item, sets bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings reads the image resource from the item and assortName from its data. It then
 * passes them to BaseDataBindingAdapter.setSrc for the icon and to TextViewBindingAdapter.setText
 * for the name. The inflate and bind factories create instances, and the constructor's
 * invalidateAll makes the first pass fill both views.
 */
package com.welnolio.live.core.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevan.tv.model.BaseDataBindingAdapter;

public class VipGuideBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no ids to look up, mapBindings finds the root, icon and name only through their
        // binding tags, at slots 0, 1 and 2.
        sViewsWithIds = null;
    }
    @NonNull
    public final ImageView guideIcon;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView guideName;
    // fields
    @Nullable
    private com.welnolio.live.core.ui.main.VipLiveGuideFragment.GuideItem mGuideItem;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public VipGuideBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 3 is the number of bound views and the length of the returned array.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.guideIcon = (ImageView) bindings[1];
        this.guideIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.guideName = (TextView) bindings[2];
        this.guideName.setTag(null);
        setRootTag(root);
        // invalidate target binding;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 lies inside the 0x3 mask used by executeBindings, so a full invalidation
            // refreshes both views without a GuideItem change.
            mDirtyFlags = 0x2L;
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
        // Only id 23 is accepted; a value that is not a GuideItem throws ClassCastException, and
        // any other id returns false.
        if (23 == variableId) {
            setGuideItem((com.welnolio.live.core.ui.main.VipLiveGuideFragment.GuideItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGuideItem(@Nullable com.welnolio.live.core.ui.main.VipLiveGuideFragment.GuideItem GuideItem) {
        this.mGuideItem = GuideItem;
        synchronized(this) {
            // Bit 0x1 marks the item as changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Nullable
    public com.welnolio.live.core.ui.main.VipLiveGuideFragment.GuideItem getGuideItem() {
        return mGuideItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together under the lock keeps a setter that runs during
        // this pass from having its bit erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when input is missing: a null item leaves img at 0 and the text
        // null, and an item with null data keeps its img but gets a null name.
        int img=0;
        com.welnolio.live.core.ui.main.VipLiveGuideFragment.GuideItem guideItem = mGuideItem;
        com.welnolio.live.core.LiveTvSort guideItemData = null;
        java.lang.String guideItemDataAssortName = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (guideItem != null) {
                // read guideItem.data
                guideItemData = guideItem.getData();
                // read guideItem.img
                img = guideItem.getImg();
            }


            if (guideItemData != null) {
                // read guideItem.data.assortName
                guideItemDataAssortName = guideItemData.getAssortName();
            }
        }
        // The views are set only when a bit in 0x3 is set; this is the same mask that guards the
        // reads, so the values applied here are always the ones just read.
        if ((dirtyFlags & 0x3L) != 0) {

            BaseDataBindingAdapter.setSrc(this.guideIcon, img);
            TextViewBindingAdapter.setText(this.guideName, guideItemDataAssortName);
        }
    }

    @NonNull
    public static VipGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VipGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (VipGuideBinding)DataBindingUtil.<VipGuideBinding>inflate(inflater, com.quamevan.tv.R.layout.item_vip_live_guide, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static VipGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VipGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.quamevan.tv.R.layout.item_vip_live_guide, null, false), bindingComponent);
    }
    @NonNull
    public static VipGuideBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VipGuideBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view lacking this layout's data binding tag is rejected with a RuntimeException that
        // reports the tag it has.
        if (!"layout/item_vip_live_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VipGuideBinding(bindingComponent, view);
    }
}
