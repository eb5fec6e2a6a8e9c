/*
 * Binds a ranking list row to a RankingListItem: a poster image, a score text and a marquee
 * film-name text inside a root RelativeLayout, tracking the observable filmScore, filmName and
 * imgUrl fields of the item's data. Replacing the item, or a change in any watched field, only
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes the bits, reads just
 * the stale values (re-registering each observable it reads), and pushes them to the matching
 * views. The three child views are public so holders can reach them directly, while the root stays
 * private. The static inflate and bind methods create instances for the item_ranking_list layout.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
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
import com.quamevan.tv.model.ranking.RankingListButton;
import com.quamevan.tv.model.ranking.RankingListItem;
import com.quamevan.tv.widget.AutoMarqueeTextView;

public class ItemRankingListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView itemRinkingScore;
    @NonNull
    public final ImageView rankingListItemImg;
    @NonNull
    public final AutoMarqueeTextView tvRankingFilmName;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * May be null; the score, name and image URL then all bind as null on the next pass.
     */
    @Nullable
    private RankingListItem mRankingListItem;
    // 0x1: data.filmScore, 0x2: data.filmName, 0x4: data.imgUrl, 0x8: rankingListItem, 0x10: invalidate all
    private long mDirtyFlags = -1L;

    public ItemRankingListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // super gets 3 observer slots, one for each watched field, while mapBindings looks for 4
        // views; the counts differ because the root layout is mapped but not observed.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.itemRinkingScore = (TextView) bindings[2];
        this.itemRinkingScore.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rankingListItemImg = (ImageView) bindings[1];
        this.rankingListItemImg.setTag(null);
        this.tvRankingFilmName = (AutoMarqueeTextView) bindings[3];
        // Tags are cleared after mapBindings has found the views; this binding never sets them
        // again.
        this.tvRankingFilmName.setTag(null);
        setRootTag(root);
        // Starts the first full pass so the row shows the current item's values, or nulls, as soon
        // as it binds.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The lone 0x10 bit is enough because every mask tested in executeBindings contains
            // it.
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
        // Only variable id 54 is handled; other ids return false so the caller knows the variable
        // is not part of this layout.
        if (54 == variableId) {
            setRankingListItem((RankingListItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRankingListItem(@Nullable RankingListItem RankingListItem) {
        this.mRankingListItem = RankingListItem;
        synchronized (this) {
            // 0x8 appears in every read mask, so all three fields are fetched again from the new
            // item.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Nullable
    public RankingListItem getRankingListItem() {
        return mRankingListItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match updateRegistration in executeBindings: 0 is filmScore holding a Double, 1 is
        // filmName, 2 is imgUrl.
        switch (localFieldId) {
            case 0:
                return onChangeRankingListItemDataFilmScore((ObservableField<Double>) object, fieldId);
            case 1:
                return onChangeRankingListItemDataFilmName((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeRankingListItemDataImgUrl((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeRankingListItemDataFilmScore(ObservableField<Double> RankingListItemDataFilmScore, int fieldId) {
        // Any fieldId other than 0 is ignored and reported as no change.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRankingListItemDataFilmName(ObservableField<String> RankingListItemDataFilmName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRankingListItemDataImgUrl(ObservableField<String> RankingListItemDataImgUrl, int fieldId) {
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
            // Flags are copied and cleared together under the lock, so updates landing during the
            // view writes are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<Double> rankingListItemDataFilmScore = null;
        java.lang.String rankingListItemDataImgUrlGet = null;
        android.databinding.ObservableField<String> rankingListItemDataFilmName = null;
        android.databinding.ObservableField<String> rankingListItemDataImgUrl = null;
        java.lang.Double rankingListItemDataFilmScoreGet = null;
        java.lang.String rankingListItemDataFilmNameGet = null;
        RankingListItem rankingListItem = mRankingListItem;
        RankingListButton rankingListItemData = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // A null item leaves the data null, so each field below reads as null and its observer
            // slot is registered with null.
            if (rankingListItem != null) {
                // read rankingListItem.data
                rankingListItemData = rankingListItem.getData();
            }


            // For example, a change to filmName alone gives flags 0x2: 0x2 & 0x19 is zero and 0x2
            // & 0x1c is zero, but 0x2 & 0x1a is 0x2, so only the name is re-read and the poster is
            // not reloaded.
            if ((dirtyFlags & 0x19L) != 0) {
                // read rankingListItem.data.filmScore
                rankingListItemDataFilmScore = ((rankingListItemData != null) ? rankingListItemData.filmScore : null);
                // Registering on each pass keeps slot 0 pointed at the score field of the item
                // currently bound.
                updateRegistration(0, rankingListItemDataFilmScore);


                if (rankingListItemDataFilmScore != null) {
                    // read rankingListItem.data.filmScore.get()
                    rankingListItemDataFilmScoreGet = rankingListItemDataFilmScore.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // read rankingListItem.data.filmName
                rankingListItemDataFilmName = ((rankingListItemData != null) ? rankingListItemData.filmName : null);
                updateRegistration(1, rankingListItemDataFilmName);


                if (rankingListItemDataFilmName != null) {
                    // read rankingListItem.data.filmName.get()
                    rankingListItemDataFilmNameGet = rankingListItemDataFilmName.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                // read rankingListItem.data.imgUrl
                rankingListItemDataImgUrl = ((rankingListItemData != null) ? rankingListItemData.imgUrl : null);
                updateRegistration(2, rankingListItemDataImgUrl);


                if (rankingListItemDataImgUrl != null) {
                    // read rankingListItem.data.imgUrl.get()
                    rankingListItemDataImgUrlGet = rankingListItemDataImgUrl.get();
                }
            }
        }
        // View writes reuse the read masks, so each view is only updated when its value was
        // produced in this pass.
        if ((dirtyFlags & 0x19L) != 0) {

            // The score can be null here; it goes to setFilmScore as a nullable Double.
            com.quamevan.tv.model.TvDataBindingAdapter.setFilmScore(this.itemRinkingScore, rankingListItemDataFilmScoreGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The image URL may be null; the ic_place_holder_v drawable is passed as the second
            // drawable argument and null as the last.
            com.quamevan.tv.model.BaseDataBindingAdapter.setImageUrl(this.rankingListItemImg, rankingListItemDataImgUrlGet, getDrawableFromResource(this.rankingListItemImg, R.drawable.ic_place_holder_v), (Drawable) null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The marquee name view receives the plain string, or null when the data or field is
            // missing.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRankingFilmName, rankingListItemDataFilmNameGet);
        }
    }

    @NonNull
    public static ItemRankingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRankingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil, using the default component unless one is passed
        // in.
        return (ItemRankingListBinding) DataBindingUtil.<ItemRankingListBinding>inflate(inflater, R.layout.item_ranking_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemRankingListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRankingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached with no parent and routes the view through bind for the tag check.
        return bind(inflater.inflate(R.layout.item_ranking_list, null, false), bindingComponent);
    }

    @NonNull
    public static ItemRankingListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRankingListBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker string by throwing a
        // RuntimeException.
        if (!"layout/item_ranking_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRankingListBinding(bindingComponent, view);
    }
}
