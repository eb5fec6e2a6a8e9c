/*
 * Binds a channel category button in the same way as the class above. The Category name fills a
 * TextView, and an observable background resource is applied to the root LinearLayout. The view
 * type and the dirty-bit scheme match: 0x1 is a background change, 0x2 is a new item and 0x4 is a
 * full refresh. These bits are set under synchronized(this) and consumed by executeBindings. The
 * one difference is the layout: this class inflates and accepts only
 * item_channel_category_big_button.
 */
package com.quamevan.tv.databinding;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.model.BaseDataBindingAdapter;
import com.quamevan.tv.model.home.HomeChannelCategoryButton;
import com.altevia.player.db.film.bean.Category;

public class ItemChannelButtonBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleView;
    @Nullable
    private HomeChannelCategoryButton mItem;
    /**
     * Shared between the setters, the background callback and executeBindings. Reads and writes
     * hold the lock on this, and zero means nothing is pending.
     */
    private long mDirtyFlags;

    static {
        includedLayouts = null;
        viewsWithIds = null;
    }

    public ItemChannelButtonBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // One observed local field is reserved, and slot 0 is used for the item's background.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, ItemChannelButtonBinding.includedLayouts, ItemChannelButtonBinding.viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        (this.titleView = (TextView) bindings[1]).setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The full-refresh bit falls inside both the 0x7 mask and the 0x6 mask, so the first
            // bind writes both the title and the background.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Only variable id 33 is accepted. Other ids return false and change nothing.
        if (33 == variableId) {
            this.setItem((HomeChannelCategoryButton) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable final HomeChannelCategoryButton item) {
        // Assigned before the bit is set and the rebind requested, so the next pass sees the new
        // item.
        this.mItem = item;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Nullable
    public HomeChannelCategoryButton getItem() {
        return this.mItem;
    }

    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only local field 0 is registered, so other indices report no change.
        if (localFieldId != 0) {
            return false;
        }
        return this.onChangeItemBackground((ObservableField<Integer>) object, fieldId);
    }

    private boolean onChangeItemBackground(final ObservableField<Integer> back, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // A background update sets 0x1. The next pass then recomputes only the background,
            // because 0x1 & 0x6 is 0.
            this.mDirtyFlags |= 0x1L;
            return true;
        }
    }

    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            // Copying and clearing under one lock keeps any bits set during this pass for the next
            // one.
            this.mDirtyFlags = 0L;
        }
        final HomeChannelCategoryButton item = this.mItem;
        String titleViewTitle = null;
        Integer itemBackgroundGet = null;
        final long dirtyAll = mDirtyFlags & 0x7L;
        if (dirtyAll != 0L) {
            // 0x6 is the item bit or the full-refresh bit. Only then are the Category and its name
            // read, and a null item or null Category leaves the title null.
            if ((mDirtyFlags & 0x6L) != 0x0L) {
                Category title = null;
                if (item != null) {
                    title = item.getData();
                }
                if (title != null) {
                    titleViewTitle = title.getName();
                }
            }
            final ObservableField<Integer> itemBackground = (ObservableField<Integer>) ((item != null) ? item.background : null);
            // Re-registers slot 0 on every pass, so after setItem the observer follows the new
            // item's background field and stops listening to the old one.
            this.updateRegistration(0, itemBackground);
            if (itemBackground != null) {
                itemBackgroundGet = (Integer) itemBackground.get();
            }
        }
        if (dirtyAll != 0L) {
            // The background is rewritten on any dirty bit, because its value is re-read above
            // each time.
            BaseDataBindingAdapter.setBackgroundDrawableRes(this.rootLayout, itemBackgroundGet);
        }
        if ((mDirtyFlags & 0x6L) != 0x0L) {
            TextViewBindingAdapter.setText(this.titleView, titleViewTitle);
            // The tag holds the bound item, or null when none is set.
            this.titleView.setTag((Object) item);
        }
    }

    @NonNull
    public static ItemChannelButtonBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemChannelButtonBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates item_channel_category_big_button into the optional parent.
        return DataBindingUtil.inflate(inflater, R.layout.item_channel_category_big_button, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemChannelButtonBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemChannelButtonBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates detached, then checks the tag in bind.
        return bind(inflater.inflate(R.layout.item_channel_category_big_button, null, false), bindingComponent);
    }

    @NonNull
    public static ItemChannelButtonBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemChannelButtonBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // A root tagged for any other layout, including item_channel_category_button, throws a
        // RuntimeException.
        if ("layout/item_channel_category_big_button_0".equals(view.getTag())) {
            return new ItemChannelButtonBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
