/*
 * Binds one small recommendation card: a HomeRecommendItem supplies a banner image URL and three
 * texts to the card's views. A caller gets an instance through inflate or bind, which check the
 * root view's layout tag and run the constructor. setHomeRecommendItem stores the item, marks it
 * dirty and asks for a rebind. executeBindings then reads the item and pushes its values into the
 * views. A long bit mask, guarded by synchronized(this), carries state from the setters to
 * executeBindings. Bit 0x1 means the item changed and bit 0x2 means a full refresh.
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
import com.quamevan.tv.model.home.HomeRecommend;
import com.quamevan.tv.model.home.HomeRecommendItem;
import com.altevia.player.db.film.bean.FilmMain;
import com.altevia.player.db.film.bean.Recommend;

public class ItemCardSmallRecommend extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;
    /**
     * Maps the divider's view id to slot 5 of the bindings array. The divider takes no data, so it
     * is found by id and not by a binding tag.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView tvHomeImg;
    @Nullable
    private HomeRecommendItem mHomeRecommendItem;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView subtitleView;
    @NonNull
    private final TextView nameView;
    @NonNull
    private final TextView captionView;
    /**
     * Pending work as bits: 0x1 means the item was replaced and 0x2 means a full refresh. Zero
     * means nothing is pending. Every read and write holds the lock on this instance.
     */
    private long mDirtyFlags;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        ItemCardSmallRecommend.viewsWithIds.put(R.id.divider, 5);
    }

    public ItemCardSmallRecommend(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit set. invalidateAll below then narrows the mask to exactly 0x2.
        this.mDirtyFlags = -1L;
        // Fills six slots. Slot 0 is the root RelativeLayout, slots 1 to 4 are the image and three
        // text views found by their tags, and slot 5 is the divider found through viewsWithIds.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, ItemCardSmallRecommend.includedLayouts, ItemCardSmallRecommend.viewsWithIds);
        this.divider = (View) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Each mapped view's tag is set to null once its slot is filled, so the layout's lookup
        // tags do not stay on the views.
        this.rootLayout.setTag((Object) null);
        (this.subtitleView = (TextView) bindings[2]).setTag((Object) null);
        (this.nameView = (TextView) bindings[3]).setTag((Object) null);
        (this.captionView = (TextView) bindings[4]).setTag((Object) null);
        (this.tvHomeImg = (ImageView) bindings[1]).setTag((Object) null);
        this.setRootTag(root);
        // Forces a first bind so the views show the placeholder image and empty text even before
        // any item is set.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the whole mask with the full-refresh bit. That bit falls inside
            // executeBindings' 0x3 mask, so every view is rewritten.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, that is, between a setter or invalidateAll and the next
            // executeBindings.
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Only variable id 29 is accepted here. Any other id returns false and leaves the state
        // unchanged.
        if (29 == variableId) {
            this.setHomeRecommendItem((HomeRecommendItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHomeRecommendItem(@Nullable final HomeRecommendItem mHomeRecommendItem) {
        // The field is written before the dirty bit and the rebind request, so the later
        // executeBindings reads the new item. Passing null is allowed and clears the views.
        this.mHomeRecommendItem = mHomeRecommendItem;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Nullable
    public HomeRecommendItem getHomeRecommendItem() {
        return this.mHomeRecommendItem;
    }

    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // The base constructor was given zero observed fields and none are registered, so field
        // changes never mark this binding dirty.
        return false;
    }

    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            // Copies and clears the mask in one locked step. A setter that runs during the binding
            // pass sets fresh bits and triggers another pass, so its change is not lost.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final HomeRecommendItem mHomeRecommendItem = this.mHomeRecommendItem;
        String tvHomeImgUrl = null;
        String subtitleViewText = null;
        String nameViewText = null;
        String captionViewText = null;
        // 0x3 covers both the item bit and the full-refresh bit. For example, a mask of 0x2 after
        // the constructor still reaches the update block.
        final long l = mDirtyFlags & 0x3L;
        if (l != 0L) {
            // Each step guards against null. With a null item, null data or a null Recommend, the
            // texts and the image URL stay null and are written as null.
            final HomeRecommend data = (mHomeRecommendItem != null) ? mHomeRecommendItem.getData() : null;
            Recommend recommend = null;
            FilmMain filmMain = null;
            if (data != null) {
                recommend = data.getRecommend();
                filmMain = data.getFilmMain();
            }
            if (recommend != null) {
                tvHomeImgUrl = recommend.getBanner_image();
                subtitleViewText = recommend.getCaption();
                nameViewText = recommend.getSubtitle();
            }
            if (filmMain != null) {
                captionViewText = filmMain.getName();
            }
        }
        if (l != 0L) {
            // The views do not take the fields their names suggest. subtitleView gets the
            // Recommend subtitle, nameView gets the FilmMain name, and captionView gets the
            // Recommend caption.
            TextViewBindingAdapter.setText(this.subtitleView, nameViewText);
            TextViewBindingAdapter.setText(this.nameView, captionViewText);
            TextViewBindingAdapter.setText(this.captionView, subtitleViewText);
            // Loads the banner URL with the ic_place_holder_h drawable from resources as the
            // placeholder. The last drawable argument is passed as null.
            BaseDataBindingAdapter.setImageUrl(this.tvHomeImg, tvHomeImgUrl, this.getDrawableFromResource(this.tvHomeImg, R.drawable.ic_place_holder_h), (Drawable) null);
        }
    }

    @NonNull
    public static ItemCardSmallRecommend inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // Uses the default binding component. The other inflate and bind overloads without a
        // component do the same.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCardSmallRecommend inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates the layout item_card_small_recommend_content into the optional parent and
        // returns this binding class for it.
        return DataBindingUtil.inflate(inflater, R.layout.item_card_small_recommend_content, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemCardSmallRecommend inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCardSmallRecommend inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then runs bind, which checks the view
        // tag.
        return bind(inflater.inflate(R.layout.item_card_small_recommend_content, null, false), bindingComponent);
    }

    @NonNull
    public static ItemCardSmallRecommend bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCardSmallRecommend bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The root must carry the layout tag of item_card_small_recommend_content. A view from any
        // other layout, or one with no tag, throws a RuntimeException that shows the tag it found.
        if ("layout/item_card_small_recommend_content_0".equals(view.getTag())) {
            return new ItemCardSmallRecommend(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
