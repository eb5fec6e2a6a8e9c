/*
 * Shows one playback source in a row: a text view with the source name and an icon whose look
 * follows a selection flag. The setter stores a TvInfoSourceItem, sets bit 1 and queues a rebind.
 * executeBindings reads the source name through item data and film main only when the item changed
 * or all is invalid. It reads the observable isSelected on every pass and passes that Boolean to
 * two PlayerDataBindingAdapter calls, one for the icon and one for the text padding. isSelected is
 * watched as local field 0, so toggling selection refreshes only the icon and padding.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.model.player.TvInfoSourceItem;

public class ItemSourceBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView sourceIcon;
    /**
     * The text view is public so callers can reach it; the root and icon stay private.
     */
    @NonNull
    public final TextView tvInfoSource;
        @Nullable
    private TvInfoSourceItem mItem;
    /**
     * Bits under the object lock: 0x1 is the isSelected observable, 0x2 a new item and 0x4 a full
     * invalidate.
     */
    private long mDirtyFlags = -1L;

    public ItemSourceBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // One watchable observable: the item's isSelected field, local field 0.
        super(bindingComponent, root, 1);
        // Three tagged views, ordered root, text, icon. Index 1 is the text view and index 2 the
        // icon.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sourceIcon = (ImageView) bindings[2];
        this.sourceIcon.setTag(null);
        this.tvInfoSource = (TextView) bindings[1];
        this.tvInfoSource.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    
    public void invalidateAll() {
            synchronized (this) {
                // Bit 2 alone satisfies both the 0x6 and the 0x7 masks, so everything is rebound.
                mDirtyFlags = 4L;
            }
        requestRebind();
    }

    public boolean hasPendingBindings() {
            synchronized (this) {
                if (mDirtyFlags != 0L) {
                return true;
            }
            }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable final Object variable)  {
        boolean variableSet = true;
        // Only this id is accepted; any other returns false.
        if (33 == variableId) {
            
            setItem((TvInfoSourceItem) variable);
        }
        else {
            variableSet = false;
            
        }
            return variableSet;
    }

        public void setItem(@Nullable final TvInfoSourceItem Item) {
            this.mItem = Item;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            // Notifies under the same id setVariable checks, then queues the rebind.
            notifyPropertyChanged(33);
            super.requestRebind();
        }
        @Nullable
        public TvInfoSourceItem getItem() {
            return mItem;
        }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemIsSelected((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemIsSelected(android.databinding.ObservableField<java.lang.Boolean> ItemIsSelected, int fieldId) {
        // Responds only to field id 0, the whole-value notice from ObservableField.set, by setting
        // bit 0.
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
        java.lang.String itemDataFilmMainSource = null;
        com.quamevan.tv.model.player.TvInfoSourceItem item = mItem;
        com.altevia.player.db.film.FilmDBUtil.SourceInfo itemData = null;
        android.databinding.ObservableField<java.lang.Boolean> itemIsSelected = null;
        com.altevia.player.db.film.bean.FilmMain itemDataFilmMain = null;
        java.lang.Boolean itemIsSelectedGet = null;


        // Snapshot and reset together, so a selection change during the pass is bound on the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // 0x6 is the new-item and invalidate bits. Example: dirtyFlags 0x1 (selection only)
            // gives 0x1 & 0x6 = 0, so the source chain is skipped and the name stays unread. The
            // text write below uses the same mask, so it does not run either.
            if ((dirtyFlags & 0x6L) != 0) {

                if (item != null) {
                    // read item.data
                    itemData = item.getData();
                }


                if (itemData != null) {
                    // read item.data.filmMain
                    itemDataFilmMain = itemData.getFilmMain();
                }


                if (itemDataFilmMain != null) {
                    // read item.data.filmMain.source
                    itemDataFilmMainSource = itemDataFilmMain.getSource();
                }
            }
                // Runs for any bit, so the selection state is reread even when only the item
                // changed.
                if(item != null) {
                    // read item.isSelected
                    itemIsSelected = item.getIsSelected();
                }
                // Moves the watch to the current item's isSelected observable, or drops it if the
                // item or its observable is null.
                updateRegistration(0, itemIsSelected);


                if (itemIsSelected != null) {
                    // read item.isSelected.get()
                    itemIsSelectedGet = itemIsSelected.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Both adapters receive the same Boolean, which is null when the item or its
            // observable is missing.
            com.quamevan.tv.model.player.PlayerDataBindingAdapter.setPlayingSource(this.sourceIcon, itemIsSelectedGet);
            com.quamevan.tv.model.player.PlayerDataBindingAdapter.setPlayingSourcePadding(this.tvInfoSource, itemIsSelectedGet);
        }
        // Only a new item or a full invalidate rewrites the source name; a selection change leaves
        // the text as it was.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvInfoSource, itemDataFilmMainSource);
        }
    }
    @NonNull
    public static ItemSourceBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSourceBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return (ItemSourceBinding)DataBindingUtil.<ItemSourceBinding>inflate(inflater, R.layout.item_tv_info_source, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemSourceBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSourceBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_tv_info_source, null, false), bindingComponent);
    }
    @NonNull
    public static ItemSourceBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSourceBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The view must carry this layout's binding tag, or a RuntimeException is thrown before
        // any binding exists.
        if (!"layout/item_tv_info_source_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSourceBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item.isSelected
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
}
