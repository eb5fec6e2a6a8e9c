/*
 * Binds a PlayHistoryListItem to a four-view card. An ImageView shows the data's movieimg URL with
 * a placeholder, the txtName marquee text shows movieName, and a second marquee text shows
 * playTime. The object from getData() has three ObservableField<String> members, registered as
 * local field ids 0 (movieName), 1 (movieimg) and 2 (playTime). Replacing the item, changing one
 * of those fields, or invalidateAll sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears the bits and updates just the views their masks select,
 * and the inflate and bind factories verify the root tag first.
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
import com.quamevan.tv.model.history.PlayHistoryListItem;

public class ItemPlayHistoryButtonBinding extends ViewDataBinding {
    @Nullable
        private static final IncludedLayouts sIncludes = null;
    @Nullable
        private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView imgMovie;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final com.quamevan.tv.widget.AutoMarqueeTextView mboundView3;
    @NonNull
    public final com.quamevan.tv.widget.AutoMarqueeTextView txtName;
    // item
    @Nullable
    private PlayHistoryListItem mPlayHistoryButtonListItem;
    // runtime
    // 0x1: movieName, 0x2: movieimg, 0x4: playTime, 0x8: item, 0x10: invalidateAll
    private long mDirtyFlags = -1;

    public ItemPlayHistoryButtonBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 3 observer slots, one for each observable field of the item's data.
        super(bindingComponent, root, 3);
        // Looks up the 4 bound views: 0 the root, 1 the image, 2 the public txtName and 3 the play
        // time text.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imgMovie = (ImageView) bindings[1];
        // Each tag was needed only to locate the view during mapBindings and is cleared afterward.
        this.imgMovie.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (com.quamevan.tv.widget.AutoMarqueeTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.txtName = (com.quamevan.tv.widget.AutoMarqueeTextView) bindings[2];
        this.txtName.setTag(null);
        setRootTag(root);
        // Starts with a full bind, so all three views receive null values until an item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Overwrites the flags with 0x10, which every mask in executeBindings includes, so
                // all views and registrations are refreshed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Also true for the starting value of -1, until the first executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only variable id 49 is recognised. Any other id returns false and leaves the item
            // unchanged.
            if (49 == variableId) {
                setPlayHistoryButtonListItem((PlayHistoryListItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setPlayHistoryButtonListItem(@Nullable PlayHistoryListItem PlayHistoryButtonListItem) {
        this.mPlayHistoryButtonListItem = PlayHistoryButtonListItem;
        synchronized(this) {
            // Bit 0x8 appears in every mask, so a new item refreshes all three views and
            // re-registers all three fields on it.
            mDirtyFlags |= 0x8L;
        }
        // Notifies under the same id that setVariable handles, then schedules the rebind.
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Nullable
    public PlayHistoryListItem getPlayHistoryButtonListItem() {
        return mPlayHistoryButtonListItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration calls in executeBindings: 0 movieName, 1
        // movieimg, 2 playTime. Other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangePlayHistoryButtonListItemDataMovieName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangePlayHistoryButtonListItemDataMovieimg((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangePlayHistoryButtonListItemDataPlayTime((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            default:
                return false;
        }
    }
    private boolean onChangePlayHistoryButtonListItemDataMovieName(android.databinding.ObservableField<java.lang.String> PlayHistoryButtonListItemDataMovieName, int fieldId) {
        // ObservableField reports changes with field id 0, and only then is the name marked dirty
        // and true returned to trigger a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayHistoryButtonListItemDataMovieimg(android.databinding.ObservableField<java.lang.String> PlayHistoryButtonListItemDataMovieimg, int fieldId) {
        // Same rule for the image URL field, which sets bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayHistoryButtonListItemDataPlayTime(android.databinding.ObservableField<java.lang.String> PlayHistoryButtonListItemDataPlayTime, int fieldId) {
        // Same rule for the play time field, which sets bit 0x4.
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
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a change arriving during binding sets fresh bits and
            // gets its own pass.
            mDirtyFlags = 0;
        }
        java.lang.String PlayHistoryButtonListItemDataPlayTimeGet = null;
        java.lang.String PlayHistoryButtonListItemDataMovieimgGet = null;
        android.databinding.ObservableField<java.lang.String> PlayHistoryButtonListItemDataMovieimg = null;
        java.lang.String PlayHistoryButtonListItemDataMovieNameGet = null;
        android.databinding.ObservableField<java.lang.String> PlayHistoryButtonListItemDataMovieName = null;
        com.quamevan.tv.model.history.PlayHistoryItemButton PlayHistoryButtonListItemData = null;
        android.databinding.ObservableField<java.lang.String> PlayHistoryButtonListItemDataPlayTime = null;
        com.quamevan.tv.model.history.PlayHistoryListItem PlayHistoryButtonListItem = mPlayHistoryButtonListItem;

        // Any bit passes 0x1f. getData() is read once for the three branches below and stays null
        // when the item is null.
        if ((dirtyFlags & 0x1fL) != 0) {


            if (PlayHistoryButtonListItem != null) {
                // read PlayHistoryButtonListItem.data
                PlayHistoryButtonListItemData = PlayHistoryButtonListItem.getData();
            }

            // 0x19 is the invalidate, item or movieName bit.
            if ((dirtyFlags & 0x19L) != 0) {
                if (PlayHistoryButtonListItemData != null) {
                    // read PlayHistoryButtonListItem.data.movieName
                    PlayHistoryButtonListItemDataMovieName = PlayHistoryButtonListItemData.movieName;
                }
                // Moves slot 0's listener to the current movieName field, so a replaced item's old
                // field no longer triggers rebinds.
                updateRegistration(0, PlayHistoryButtonListItemDataMovieName);

                if (PlayHistoryButtonListItemDataMovieName != null) {
                    // read PlayHistoryButtonListItem.data.movieName.get()
                    PlayHistoryButtonListItemDataMovieNameGet = PlayHistoryButtonListItemDataMovieName.get();
                }
            }
            // Example: playTime.set() alone gives dirtyFlags 0x4. Then 0x4 & 0x19 and 0x4 & 0x1a
            // are 0 while 0x4 & 0x1c is not, so only playTime is re-read and only mboundView3 is
            // rewritten.
            if ((dirtyFlags & 0x1aL) != 0) {
                if (PlayHistoryButtonListItemData != null) {
                    // read PlayHistoryButtonListItem.data.movieimg
                    PlayHistoryButtonListItemDataMovieimg = PlayHistoryButtonListItemData.movieimg;
                }
                // Slot 1 now follows the current movieimg field.
                updateRegistration(1, PlayHistoryButtonListItemDataMovieimg);

                if (PlayHistoryButtonListItemDataMovieimg != null) {
                    // read PlayHistoryButtonListItem.data.movieimg.get()
                    PlayHistoryButtonListItemDataMovieimgGet = PlayHistoryButtonListItemDataMovieimg.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (PlayHistoryButtonListItemData != null) {
                    // read PlayHistoryButtonListItem.data.playTime
                    PlayHistoryButtonListItemDataPlayTime = PlayHistoryButtonListItemData.playTime;
                }
                // Slot 2 now follows the current playTime field.
                updateRegistration(2, PlayHistoryButtonListItemDataPlayTime);

                if (PlayHistoryButtonListItemDataPlayTime != null) {
                    // read PlayHistoryButtonListItem.data.playTime.get()
                    PlayHistoryButtonListItemDataPlayTimeGet = PlayHistoryButtonListItemDataPlayTime.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {

            // The URL may be null here. The adapter still receives it, along with the
            // ic_place_holder_v drawable and a null last argument.
            com.quamevan.tv.model.BaseDataBindingAdapter.setImageUrl(this.imgMovie, PlayHistoryButtonListItemDataMovieimgGet, getDrawableFromResource(imgMovie, R.drawable.ic_place_holder_v), (android.graphics.drawable.Drawable) null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Receives null when the item, its data or its playTime field is missing.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, PlayHistoryButtonListItemDataPlayTimeGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Receives null when the item, its data or its movieName field is missing.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtName, PlayHistoryButtonListItemDataMovieNameGet);
        }
    }
    @NonNull
    public static ItemPlayHistoryButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPlayHistoryButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil handles inflation and attaches the view to root only when attachToRoot
        // is true.
        return (ItemPlayHistoryButtonBinding)DataBindingUtil.inflate(inflater, com.quamevan.tv.R.layout.item_playhistory_buttons, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemPlayHistoryButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPlayHistoryButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and binds directly, so the view is not attached anywhere.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.item_playhistory_buttons, null, false), bindingComponent);
    }
    @NonNull
    public static ItemPlayHistoryButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPlayHistoryButtonBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying exactly this layout tag passes. Any other tag, or none, throws a
        // RuntimeException.
        if (!"layout-v4/item_playhistory_buttons_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPlayHistoryButtonBinding(bindingComponent, view);
    }
}
