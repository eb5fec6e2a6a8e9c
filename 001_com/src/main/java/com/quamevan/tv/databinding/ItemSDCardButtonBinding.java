/*
 * Binds one SD-card button row. It holds six views from item_sdcard_buttons and copies five
 * observable fields of the bound item's data object into five of them. Setting the item, or
 * changing any of those fields, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears the bits under the same lock, and updates only the views whose bits are
 * set. Each pass fetches data through getData() again and re-registers each field as it reads it,
 * so a replaced field object starts reporting changes from then on. Instances come from the static
 * inflate and bind methods, which all end in the constructor.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.tv.R;

public class ItemSDCardButtonBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.ImageView iconView;
    @NonNull
    private final android.widget.TextView captionView;
    @NonNull
    public final android.widget.ImageView imgMovie;
    @NonNull
    private final android.widget.TextView textView;
    @NonNull
    private final com.quamevan.tv.widget.AutoMarqueeTextView pathView;
    // variables
    @Nullable
    private com.quamevan.tv.model.settings.SDCardButtonListItem mSdcardButtonListItem;

    /**
     * The 5 passed to super matches the five observable slots, 0 to 4, that onFieldChange switches
     * on. The 6 is the length of the bindings array, indices 0 to 5. Each view's tag is cleared
     * once the view is stored, and the final invalidateAll schedules the first full pass.
     */
    public ItemSDCardButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.imgMovie = (android.widget.ImageView) bindings[2];
        this.imgMovie.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[1];
        this.iconView.setTag(null);
        this.captionView = (android.widget.TextView) bindings[3];
        this.captionView.setTag(null);
        this.textView = (android.widget.TextView) bindings[4];
        this.textView.setTag(null);
        this.pathView = (com.quamevan.tv.widget.AutoMarqueeTextView) bindings[5];
        this.pathView.setTag(null);
        // Attaches this binding to the root view so DataBindingUtil can find it from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns the flags rather than OR-ing into them, so it also replaces the all-ones start
     * value. Bit 0x40 belongs to no field, but every view mask in executeBindings (0x61, 0x62,
     * 0x64, 0x68, 0x70) contains it, so the next pass reads all fields and refreshes all five
     * bound views.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Any bit counts as pending, whether set by the setter, a field change or invalidateAll. The
     * flags return to 0 only when executeBindings takes them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 61 is accepted, the same id the setter passes to notifyPropertyChanged. Any other id
     * returns false and leaves the binding unchanged. A non-null value of another type makes the
     * cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (61 == variableId) {
            setSdcardButtonListItem((com.quamevan.tv.model.settings.SDCardButtonListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the item, sets the item bit 0x20 and requests a rebind; the views themselves change
     * only in a later executeBindings pass. Because 0x20 lies in all five view masks, setting the
     * same item again, or null, still re-reads and rewrites every bound view.
     */
    public void setSdcardButtonListItem(@Nullable com.quamevan.tv.model.settings.SDCardButtonListItem SdcardButtonListItem) {
        this.mSdcardButtonListItem = SdcardButtonListItem;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Nullable
    public com.quamevan.tv.model.settings.SDCardButtonListItem getSdcardButtonListItem() {
        return mSdcardButtonListItem;
    }

    /**
     * Maps a registration slot to its handler. Slots 0 to 4 are visible, bgDrawable, path, caption
     * and text, in the same order executeBindings registers them. The boolean says whether a bit
     * was set; an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSdcardButtonListItemDataVisible((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeSdcardButtonListItemDataBgDrawable((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeSdcardButtonListItemDataPath((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeSdcardButtonListItemDataCaption((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeSdcardButtonListItemDataText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableField reports its own set() with field id 0. Only that id sets bit 0x1, which
     * later selects just the iconView update; any other id is ignored and returns false.
     */
    private boolean onChangeSdcardButtonListItemDataVisible(android.databinding.ObservableField<java.lang.Integer> SdcardButtonListItemDataVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as above with bit 0x2, which selects only the imgMovie source update.
     */
    private boolean onChangeSdcardButtonListItemDataBgDrawable(android.databinding.ObservableField<java.lang.Integer> SdcardButtonListItemDataBgDrawable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 selects only the pathView text update.
     */
    private boolean onChangeSdcardButtonListItemDataPath(android.databinding.ObservableField<java.lang.String> SdcardButtonListItemDataPath, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 selects only the captionView text update.
     */
    private boolean onChangeSdcardButtonListItemDataCaption(android.databinding.ObservableField<java.lang.String> SdcardButtonListItemDataCaption, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 selects only the textView text update.
     */
    private boolean onChangeSdcardButtonListItemDataText(android.databinding.ObservableField<java.lang.String> SdcardButtonListItemDataText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and cleared under the lock before any read. A change that arrives while
     * views are being set therefore raises fresh bits for the next pass instead of being lost.
     * Example: a caption set() alone gives 0x8. Since 0x8 & 0x7f is nonzero, data is fetched, but
     * only mask 0x68 matches, so only caption is re-read, re-registered in slot 3 and written to
     * captionView.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String sdcardButtonListItemDataCaptionGet = null;
        android.databinding.ObservableField<java.lang.Integer> sdcardButtonListItemDataVisible = null;
        com.quamevan.tv.model.settings.SDCardItemButton sdcardButtonListItemData = null;
        com.quamevan.tv.model.settings.SDCardButtonListItem sdcardButtonListItem = mSdcardButtonListItem;
        int sdcardButtonListItemDataBgDrawableGet = 0;
        java.lang.String sdcardButtonListItemDataPathGet = null;
        java.lang.String sdcardButtonListItemDataTextGet = null;
        int sdcardButtonListItemDataVisibleGet = 0;
        android.databinding.ObservableField<java.lang.Integer> sdcardButtonListItemDataBgDrawable = null;
        android.databinding.ObservableField<java.lang.String> sdcardButtonListItemDataCaption = null;
        android.databinding.ObservableField<java.lang.String> sdcardButtonListItemDataPath = null;
        android.databinding.ObservableField<java.lang.String> sdcardButtonListItemDataText = null;

        // 0x7f covers all seven bits, so any dirty bit leads into the read block.
        if ((dirtyFlags & 0x7fL) != 0) {


                // A null item leaves data null, and then every field below stays null.
                if (sdcardButtonListItem != null) {
                    // read sdcardButtonListItem.data
                    sdcardButtonListItemData = sdcardButtonListItem.getData();
                }


                // Mask 0x61 is the visible bit plus the item bit 0x20 and the invalidate bit 0x40.
                // The other four masks are built the same way around their own field bit.
                if ((dirtyFlags & 0x61L) != 0) {

                        if (sdcardButtonListItemData != null) {
                            // read sdcardButtonListItem.data.visible
                            sdcardButtonListItemDataVisible = sdcardButtonListItemData.visible;
                        }
                        // Called even when the field is null, so a field object that is no longer
                        // on data stops feeding slot 0. The value is then passed through
                        // safeUnbox, so a missing field or null content becomes 0.
                        updateRegistration(0, sdcardButtonListItemDataVisible);


                        // read sdcardButtonListItem.data.visible.get(), null becomes 0
                        sdcardButtonListItemDataVisibleGet = ViewDataBinding.safeUnbox(sdcardButtonListItemDataVisible != null ? sdcardButtonListItemDataVisible.get() : null);
                }
                if ((dirtyFlags & 0x62L) != 0) {

                        if (sdcardButtonListItemData != null) {
                            // read sdcardButtonListItem.data.bgDrawable
                            sdcardButtonListItemDataBgDrawable = sdcardButtonListItemData.bgDrawable;
                        }
                        // Registers bgDrawable in slot 1. A missing field or null content reaches
                        // setSrc as 0 after safeUnbox.
                        updateRegistration(1, sdcardButtonListItemDataBgDrawable);


                        // read sdcardButtonListItem.data.bgDrawable.get(), null becomes 0
                        sdcardButtonListItemDataBgDrawableGet = ViewDataBinding.safeUnbox(sdcardButtonListItemDataBgDrawable != null ? sdcardButtonListItemDataBgDrawable.get() : null);
                }
                if ((dirtyFlags & 0x64L) != 0) {

                        if (sdcardButtonListItemData != null) {
                            // read sdcardButtonListItem.data.path
                            sdcardButtonListItemDataPath = sdcardButtonListItemData.path;
                        }
                        // Path, caption and text are strings and are not unboxed. When the field
                        // is missing, the value passed to setText stays null.
                        updateRegistration(2, sdcardButtonListItemDataPath);


                        if (sdcardButtonListItemDataPath != null) {
                            // read sdcardButtonListItem.data.path.get()
                            sdcardButtonListItemDataPathGet = sdcardButtonListItemDataPath.get();
                        }
                }
                if ((dirtyFlags & 0x68L) != 0) {

                        if (sdcardButtonListItemData != null) {
                            // read sdcardButtonListItem.data.caption
                            sdcardButtonListItemDataCaption = sdcardButtonListItemData.caption;
                        }
                        updateRegistration(3, sdcardButtonListItemDataCaption);


                        if (sdcardButtonListItemDataCaption != null) {
                            // read sdcardButtonListItem.data.caption.get()
                            sdcardButtonListItemDataCaptionGet = sdcardButtonListItemDataCaption.get();
                        }
                }
                if ((dirtyFlags & 0x70L) != 0) {

                        if (sdcardButtonListItemData != null) {
                            // read sdcardButtonListItem.data.text
                            sdcardButtonListItemDataText = sdcardButtonListItemData.text;
                        }
                        updateRegistration(4, sdcardButtonListItemDataText);


                        if (sdcardButtonListItemDataText != null) {
                            // read sdcardButtonListItem.data.text.get()
                            sdcardButtonListItemDataTextGet = sdcardButtonListItemDataText.get();
                        }
                }
        }
        // The view writes come after all the reads and use the same masks, so each view is set
        // only when its own field, the item or invalidateAll dirtied it.
        if ((dirtyFlags & 0x62L) != 0) {

            com.quamevan.tv.model.BaseDataBindingAdapter.setSrc(this.imgMovie, sdcardButtonListItemDataBgDrawableGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The int goes straight to setVisibility, so visible has to hold a View visibility
            // constant. A null item, data object or field gives 0, which is View.VISIBLE.
            this.iconView.setVisibility(sdcardButtonListItemDataVisibleGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.captionView, sdcardButtonListItemDataCaptionGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView, sdcardButtonListItemDataTextGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.pathView, sdcardButtonListItemDataPathGet);
        }
    }

    @NonNull
    public static ItemSDCardButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSDCardButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemSDCardButtonBinding) DataBindingUtil.inflate(inflater, R.layout.item_sdcard_buttons, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemSDCardButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSDCardButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_sdcard_buttons, null, false), bindingComponent);
    }

    @NonNull
    public static ItemSDCardButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSDCardButtonBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/item_sdcard_buttons_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSDCardButtonBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sdcardButtonListItem.data.visible
        flag 1 (0x2L): sdcardButtonListItem.data.bgDrawable
        flag 2 (0x4L): sdcardButtonListItem.data.path
        flag 3 (0x8L): sdcardButtonListItem.data.caption
        flag 4 (0x10L): sdcardButtonListItem.data.text
        flag 5 (0x20L): sdcardButtonListItem
        flag 6 (0x40L): null
    flag mapping end*/
}
