/*
 * Binds a MyFavoriteListItem to a four-view card. An ImageView is loaded from the data's movieimg
 * URL with a placeholder drawable, and two marquee text views show movieName and updateDetail.
 * getData() supplies an object whose three ObservableField<String> members are registered under
 * local field ids 0 to 2, so each can request a rebind on its own. setMyFavroiteButtonListItem,
 * the three change handlers and invalidateAll each set one bit in mDirtyFlags. executeBindings
 * takes and clears the bits and refreshes only the views whose mask they hit, while the static
 * factories check the root view's tag before building an instance.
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

import com.quamevan.tv.R;
import com.quamevan.tv.model.history.MyFavoriteListItem;

public class ItemMyFavoriteButtonBinding extends ViewDataBinding {
    @Nullable
        private static final IncludedLayouts sIncludes = null;
    @Nullable
        private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView imgMovie;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final com.quamevan.tv.widget.AutoMarqueeTextView mboundView2;
    @NonNull
    private final com.quamevan.tv.widget.AutoMarqueeTextView mboundView3;
    // item
    @Nullable
    private MyFavoriteListItem mMyFavroiteButtonListItem;
    // runtime
    // 0x1: updateDetail, 0x2: movieName, 0x4: movieimg, 0x8: item, 0x10: invalidateAll
    private long mDirtyFlags = -1;

    public ItemMyFavoriteButtonBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 3 observer slots, one per observable field of the item's data: 0 for
        // updateDetail, 1 for movieName and 2 for movieimg.
        super(bindingComponent, root, 3);
        // Looks up the 4 bound views: index 0 is the root, 1 the image, and 2 and 3 the two
        // marquee texts.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imgMovie = (ImageView) bindings[1];
        // Each view's tag only served to locate it during mapBindings and is cleared once the view
        // is held.
        this.imgMovie.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.quamevan.tv.widget.AutoMarqueeTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.quamevan.tv.widget.AutoMarqueeTextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Queues the first full bind. With no item set yet, the image and both texts receive null
        // values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x10 alone matches every mask in executeBindings, so a full invalidate
                // refreshes all three views and re-registers all three fields.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The starting value of -1 counts as pending, as does any single dirty bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // 47 is the only variable id this binding takes. Any other id changes nothing and
            // returns false.
            if (47 == variableId) {
                setMyFavroiteButtonListItem((MyFavoriteListItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setMyFavroiteButtonListItem(@Nullable MyFavoriteListItem MyFavroiteButtonListItem) {
        this.mMyFavroiteButtonListItem = MyFavroiteButtonListItem;
        synchronized(this) {
            // Bit 0x8 is part of every mask, so a new item rebinds all three views and moves all
            // three listeners to the new item's fields.
            mDirtyFlags |= 0x8L;
        }
        // Notifies under the same id that setVariable accepts, then schedules the rebind.
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Nullable
    public MyFavoriteListItem getMyFavroiteButtonListItem() {
        return mMyFavroiteButtonListItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot a field was registered under in executeBindings, so it selects
        // which dirty bit to set. An unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMyFavroiteButtonListItemDataUpdateDetail((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeMyFavroiteButtonListItemDataMovieName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeMyFavroiteButtonListItemDataMovieimg((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            default:
                return false;
        }
    }
    private boolean onChangeMyFavroiteButtonListItemDataUpdateDetail(android.databinding.ObservableField<java.lang.String> MyFavroiteButtonListItemDataUpdateDetail, int fieldId) {
        // ObservableField reports its changes with field id 0. Only that case dirties the update
        // text and returns true so a rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMyFavroiteButtonListItemDataMovieName(android.databinding.ObservableField<java.lang.String> MyFavroiteButtonListItemDataMovieName, int fieldId) {
        // Same rule for the movie name field, which sets bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMyFavroiteButtonListItemDataMovieimg(android.databinding.ObservableField<java.lang.String> MyFavroiteButtonListItemDataMovieimg, int fieldId) {
        // Same rule for the image URL field, which sets bit 0x4.
        if (fieldId == 0) {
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
            // Taking and clearing the flags under the lock means a change arriving mid-bind sets
            // new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String MyFavroiteButtonListItemDataUpdateDetailGet = null;
        android.databinding.ObservableField<java.lang.String> MyFavroiteButtonListItemDataUpdateDetail = null;
        java.lang.String MyFavroiteButtonListItemDataMovieimgGet = null;
        com.quamevan.tv.model.history.MyFavoriteItemButton MyFavroiteButtonListItemData = null;
        java.lang.String MyFavroiteButtonListItemDataMovieNameGet = null;
        android.databinding.ObservableField<java.lang.String> MyFavroiteButtonListItemDataMovieimg = null;
        com.quamevan.tv.model.history.MyFavoriteListItem MyFavroiteButtonListItem = mMyFavroiteButtonListItem;
        android.databinding.ObservableField<java.lang.String> MyFavroiteButtonListItemDataMovieName = null;

        // 0x1f matches any bit. getData() is read once here and shared by the three branches
        // below, and it stays null when there is no item.
        if ((dirtyFlags & 0x1fL) != 0) {


            if (MyFavroiteButtonListItem != null) {
                // read MyFavroiteButtonListItem.data
                MyFavroiteButtonListItemData = MyFavroiteButtonListItem.getData();
            }

            // 0x19 is the invalidate, item or updateDetail bit, so only these re-read the update
            // text.
            if ((dirtyFlags & 0x19L) != 0) {
                if (MyFavroiteButtonListItemData != null) {
                    // read MyFavroiteButtonListItem.data.updateDetail
                    MyFavroiteButtonListItemDataUpdateDetail = MyFavroiteButtonListItemData.updateDetail;
                }
                // Moves slot 0's listener to the current updateDetail field, or clears it when
                // there is none, so a replaced item no longer triggers rebinds.
                updateRegistration(0, MyFavroiteButtonListItemDataUpdateDetail);

                if (MyFavroiteButtonListItemDataUpdateDetail != null) {
                    // read MyFavroiteButtonListItem.data.updateDetail.get()
                    MyFavroiteButtonListItemDataUpdateDetailGet = MyFavroiteButtonListItemDataUpdateDetail.get();
                }
            }
            // Example: movieName.set() alone leaves dirtyFlags at 0x2. Then 0x2 & 0x19 and 0x2 &
            // 0x1c are 0 but 0x2 & 0x1a is not, so only movieName is re-read and only mboundView2
            // is rewritten.
            if ((dirtyFlags & 0x1aL) != 0) {
                if (MyFavroiteButtonListItemData != null) {
                    // read MyFavroiteButtonListItem.data.movieName
                    MyFavroiteButtonListItemDataMovieName = MyFavroiteButtonListItemData.movieName;
                }
                // Slot 1 follows the current movieName field, matching case 1 in onFieldChange.
                updateRegistration(1, MyFavroiteButtonListItemDataMovieName);

                if (MyFavroiteButtonListItemDataMovieName != null) {
                    // read MyFavroiteButtonListItem.data.movieName.get()
                    MyFavroiteButtonListItemDataMovieNameGet = MyFavroiteButtonListItemDataMovieName.get();
                }
            }
            // 0x1c is the invalidate, item or movieimg bit.
            if ((dirtyFlags & 0x1cL) != 0) {
                if (MyFavroiteButtonListItemData != null) {
                    // read MyFavroiteButtonListItem.data.movieimg
                    MyFavroiteButtonListItemDataMovieimg = MyFavroiteButtonListItemData.movieimg;
                }
                // Slot 2 follows the current movieimg field, matching case 2 in onFieldChange.
                updateRegistration(2, MyFavroiteButtonListItemDataMovieimg);

                if (MyFavroiteButtonListItemDataMovieimg != null) {
                    // read MyFavroiteButtonListItem.data.movieimg.get()
                    MyFavroiteButtonListItemDataMovieimgGet = MyFavroiteButtonListItemDataMovieimg.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

            // A null URL still reaches the adapter, together with the ic_place_holder_v drawable
            // and a null fourth argument.
            com.quamevan.tv.model.BaseDataBindingAdapter.setImageUrl(this.imgMovie, MyFavroiteButtonListItemDataMovieimgGet, getDrawableFromResource(imgMovie, R.drawable.ic_place_holder_v), (android.graphics.drawable.Drawable) null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Gets null when there is no item, no data or no movieName field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, MyFavroiteButtonListItemDataMovieNameGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Gets null when there is no item, no data or no updateDetail field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, MyFavroiteButtonListItemDataUpdateDetailGet);
        }
    }
    @NonNull
    public static ItemMyFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMyFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, so the view is attached to root when attachToRoot is true.
        return (ItemMyFavoriteButtonBinding)DataBindingUtil.inflate(inflater, com.quamevan.tv.R.layout.item_myfavorite_buttons, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemMyFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMyFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds directly, so the view is left unattached.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.item_myfavorite_buttons, null, false), bindingComponent);
    }
    @NonNull
    public static ItemMyFavoriteButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemMyFavoriteButtonBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from any other layout, or an untagged one, fails this exact string match
        // and throws.
        if (!"layout-v4/item_myfavorite_buttons_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMyFavoriteButtonBinding(bindingComponent, view);
    }
}
