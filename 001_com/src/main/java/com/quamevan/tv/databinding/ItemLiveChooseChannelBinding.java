/*
 * Binds one channel row of the choose list, a RelativeLayout with a title TextView, to a
 * LiveChannelListItem. It watches three ObservableFields on the item's data: text for the title,
 * bgc for the row background and isSelected for the title colour. A setter call or a field change
 * marks a bit in mDirtyFlags and requests a rebind, and executeBindings then rereads and rewrites
 * only the marked groups. It keeps the same slots and bits as ItemLiveChannelListBinding, but the
 * title gets no icon here. Instances are built through the static inflate and bind methods.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.quamevan.tv.model.live.LiveChannelListItem;

public class ItemLiveChooseChannelBinding extends ViewDataBinding {
    /**
     * No included layouts and no extra id-only views, so mapBindings resolves only the tagged
     * views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @Nullable
    private LiveChannelListItem mLiveChannelListItem;
    @NonNull
    private final android.widget.TextView titleView;
    /**
     * Bits: 0x1 text, 0x2 bgc, 0x4 isSelected, 0x8 item replaced, 0x10 full refresh. The
     * constructor's invalidateAll replaces the all-ones start value.
     */
    private long mDirtyFlags = -1;

    public ItemLiveChooseChannelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observable slots: 0 text, 1 bgc, 2 isSelected.
        super(bindingComponent, root, 3);
        // Two bound views: index 0 is the root RelativeLayout and index 1 is the title TextView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        // Needed so the first pass has a bit that selects every group.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone matches every group mask, so it forces a full refresh.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 44 is handled, with its value cast to LiveChannelListItem. Other ids return
        // false and change nothing.
        if (44 == variableId) {
            setLiveChannelListItem((LiveChannelListItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLiveChannelListItem(@Nullable LiveChannelListItem LiveChannelListItem) {
        this.mLiveChannelListItem = LiveChannelListItem;
        synchronized (this) {
            // 0x8 sits in every group mask, so a new item, or null, refreshes text, background and
            // colour and re-registers all three slots.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Nullable
    public LiveChannelListItem getLiveChannelListItem() {
        return mLiveChannelListItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLiveChannelListItemDataText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeLiveChannelListItemDataBgc((ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeLiveChannelListItemDataIsSelected((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveChannelListItemDataText(ObservableField<String> LiveChannelListItemDataText, int fieldId) {
        // ObservableField announces a new value with field id 0. Other ids set no bit.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveChannelListItemDataBgc(ObservableField<Integer> LiveChannelListItemDataBgc, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveChannelListItemDataIsSelected(ObservableField<Boolean> LiveChannelListItemDataIsSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change that lands during the write phase
            // starts its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quamevan.tv.model.live.LiveChannelButton liveChannelListItemData = null;
        com.quamevan.tv.model.live.LiveChannelListItem liveChannelListItem = mLiveChannelListItem;
        java.lang.Boolean liveChannelListItemDataIsSelectedGet = null;
        java.lang.String liveChannelListItemDataTextGet = null;
        java.lang.Integer liveChannelListItemDataBgcGet = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            // With no item, data stays null and each view is given null.
            if (liveChannelListItem != null) {
                // read LiveChannelListItem.data
                liveChannelListItemData = liveChannelListItem.getData();
            }

            if ((dirtyFlags & 0x19L) != 0) {
                // read LiveChannelListItem.data.text
                ObservableField<String> liveChannelListItemDataText = liveChannelListItemData != null ? liveChannelListItemData.text : null;
                // Moves slot 0's listener to the current text field. A null field leaves the slot
                // empty.
                updateRegistration(0, liveChannelListItemDataText);
                if (liveChannelListItemDataText != null) {
                    // read LiveChannelListItem.data.text.get()
                    liveChannelListItemDataTextGet = liveChannelListItemDataText.get();
                }
            }

            if ((dirtyFlags & 0x1aL) != 0) {
                // read LiveChannelListItem.data.bgc
                ObservableField<Integer> liveChannelListItemDataBgc = liveChannelListItemData != null ? liveChannelListItemData.bgc : null;
                updateRegistration(1, liveChannelListItemDataBgc);
                if (liveChannelListItemDataBgc != null) {
                    // read LiveChannelListItem.data.bgc.get()
                    liveChannelListItemDataBgcGet = liveChannelListItemDataBgc.get();
                }
            }

            if ((dirtyFlags & 0x1cL) != 0) {
                // read LiveChannelListItem.data.isSelected
                ObservableField<Boolean> liveChannelListItemDataIsSelected = liveChannelListItemData != null ? liveChannelListItemData.isSelected : null;
                updateRegistration(2, liveChannelListItemDataIsSelected);
                if (liveChannelListItemDataIsSelected != null) {
                    // read LiveChannelListItem.data.isSelected.get()
                    liveChannelListItemDataIsSelectedGet = liveChannelListItemDataIsSelected.get();
                }
            }
        }
        // Views are written after all reads, using the same masks as the reads.
        if ((dirtyFlags & 0x1aL) != 0) {
            com.quamevan.tv.model.BaseDataBindingAdapter.setSelectedBackground(rootLayout, liveChannelListItemDataBgcGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            android.widget.TextView viewTitleView = (android.widget.TextView) titleView;
            android.databinding.adapters.TextViewBindingAdapter.setText(viewTitleView, liveChannelListItemDataTextGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            android.widget.TextView viewTitleView = (android.widget.TextView) titleView;
            com.quamevan.tv.model.BaseDataBindingAdapter.setSelectedTextColor(viewTitleView, liveChannelListItemDataIsSelectedGet);
        }
    }
    @NonNull
    public static ItemLiveChooseChannelBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLiveChooseChannelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then checks the tag through bind.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.item_live_choose_channel_list, null, false), bindingComponent);
    }
    @NonNull
    public static ItemLiveChooseChannelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLiveChooseChannelBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemLiveChooseChannelBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.quamevan.tv.R.layout.item_live_choose_channel_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemLiveChooseChannelBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLiveChooseChannelBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag does not name this layout throws RuntimeException.
        if (!"layout/item_live_choose_channel_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLiveChooseChannelBinding(bindingComponent, view);
    }
}
