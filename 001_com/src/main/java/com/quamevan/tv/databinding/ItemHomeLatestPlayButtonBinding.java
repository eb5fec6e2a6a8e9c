/*
 * Binds one "latest play" button layout to a HomeLatestPlayButtonListItem. The root layout gets a
 * background and a tag, one text view shows the film name, and a second shows the watch-time text
 * and is shown or hidden by the existHistory flag. Four ObservableFields on the item's data, plus
 * the item itself, each own a dirty bit. setHomeLatestPlayButtonListItem and onFieldChange set
 * those bits, and executeBindings clears them under the lock, reads only what the bits call for,
 * and pushes those values to the views. The static inflate and bind methods build an instance from
 * a fresh inflation or from an already inflated, correctly tagged view.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.tv.model.home.HomeLatestPlayButtonListItem;
import com.quamevan.tv.widget.AutoMarqueeTextView;

public class ItemHomeLatestPlayButtonBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout mRootLayout;
    @NonNull
    public final AutoMarqueeTextView tvFilmName;
    @NonNull
    public final TextView tvWhatchTime;
    // variables
    @Nullable
    private HomeLatestPlayButtonListItem mHomeLatestPlayButtonListItem;

    /**
     * Pending-change bits as listed in the flag mapping at the end of the class. Bits 0x40 and
     * 0x80 are only ever set on the local copy inside executeBindings, never on this field.
     */
    private long mDirtyFlags = -1L;
    private static final String sBindingTag = "layout-v4/item_home_latest_play_buttons_0";
    /**
     * Four listener slots: 0 existHistory, 1 bg, 2 textFilmName, 3 textWhatchTime. Three views are
     * looked up, and the tags mapBindings relied on are cleared. The trailing invalidateAll
     * schedules the first bind.
     */
    public ItemHomeLatestPlayButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.tvFilmName = (AutoMarqueeTextView) bindings[1];
        this.tvFilmName.setTag(null);
        this.tvWhatchTime = (TextView) bindings[2];
        this.tvWhatchTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x20 is inside every mask tested in executeBindings (0x30, 0x31, 0x32, 0x34, 0x38, 0x3f), so
     * a full invalidation refreshes all five view updates, including the tag.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L;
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

    /**
     * Accepts only variable id 26, the same id the setter reports through notifyPropertyChanged.
     * Other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (26 == variableId) {
            setHomeLatestPlayButtonListItem((HomeLatestPlayButtonListItem) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x10 is in every view mask. Replacing the item is also the only way, apart from
     * invalidateAll, to refresh the root tag, because data.tag is a plain value with no listener
     * slot.
     */
    public void setHomeLatestPlayButtonListItem(@Nullable HomeLatestPlayButtonListItem HomeLatestPlayButtonListItem) {
        this.mHomeLatestPlayButtonListItem = HomeLatestPlayButtonListItem;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Nullable
    public HomeLatestPlayButtonListItem getHomeLatestPlayButtonListItem() {
        return mHomeLatestPlayButtonListItem;
    }

    /**
     * Dispatches on the listener slot assigned by updateRegistration in executeBindings. Each
     * handler marks its own bit, so a single field change refreshes only the view or views that
     * depend on it.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHomeLatestPlayButtonListItemDataExistHistory((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeHomeLatestPlayButtonListItemDataBg((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeHomeLatestPlayButtonListItemDataTextFilmName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeHomeLatestPlayButtonListItemDataTextWhatchTime((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to the BR._all field id. On that id it marks bit 0x1, which feeds the 0x31 mask
     * that drives the watch-time visibility. The three handlers below do the same for bits 0x2,
     * 0x4 and 0x8.
     */
    private boolean onChangeHomeLatestPlayButtonListItemDataExistHistory(android.databinding.ObservableField<java.lang.Boolean> HomeLatestPlayButtonListItemDataExistHistory, int fieldId) {
        if (fieldId == com.norbelio.fc.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeLatestPlayButtonListItemDataBg(android.databinding.ObservableField<java.lang.Integer> HomeLatestPlayButtonListItemDataBg, int fieldId) {
        if (fieldId == com.norbelio.fc.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeLatestPlayButtonListItemDataTextFilmName(android.databinding.ObservableField<java.lang.String> HomeLatestPlayButtonListItemDataTextFilmName, int fieldId) {
        if (fieldId == com.norbelio.fc.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeLatestPlayButtonListItemDataTextWhatchTime(android.databinding.ObservableField<java.lang.String> HomeLatestPlayButtonListItemDataTextWhatchTime, int fieldId) {
        if (fieldId == com.norbelio.fc.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock. A field change made during this pass lands in
        // mDirtyFlags again and triggers another rebind rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean homeLatestPlayButtonListItemDataExistHistoryGet = null;
        java.lang.Integer homeLatestPlayButtonListItemDataBgGet = null;
        java.lang.String homeLatestPlayButtonListItemDataTextFilmNameGet = null;
        android.databinding.ObservableField<java.lang.Boolean> homeLatestPlayButtonListItemDataExistHistory = null;
        // Defaults to 0, which is View.VISIBLE. It only reaches the view after the 0x31 branch has
        // assigned VISIBLE or GONE.
        int homeLatestPlayButtonListItemDataExistHistoryViewVISIBLEViewGONE = 0;
        java.lang.String homeLatestPlayButtonListItemDataTextWhatchTimeGet = null;
        android.databinding.ObservableField<java.lang.String> homeLatestPlayButtonListItemDataTextWhatchTime = null;
        android.databinding.ObservableField<java.lang.Integer> homeLatestPlayButtonListItemDataBg = null;
        java.lang.Object homeLatestPlayButtonListItemDataTag = null;
        boolean homeLatestPlayButtonListItemDataExistHistoryBoolean0 = false;
        android.databinding.ObservableField<java.lang.String> homeLatestPlayButtonListItemDataTextFilmName = null;
        com.quamevan.tv.model.home.HomeLatestPlayButtonListItem homeLatestPlayButtonListItem = mHomeLatestPlayButtonListItem;
        com.quamevan.tv.model.home.HomeLatestPlayButton homeLatestPlayButtonListItemData = null;

        // A null item, or an item whose getData() returns null, leaves every value below at its
        // null or false default.
        if ((dirtyFlags & 0x3fL) != 0) {



                if (homeLatestPlayButtonListItem != null) {
                    // read HomeLatestPlayButtonListItem.data
                    homeLatestPlayButtonListItemData = homeLatestPlayButtonListItem.getData();
                }


                // Entered for an existHistory change (0x1), a new item (0x10) or a full
                // invalidation (0x20). Changes to bg or the two texts skip it.
                if ((dirtyFlags & 0x31L) != 0) {

                        if (homeLatestPlayButtonListItemData != null) {
                            // read HomeLatestPlayButtonListItem.data.existHistory
                            homeLatestPlayButtonListItemDataExistHistory = homeLatestPlayButtonListItemData.existHistory;
                        }
                        // Re-points slot 0 at the current existHistory field. With no data, null
                        // is registered and any earlier field stops causing rebinds.
                        updateRegistration(0, homeLatestPlayButtonListItemDataExistHistory);


                        if (homeLatestPlayButtonListItemDataExistHistory != null) {
                            // read HomeLatestPlayButtonListItem.data.existHistory.get()
                            homeLatestPlayButtonListItemDataExistHistoryGet = homeLatestPlayButtonListItemDataExistHistory.get();
                        }


                        // read safeUnbox(HomeLatestPlayButtonListItem.data.existHistory.get())
                        homeLatestPlayButtonListItemDataExistHistoryBoolean0 = android.databinding.ViewDataBinding.safeUnbox(homeLatestPlayButtonListItemDataExistHistoryGet);
                    // Records in the local copy only which branch was taken, 0x80 for true and
                    // 0x40 for false, as the flag mapping describes.
                    if((dirtyFlags & 0x31L) != 0) {
                        if(homeLatestPlayButtonListItemDataExistHistoryBoolean0) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                        // read safeUnbox(HomeLatestPlayButtonListItem.data.existHistory.get()) ? View.VISIBLE : View.GONE
                        homeLatestPlayButtonListItemDataExistHistoryViewVISIBLEViewGONE = ((homeLatestPlayButtonListItemDataExistHistoryBoolean0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // 0x30 means only a new item or a full invalidation. A change to any observable
                // field never re-reads the tag.
                if ((dirtyFlags & 0x30L) != 0) {



                        if (homeLatestPlayButtonListItemData != null) {
                            // read HomeLatestPlayButtonListItem.data.tag
                            homeLatestPlayButtonListItemDataTag = homeLatestPlayButtonListItemData.getTag();
                        }
                }
                // Example: a bg change sets 0x2, and 0x2 & 0x32 is nonzero, so the background is
                // re-read and re-applied. The same change fails 0x34, 0x38 and 0x31, so both text
                // views keep their state.
                if ((dirtyFlags & 0x32L) != 0) {

                        if (homeLatestPlayButtonListItemData != null) {
                            // read HomeLatestPlayButtonListItem.data.bg
                            homeLatestPlayButtonListItemDataBg = homeLatestPlayButtonListItemData.bg;
                        }
                        updateRegistration(1, homeLatestPlayButtonListItemDataBg);


                        if (homeLatestPlayButtonListItemDataBg != null) {
                            // read HomeLatestPlayButtonListItem.data.bg.get()
                            homeLatestPlayButtonListItemDataBgGet = homeLatestPlayButtonListItemDataBg.get();
                        }
                }
                if ((dirtyFlags & 0x34L) != 0) {

                        if (homeLatestPlayButtonListItemData != null) {
                            // read HomeLatestPlayButtonListItem.data.textFilmName
                            homeLatestPlayButtonListItemDataTextFilmName = homeLatestPlayButtonListItemData.textFilmName;
                        }
                        updateRegistration(2, homeLatestPlayButtonListItemDataTextFilmName);


                        if (homeLatestPlayButtonListItemDataTextFilmName != null) {
                            // read HomeLatestPlayButtonListItem.data.textFilmName.get()
                            homeLatestPlayButtonListItemDataTextFilmNameGet = homeLatestPlayButtonListItemDataTextFilmName.get();
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {

                        if (homeLatestPlayButtonListItemData != null) {
                            // read HomeLatestPlayButtonListItem.data.textWhatchTime
                            homeLatestPlayButtonListItemDataTextWhatchTime = homeLatestPlayButtonListItemData.textWhatchTime;
                        }
                        updateRegistration(3, homeLatestPlayButtonListItemDataTextWhatchTime);


                        if (homeLatestPlayButtonListItemDataTextWhatchTime != null) {
                            // read HomeLatestPlayButtonListItem.data.textWhatchTime.get()
                            homeLatestPlayButtonListItemDataTextWhatchTimeGet = homeLatestPlayButtonListItemDataTextWhatchTime.get();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0) {

            // Puts the data's tag object on the root layout, or null when there is no data. The
            // same tag field was cleared in the constructor once view lookup was done.
            this.mRootLayout.setTag(homeLatestPlayButtonListItemDataTag);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The background value may be null when the item, data or bg field is missing. That
            // null goes to setBackgroundDrawableRes as is.
            com.quamevan.tv.model.BaseDataBindingAdapter.setBackgroundDrawableRes(this.mRootLayout, homeLatestPlayButtonListItemDataBgGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFilmName, homeLatestPlayButtonListItemDataTextFilmNameGet);
        }
        // Visibility and text of tvWhatchTime are driven by separate bits. Hiding the view does
        // not clear its text, and the text keeps updating while the view is GONE.
        if ((dirtyFlags & 0x31L) != 0) {

            this.tvWhatchTime.setVisibility(homeLatestPlayButtonListItemDataExistHistoryViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvWhatchTime, homeLatestPlayButtonListItemDataTextWhatchTimeGet);
        }
    }

    @NonNull
    public static ItemHomeLatestPlayButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHomeLatestPlayButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates item_home_latest_play_buttons, which carries the layout tag checked by bind.
        return android.databinding.DataBindingUtil.<ItemHomeLatestPlayButtonBinding>inflate(inflater, com.quamevan.tv.R.layout.item_home_latest_play_buttons, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHomeLatestPlayButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHomeLatestPlayButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.quamevan.tv.R.layout.item_home_latest_play_buttons, null, false), bindingComponent);
    }
    @NonNull
    public static ItemHomeLatestPlayButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHomeLatestPlayButtonBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this exact layout tag. Without that check, the casts
        // in the constructor would be applied to an unrelated layout.
        if (!sBindingTag.equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeLatestPlayButtonBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): homeLatestPlayButtonListItem.data.existHistory
        flag 1 (0x2L): homeLatestPlayButtonListItem.data.bg
        flag 2 (0x4L): homeLatestPlayButtonListItem.data.textFilmName
        flag 3 (0x8L): homeLatestPlayButtonListItem.data.textWhatchTime
        flag 4 (0x10L): homeLatestPlayButtonListItem
        flag 5 (0x20L): null
        flag 6 (0x40L): safeUnbox(homeLatestPlayButtonListItem.data.existHistory.get()) is false
        flag 7 (0x80L): safeUnbox(homeLatestPlayButtonListItem.data.existHistory.get()) is true
    flag mapping end*/
}
