/*
 * Fills one row of the related-videos list from a TvVideoRelatedItem. The item's
 * FilmDBUtil.TvRelatedFilmInfo data supplies the score, actor and category text, the film name,
 * and a poster image loaded from a URL with a placeholder. Only setRelatedItem (bit 1) and
 * invalidateAll (bit 2) mark the row dirty. executeBindings then reads the data once and writes
 * all five views together. Changes made inside the item after it is set are not observed; the row
 * updates only when setRelatedItem is called again or the binding is invalidated.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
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
import com.quamevan.tv.model.BaseDataBindingAdapter;
import com.quamevan.tv.model.player.related.TvVideoRelatedItem;
import com.altevia.player.db.film.FilmDBUtil;

public class TvRelatedItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView tvRelatedItemImg;
    @NonNull
    public final TextView tvRelatedItemName;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Slots 3, 4 and 5 hold the score, actor and category text, in that order, as executeBindings
     * writes them.
     */
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @Nullable
    private TvVideoRelatedItem mRelatedItem;
    /**
     * Bit 1 is the related item and bit 2 is a full refresh. Outside the constructor it is read
     * and written only under synchronized(this).
     */
    private long mDirtyFlags;

    public TvRelatedItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable fields are registered, which is why onFieldChange returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Six view slots: root 0, image 1, name 2, score 3, actor 4, category 5. None is found by
        // id.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.tvRelatedItemImg = (ImageView) bindings[1];
        this.tvRelatedItemImg.setTag(null);
        this.tvRelatedItemName = (TextView) bindings[2];
        this.tvRelatedItemName.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 falls inside the mask 3 used by executeBindings, so the next pass writes all
            // five views.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 60, the id setRelatedItem notifies, is accepted; every other id returns false.
        if (60 == variableId) {
            this.setRelatedItem((TvVideoRelatedItem) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Null is accepted. The next pass then passes null to every view adapter.
     */
    public void setRelatedItem(@Nullable TvVideoRelatedItem relatedItem) {
        this.mRelatedItem = relatedItem;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Nullable
    public TvVideoRelatedItem getRelatedItem() {
        return this.mRelatedItem;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        String viewsWithIdsScore = null;
        String filmCategory = null;
        long dirtyFlags;
        // Reads and clears the bits in one locked step. A later setRelatedItem sets its bit again
        // for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        TvVideoRelatedItem relatedItem = this.mRelatedItem;
        String videosFilmActor = null;
        String videosFilmImageUrl = null;
        String filmName = null;
        // Mask 3 covers both bits, so either a new item or a full refresh reloads the row.
        if ((dirtyFlags & 3L) != 0L) {
            FilmDBUtil.TvRelatedFilmInfo data = null;
            // A null item or null data leaves all five strings null.
            if (relatedItem != null) {
                data = relatedItem.getData();
            }

            if (data != null) {
                viewsWithIdsScore = data.getScore();
                filmCategory = data.getCategory();
                videosFilmActor = data.getActor();
                videosFilmImageUrl = data.getImageUrl();
                filmName = data.getName();
            }
        }

        // Every view's adapter is called on each pass, so a row bound to a new item gets null for
        // any missing value instead of keeping the previous item's text.
        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView3, viewsWithIdsScore);
            TextViewBindingAdapter.setText(this.mboundView4, videosFilmActor);
            TextViewBindingAdapter.setText(this.mboundView5, filmCategory);
            // The ic_place_holder_v drawable is looked up from the image view's resources on each
            // pass and passed with the URL; the last argument is null.
            BaseDataBindingAdapter.setImageUrl(this.tvRelatedItemImg, videosFilmImageUrl, getDrawableFromResource(this.tvRelatedItemImg, R.drawable.ic_place_holder_v), (Drawable) null);
            TextViewBindingAdapter.setText(this.tvRelatedItemName, filmName);
        }

    }

    @NonNull
    public static TvRelatedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvRelatedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TvRelatedItemBinding) DataBindingUtil.inflate(inflater, R.layout.item_related_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TvRelatedItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvRelatedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the root's tag in bind.
        return bind(inflater.inflate(R.layout.item_related_list, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static TvRelatedItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvRelatedItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from item_related_list carries this tag. Any other view throws,
        // including one with no tag.
        if (!"layout/item_related_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new TvRelatedItemBinding(bindingComponent, view);
        }
    }

    static {
        // There are no includes and no views found by id, so every bound view is reached through
        // its slot tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
}
