/*
 * Binds one home-screen category button layout to a HomeButtonListItem: the root RelativeLayout
 * gets the item's background resource, and the TextView gets its text and left icon. The item and
 * its three ObservableFields (icon, bg, text) each own a bit in mDirtyFlags. setHomeButtonListItem
 * and onFieldChange set those bits and ask for a rebind. executeBindings then takes and clears the
 * bits under the object lock and pushes to the views only the values whose bits are set. The
 * static inflate and bind methods build an instance either from a fresh inflation or from an
 * already inflated view that carries the expected layout tag.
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

import com.quamevan.tv.model.home.HomeButtonListItem;

public class ItemHomeButtonCategoryBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout mRootLayout;
    @NonNull
    private final TextView mTextView;
    // variables
    @Nullable
    private HomeButtonListItem mHomeButtonListItem;

    /**
     * Pending-change bit set, using the bits listed in the flag mapping at the end of the class.
     * It starts at -1L, but the constructor calls invalidateAll, which replaces it with 0x10, so
     * only the five mapped bits are ever in play. Every read and write of it happens under
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;
    private static final String sBindingTag = "layout-v4/item_home_category_buttons_0";
    /**
     * The 3 passed to super is the number of observable listener slots (0 icon, 1 bg, 2 text),
     * matching the cases of onFieldChange. The 2 passed to mapBindings is the number of views
     * found in the layout. Each found view's tag is cleared after lookup, and invalidateAll at the
     * end schedules a first full bind.
     */
    public ItemHomeButtonCategoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTextView = (TextView) bindings[1];
        this.mTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the 0x10 bit rather than OR-ing it in. That is enough because every mask tested in
     * executeBindings (0x19, 0x1a, 0x1c, 0x1f) includes 0x10, so all three view updates run.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Any nonzero bit, including one set by a field change that has not yet been executed, counts
     * as pending.
     */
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
     * Accepts only variable id 24, the same id setHomeButtonListItem reports through
     * notifyPropertyChanged. Any other id returns false and leaves the binding untouched. A value
     * of the wrong type for id 24 fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (24 == variableId) {
            setHomeButtonListItem((HomeButtonListItem) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the item and sets bit 0x8, which is part of all three view masks. Replacing the item,
     * or setting it to null, therefore refreshes background, text and icon together.
     */
    public void setHomeButtonListItem(@Nullable HomeButtonListItem HomeButtonListItem) {
        this.mHomeButtonListItem = HomeButtonListItem;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Nullable
    public HomeButtonListItem getHomeButtonListItem() {
        return mHomeButtonListItem;
    }

    /**
     * localFieldId is the slot given to updateRegistration in executeBindings. The boolean result
     * tells the caller whether a rebind is needed, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHomeButtonListItemDataIcon((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeHomeButtonListItemDataBg((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeHomeButtonListItemDataText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object notification (fieldId BR._all) marks the icon bit. Any other fieldId is
     * ignored and returns false, so no rebind follows. The two handlers below follow the same rule
     * for bits 0x2 and 0x4.
     */
    private boolean onChangeHomeButtonListItemDataIcon(android.databinding.ObservableField<java.lang.Integer> HomeButtonListItemDataIcon, int fieldId) {
        if (fieldId == com.norbelio.fc.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeButtonListItemDataBg(android.databinding.ObservableField<java.lang.Integer> HomeButtonListItemDataBg, int fieldId) {
        if (fieldId == com.norbelio.fc.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHomeButtonListItemDataText(android.databinding.ObservableField<java.lang.String> HomeButtonListItemDataText, int fieldId) {
        if (fieldId == com.norbelio.fc.BR._all) {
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
        // Copying and clearing under the lock means a change that arrives while views are being
        // updated sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer homeButtonListItemDataBgGet = null;
        java.lang.Integer homeButtonListItemDataIconGet = null;
        com.quamevan.tv.model.home.HomeButton homeButtonListItemData = null;
        com.quamevan.tv.model.home.HomeButtonListItem homeButtonListItem = mHomeButtonListItem;
        java.lang.String homeButtonListItemDataGetText = null;
        android.databinding.ObservableField<java.lang.Integer> homeButtonListItemDataIcon = null;
        android.databinding.ObservableField<java.lang.String> homeButtonListItemDataText = null;
        android.databinding.ObservableField<java.lang.Integer> homeButtonListItemDataBg = null;


        // 0x1f covers all five bits, so any pending change enters the read phase. A null item
        // leaves data, and every value read through it, null, and the views then receive null.
        if ((dirtyFlags & 0x1fL) != 0) {



                if (homeButtonListItem != null) {
                    // read HomeButtonListItem.data
                    homeButtonListItemData = homeButtonListItem.getData();
                }


                // Example: a change to only the bg field sets 0x2, and 0x2 & 0x19 is 0, so the
                // icon is neither re-read nor re-applied. A new item (0x8) or invalidateAll (0x10)
                // passes this mask.
                if ((dirtyFlags & 0x19L) != 0) {

                        if (homeButtonListItemData != null) {
                            // read HomeButtonListItem.data.icon
                            homeButtonListItemDataIcon = homeButtonListItemData.icon;
                        }
                        // Moves listener slot 0 onto the icon field of the current data. Passing
                        // null when there is no data drops the previous registration, so an old
                        // item's field no longer triggers rebinds.
                        updateRegistration(0, homeButtonListItemDataIcon);


                        if (homeButtonListItemDataIcon != null) {
                            // read HomeButtonListItem.data.icon.get()
                            homeButtonListItemDataIconGet = homeButtonListItemDataIcon.get();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {

                        if (homeButtonListItemData != null) {
                            // read HomeButtonListItem.data.bg
                            homeButtonListItemDataBg = homeButtonListItemData.bg;
                        }
                        // Slot 1 tracks the bg field the same way. The registration must be
                        // refreshed whenever the item may have changed, which is why it sits
                        // inside the 0x1a mask.
                        updateRegistration(1, homeButtonListItemDataBg);


                        if (homeButtonListItemDataBg != null) {
                            // read HomeButtonListItem.data.bg.get()
                            homeButtonListItemDataBgGet = homeButtonListItemDataBg.get();
                        }
                }
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (homeButtonListItemData != null) {
                            // read HomeButtonListItem.data.text
                            homeButtonListItemDataText = homeButtonListItemData.text;
                        }
                        // Slot 2 tracks the text field.
                        updateRegistration(2, homeButtonListItemDataText);


                        if (homeButtonListItemDataText != null) {
                            // read HomeButtonListItem.data.text.get()
                            homeButtonListItemDataGetText = homeButtonListItemDataText.get();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {

            // Runs under the same 0x1a mask as the read above, so homeButtonListItemDataBgGet has
            // been freshly computed here, possibly as null when the item, data or field is null.
            com.quamevan.tv.model.BaseDataBindingAdapter.setBackgroundDrawableRes(this.mRootLayout, homeButtonListItemDataBgGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The text may be null when the item, data or text field is missing.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mTextView, homeButtonListItemDataGetText);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The last argument is passed as null, so setLeftIcon gets no value for that Boolean
            // parameter.
            com.quamevan.tv.model.BaseDataBindingAdapter.setLeftIcon(this.mTextView, homeButtonListItemDataIconGet, (java.lang.Boolean) null);
        }
    }

    @NonNull
    public static ItemHomeButtonCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent. The four-argument overload below lets
        // callers supply their own.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHomeButtonCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemHomeButtonCategoryBinding>inflate(inflater, com.quamevan.tv.R.layout.item_home_category_buttons, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemHomeButtonCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHomeButtonCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container. The result
        // then goes through bind, which checks the layout tag.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.item_home_category_buttons, null, false), bindingComponent);
    }
    @NonNull
    public static ItemHomeButtonCategoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemHomeButtonCategoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of item_home_category_buttons must carry this exact tag. Any other view, or an
        // untagged one, throws RuntimeException instead of producing a binding with wrongly cast
        // views.
        if (!sBindingTag.equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHomeButtonCategoryBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): homeButtonListItem.data.icon
        flag 1 (0x2L): homeButtonListItem.data.bg
        flag 2 (0x4L): homeButtonListItem.data.text
        flag 3 (0x8L): homeButtonListItem
        flag 4 (0x10L): null
    flag mapping end*/
}
