/*
 * Keeps one list-row view, a RelativeLayout holding a TextView, in step with a LiveChannelListItem
 * and the three ObservableFields on its data: text, bgc and isSelected. Setting the item, or a
 * change on a watched field, sets a bit in mDirtyFlags and asks for a rebind. executeBindings
 * later takes and clears those bits, rereads only the groups they select, moves its listeners to
 * the current fields and pushes the values to the views. The static inflate and bind methods build
 * instances, and bind accepts only a view whose tag matches this layout.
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

import com.quamevan.tv.R;
import com.quamevan.tv.model.live.LiveChannelListItem;

public class ItemLiveChannelListBinding extends ViewDataBinding {
    /**
     * With no included layouts and no extra id-only views, mapBindings resolves just the views the
     * layout tags for binding.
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
     * Pending-work bits: 0x1 text changed, 0x2 bgc changed, 0x4 isSelected changed, 0x8 item
     * replaced, 0x10 full refresh. It starts as all ones, but the constructor's invalidateAll
     * overwrites it with 0x10.
     */
    private long mDirtyFlags = -1;

    public ItemLiveChannelListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of observable slots, matching localFieldId 0 (text), 1 (bgc) and 2
        // (isSelected) in onFieldChange and updateRegistration.
        super(bindingComponent, root, 3);
        // Expects 2 bound views: index 0 is the root RelativeLayout and index 1 is the title
        // TextView. Changing the layout's bound views means changing this count and these indices.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        // Without this, no dirty bit would select any group, and the first pass would leave the
        // views unbound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x10 is in every group mask in executeBindings, so
            // on its own it refreshes every view.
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
            // 0x8 is in all three group masks (0x19, 0x1a, 0x1c), so a new item rereads text, bgc
            // and isSelected and moves the listeners to the new item's fields.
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
        // ObservableField reports set() with field id 0. Any other id is not treated as a value
        // change and causes no rebind.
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
            // Snapshot and clear under the lock, so a change arriving while the views are being
            // written sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean liveChannelListItemDataTextIsManageChannel = false;
        com.quamevan.tv.model.live.LiveChannelButton liveChannelListItemData = null;
        com.quamevan.tv.model.live.LiveChannelListItem liveChannelListItem = mLiveChannelListItem;
        java.lang.Integer liveChannelListItemDataBgcGet = null;
        java.lang.Boolean liveChannelListItemDataIsSelectedGet = null;
        java.lang.String liveChannelListItemDataTextGet = null;

        if ((dirtyFlags & 0x1fL) != 0) {

            // With no item, data stays null and every value below stays null, so each view is
            // bound with null.
            if (liveChannelListItem != null) {
                // read LiveChannelListItem.data
                liveChannelListItemData = liveChannelListItem.getData();
            }

            if ((dirtyFlags & 0x19L) != 0) {
                // read LiveChannelListItem.data.text
                ObservableField<String> liveChannelListItemDataText = liveChannelListItemData != null ? liveChannelListItemData.text : null;
                // Points slot 0 at the current text field and moves the listener off any earlier
                // one. A null field leaves slot 0 with no listener.
                updateRegistration(0, liveChannelListItemDataText);
                if (liveChannelListItemDataText != null) {
                    // read LiveChannelListItem.data.text.get()
                    liveChannelListItemDataTextGet = liveChannelListItemDataText.get();
                }
                // read @string/manage_channel.equals(LiveChannelListItem.data.text.get())
                liveChannelListItemDataTextIsManageChannel = titleView.getResources().getString(com.quamevan.tv.R.string.manage_channel).equals(liveChannelListItemDataTextGet);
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
        // Views are written only after all reads, each under the same mask as its read, so a group
        // that has not changed keeps what its view already shows.
        if ((dirtyFlags & 0x1aL) != 0) {
            com.quamevan.tv.model.BaseDataBindingAdapter.setSelectedBackground(rootLayout, liveChannelListItemDataBgcGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            android.widget.TextView viewTitleView = (android.widget.TextView) titleView;

            android.databinding.adapters.TextViewBindingAdapter.setText(viewTitleView, liveChannelListItemDataTextGet);

            // The ic_add drawable is always passed, and the manage_channel flag decides how
            // setLeftIcon uses it.
            com.quamevan.tv.model.BaseDataBindingAdapter.setLeftIcon((android.widget.TextView) titleView, getDrawableFromResource((android.widget.TextView) titleView, R.drawable.ic_add), liveChannelListItemDataTextIsManageChannel);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            android.widget.TextView viewTitleView = (android.widget.TextView) titleView;
            com.quamevan.tv.model.BaseDataBindingAdapter.setSelectedTextColor(viewTitleView, liveChannelListItemDataIsSelectedGet);
        }
    }
    @NonNull
    public static ItemLiveChannelListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLiveChannelListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind for the tag check.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.item_live_channel_list, null, false), bindingComponent);
    }
    @NonNull
    public static ItemLiveChannelListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLiveChannelListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemLiveChannelListBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.quamevan.tv.R.layout.item_live_channel_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemLiveChannelListBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLiveChannelListBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is missing or names another layout throws RuntimeException instead of
        // being bound.
        if (!"layout/item_live_channel_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLiveChannelListBinding(bindingComponent, view);
    }
}
