/*
 * Binds one ranking-category button (a root frame, an image and a text) to a
 * RankingCategoryListItem and keeps the views in step with three observable fields of the item's
 * data: text, isSelected and bg. Setters and field-change callbacks only set bits in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the object's lock
 * and writes only to the views whose bits are set. Each field is re-registered for observation in
 * any pass that reads it, so setting a new item moves the listeners onto the new item's fields.
 * The static inflate and bind methods create instances for the item_ranking_category_button
 * layout.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.model.ranking.RankingCategoryButton;
import com.quamevan.tv.model.ranking.RankingCategoryListItem;

public class ItemRankingCategoryBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    /**
     * Holds the item last passed to setRankingCategoryListItem. When it is null, every derived
     * value in executeBindings stays null, so the text, colour, background and root tag are all
     * set from null.
     */
    @Nullable
    private RankingCategoryListItem mRankingCategoryListItem;
    // 0x1: data.text, 0x2: data.isSelected, 0x4: data.bg, 0x8: rankingCategoryListItem, 0x10: invalidate all
    private long mDirtyFlags = -1L;

    /**
     * The 3 given to super sizes the observer slots to match the local ids 0 to 2 handled in
     * onFieldChange. The 3 given to mapBindings is the number of views, found at indexes 0 to 2 of
     * the returned array.
     */
    public ItemRankingCategoryBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Each view's tag is cleared once mapBindings has located it; the root frame's tag is
        // later replaced by executeBindings with the data's tag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with the single invalidate bit and
        // schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough here because every mask tested in executeBindings
            // includes 0x10, so this one bit forces every value to be re-read.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that the setters and callbacks use to write the flags.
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
        // Only variable id 51 is accepted; any other id leaves the binding unchanged and returns
        // false. A value of the wrong type for id 51 fails the cast with a ClassCastException.
        if (51 == variableId) {
            setRankingCategoryListItem((RankingCategoryListItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRankingCategoryListItem(@Nullable RankingCategoryListItem RankingCategoryListItem) {
        this.mRankingCategoryListItem = RankingCategoryListItem;
        synchronized (this) {
            // Bit 0x8 is part of every mask in executeBindings, so a new item makes all three
            // fields and the tag be read again.
            mDirtyFlags |= 0x8L;
        }
        // Uses the same id that setVariable accepts, so listeners on this binding hear that the
        // item was replaced.
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Nullable
    public RankingCategoryListItem getRankingCategoryListItem() {
        return mRankingCategoryListItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 for text, 1
        // for isSelected, 2 for bg. Any other slot returns false and marks nothing dirty.
        switch (localFieldId) {
            case 0:
                return onChangeRankingCategoryListItemDataText((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeRankingCategoryListItemDataIsSelected((ObservableField<Boolean>) object, fieldId);
            case 2:
                return onChangeRankingCategoryListItemDataBg((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeRankingCategoryListItemDataText(ObservableField<String> RankingCategoryListItemDataText, int fieldId) {
        // Only fieldId 0 sets the text bit; any other id returns false and leaves the flags alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRankingCategoryListItemDataIsSelected(ObservableField<Boolean> RankingCategoryListItemDataIsSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRankingCategoryListItemDataBg(ObservableField<Integer> RankingCategoryListItemDataBg, int fieldId) {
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
            // Taking the flags and zeroing them in one locked step means a change arriving while
            // the views are being written sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean rankingCategoryListItemDataIsSelectedGet = null;
        android.databinding.ObservableField<String> rankingCategoryListItemDataText = null;
        android.databinding.ObservableField<Boolean> rankingCategoryListItemDataIsSelected = null;
        Object rankingCategoryListItemDataTag = null;
        android.databinding.ObservableField<Integer> rankingCategoryListItemDataBg = null;
        java.lang.Integer rankingCategoryListItemDataBgGet = null;
        RankingCategoryListItem rankingCategoryListItem = mRankingCategoryListItem;
        java.lang.String rankingCategoryListItemDataTextGet = null;
        RankingCategoryButton rankingCategoryListItemData = null;

        // 0x1f covers all five bits, so any pending change enters the read phase.
        if ((dirtyFlags & 0x1fL) != 0) {


            if (rankingCategoryListItem != null) {
                // read rankingCategoryListItem.data
                rankingCategoryListItemData = rankingCategoryListItem.getData();
            }


            // For example, when only the text field changed the flags are 0x1: 0x1 & 0x19 is
            // non-zero so the text is re-read, while 0x1 & 0x1a and 0x1 & 0x1c are zero, so the
            // selected state and background are left as they were.
            if ((dirtyFlags & 0x19L) != 0) {
                // read rankingCategoryListItem.data.text
                rankingCategoryListItemDataText = ((rankingCategoryListItemData != null) ? rankingCategoryListItemData.text : null);
                // Registration runs even when the field is null, so slot 0 always follows
                // whichever text field, or none, the current data has.
                updateRegistration(0, rankingCategoryListItemDataText);


                if (rankingCategoryListItemDataText != null) {
                    // read rankingCategoryListItem.data.text.get()
                    rankingCategoryListItemDataTextGet = rankingCategoryListItemDataText.get();
                }
            }
            // The tag comes from a plain getter rather than an observable field, so its mask holds
            // only the new-item and invalidate bits.
            if ((dirtyFlags & 0x18L) != 0) {


                if (rankingCategoryListItemData != null) {
                    // read rankingCategoryListItem.data.tag
                    rankingCategoryListItemDataTag = rankingCategoryListItemData.getTag();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // read rankingCategoryListItem.data.isSelected
                rankingCategoryListItemDataIsSelected = ((rankingCategoryListItemData != null) ? rankingCategoryListItemData.isSelected : null);
                updateRegistration(1, rankingCategoryListItemDataIsSelected);


                if (rankingCategoryListItemDataIsSelected != null) {
                    // read rankingCategoryListItem.data.isSelected.get()
                    rankingCategoryListItemDataIsSelectedGet = rankingCategoryListItemDataIsSelected.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                // read rankingCategoryListItem.data.bg
                rankingCategoryListItemDataBg = ((rankingCategoryListItemData != null) ? rankingCategoryListItemData.bg : null);
                updateRegistration(2, rankingCategoryListItemDataBg);


                if (rankingCategoryListItemDataBg != null) {
                    // read rankingCategoryListItem.data.bg.get()
                    rankingCategoryListItemDataBgGet = rankingCategoryListItemDataBg.get();
                }
            }
        }
        // Each write below is guarded by the same mask as the read that produced its value, so a
        // view is only touched when that value was computed in this pass.
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView0.setTag(rankingCategoryListItemDataTag);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The background value may be null when there is no item, no data or no bg field; that
            // null is passed straight to setBackgroundDrawableRes.
            com.quamevan.tv.model.BaseDataBindingAdapter.setBackgroundDrawableRes(this.mboundView1, rankingCategoryListItemDataBgGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, rankingCategoryListItemDataTextGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The text view gets its text and its colour under separate masks, so a change to
            // isSelected alone recolours it without resetting the text.
            com.quamevan.tv.model.BaseDataBindingAdapter.setSelectedTextColor(this.mboundView2, rankingCategoryListItemDataIsSelectedGet);
        }
    }

    @NonNull
    public static ItemRankingCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRankingCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding through the default
        // component unless a bindingComponent is given.
        return (ItemRankingCategoryBinding) DataBindingUtil.<ItemRankingCategoryBinding>inflate(inflater, R.layout.item_ranking_category_button, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemRankingCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRankingCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated without a parent and not attached, then passed through bind, which
        // checks its tag.
        return bind(inflater.inflate(R.layout.item_ranking_category_button, null, false), bindingComponent);
    }

    @NonNull
    public static ItemRankingCategoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRankingCategoryBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag does not match this layout's marker string makes bind throw a
        // RuntimeException before any binding is built.
        if (!"layout/item_ranking_category_button_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRankingCategoryBinding(bindingComponent, view);
    }
}
