/*
 * Keeps a channel list row, a root RelativeLayout and one TextView, in step with a
 * VipLiveChannelItem: data.bgc drives the row background, data.text the label and data.isSelected
 * the label color. Assigning the item or changing one of the three observable fields sets a bit in
 * mDirtyFlags and requests a rebind; executeBindings then snapshots and clears the bits under the
 * lock, reads only the chains whose masks match, re-registers listeners on the current observables
 * and applies only the matching adapters. Unlike ItemVipLiveCategoryBinding, slot 1 here is bgc
 * and slot 2 is text, so the masks 0x1a and 0x1c guard those two the other way round.
 */
package com.welnolio.live.core.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.model.BaseDataBindingAdapter;
import com.norbelio.fc.BR;
import com.welnolio.live.core.ui.main.channel.VipLiveChannelData;
import com.welnolio.live.core.ui.main.channel.VipLiveChannelItem;

public class ItemVipLiveChannelBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    // variables
    @Nullable
    private VipLiveChannelItem mChannelItem;
    /**
     * Begins at -1 with every bit set, but invalidateAll in the constructor replaces it with 0x10;
     * it is only touched inside synchronized(this) so callbacks and the executeBindings snapshot
     * can't interleave.
     */
    private long mDirtyFlags = -1L;

    public ItemVipLiveChannelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Declares 3 observable slots, 0 for isSelected, 1 for bgc and 2 for text, matching the
        // indices used in onFieldChange and updateRegistration.
        super(bindingComponent, root, 3);
        // Maps 2 views: bindings[0] is the root and bindings[1] the TextView; both lookup tables
        // are null because the layout has no includes or id-only views.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Only bit 0x10 is set, yet each mask in executeBindings includes it, so the whole
                // row is refreshed on the next pass.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means some part of the row still has to be rebound.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only the channelItem id; any other id returns false with no change, and a value
        // that isn't a VipLiveChannelItem throws ClassCastException.
        if (BR.channelItem == variableId) {
            setChannelItem((VipLiveChannelItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChannelItem(@Nullable VipLiveChannelItem ChannelItem) {
        this.mChannelItem = ChannelItem;
        synchronized(this) {
            // 0x8 belongs to every field mask, so a new item forces all three chains to be re-read
            // and re-registered on the next pass.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.channelItem);
        super.requestRebind();
    }
    @Nullable
    public VipLiveChannelItem getChannelItem() {
        return mChannelItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers must match the updateRegistration calls below, 0 isSelected, 1 bgc, 2
        // text; a mismatch would mark the wrong view property dirty. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeChannelItemDataIsSelected((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeChannelItemDataBgc((ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeChannelItemDataText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChannelItemDataIsSelected(ObservableField<Boolean> ChannelItemDataIsSelected, int fieldId) {
        // Only the _all id (0) that ObservableField.set sends is treated as a change; any other
        // field id returns false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChannelItemDataBgc(ObservableField<Integer> ChannelItemDataBgc, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChannelItemDataText(ObservableField<String> ChannelItemDataText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen together under the lock, so a change arriving mid-pass
            // leaves a new bit behind for another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer channelItemDataBgc = null;
        VipLiveChannelData channelItemData = null;
        String channelItemDataText = null;
        Boolean channelItemDataIsSelected = null;
        ObservableField<String> channelItemDataTextChannelItem = null;
        ObservableField<Integer> channelItemDataBgcChannelItem = null;
        ObservableField<Boolean> channelItemDataIsSelectedChannelItem = null;
        VipLiveChannelItem channelItem = mChannelItem;

        // Example: after only data.bgc changes, dirtyFlags is 0x2; it passes 0x1f and 0x1a but not
        // 0x19 or 0x1c, so only the bgc chain is read and only setSelectedBackground runs.
        if ((dirtyFlags & 0x1fL) != 0) {

                if (channelItem != null) {
                    // read channelItem.data
                    channelItemData = channelItem.getData();
                }

            if ((dirtyFlags & 0x19L) != 0) {
                if (channelItemData != null) {
                    // read channelItem.data.isSelected
                    channelItemDataIsSelectedChannelItem = channelItemData.isSelected();
                }
                // Runs even with a null observable so a listener on a previous item's field is
                // released and slot 0 follows the current item.
                updateRegistration(0, channelItemDataIsSelectedChannelItem);


                if (channelItemDataIsSelectedChannelItem != null) {
                    // read channelItem.data.isSelected.get()
                    channelItemDataIsSelected = channelItemDataIsSelectedChannelItem.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (channelItemData != null) {
                    // read channelItem.data.bgc
                    channelItemDataBgcChannelItem = channelItemData.getBgc();
                }
                updateRegistration(1, channelItemDataBgcChannelItem);


                if (channelItemDataBgcChannelItem != null) {
                    // read channelItem.data.bgc.get()
                    channelItemDataBgc = channelItemDataBgcChannelItem.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (channelItemData != null) {
                    // read channelItem.data.text
                    channelItemDataTextChannelItem = channelItemData.getText();
                }
                updateRegistration(2, channelItemDataTextChannelItem);


                if (channelItemDataTextChannelItem != null) {
                    // read channelItem.data.text.get()
                    channelItemDataText = channelItemDataTextChannelItem.get();
                }
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Receives null when the item, data or bgc is null, so clearing the item still reaches
            // the background adapter.
            BaseDataBindingAdapter.setSelectedBackground(this.mboundView0, channelItemDataBgc);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, channelItemDataText);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            BaseDataBindingAdapter.setSelectedTextColor(this.mboundView1, channelItemDataIsSelected);
        }
    }
    @NonNull
    public static ItemVipLiveChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemVipLiveChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.item_vip_live_channel and returns the generated
        // binding for it, cast to this class.
        return (ItemVipLiveChannelBinding)DataBindingUtil.<ItemVipLiveChannelBinding>inflate(inflater, R.layout.item_vip_live_channel, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemVipLiveChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemVipLiveChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent and not attached, then passed to bind so the root tag gets
        // checked.
        return bind(inflater.inflate(R.layout.item_vip_live_channel, null, false), bindingComponent);
    }
    @NonNull
    public static ItemVipLiveChannelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemVipLiveChannelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged layout/item_vip_live_channel_0 is accepted; any other tag, or none,
        // throws RuntimeException.
        if (!"layout/item_vip_live_channel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVipLiveChannelBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): channelItem.data.isSelected
        flag 1 (0x2L): channelItem.data.bgc
        flag 2 (0x4L): channelItem.data.text
        flag 3 (0x8L): channelItem
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
