/*
 * Binds one related-episode row to a TvVideoRelatedItem. The static inflate and bind methods build
 * the binding from the item_related_list_episode layout, and the constructor takes the six views
 * from the mapped array. setRelatedItem stores the item, sets a dirty bit and asks for a rebind.
 * When that rebind runs, executeBindings copies and clears the bits, reads name, category, actor,
 * score and image URL from the item's data, and writes them into the views. mDirtyFlags is the
 * only state shared between the setter and the binding pass, and each method that touches it after
 * construction does so inside synchronized(this).
 */
package com.quamevan.tv.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quamevan.tv.R;
import com.quamevan.tv.model.player.related.TvVideoRelatedItem;

public class TvRelatedItemEpisodeBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mRoot;
    @NonNull
    private final android.widget.TextView mScoreText;
    @NonNull
    private final android.widget.TextView mActorText;
    @NonNull
    private final android.widget.TextView mCategoryText;
    @NonNull
    public final android.widget.ImageView tvRelatedItemImg;
    @NonNull
    public final android.widget.TextView tvRelatedItemName;
    // variables
    @Nullable
    private TvVideoRelatedItem mRelatedItem;

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public TvRelatedItemEpisodeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots hold indices 0 to 5. sIncludes and sViewsWithIds are null, so every view here
        // is found through its binding tag rather than by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        // Each mapped view's binding tag is cleared once the view is captured, which leaves the
        // tag free for other use.
        this.mRoot.setTag(null);
        this.mScoreText = (android.widget.TextView) bindings[3];
        this.mScoreText.setTag(null);
        this.mActorText = (android.widget.TextView) bindings[4];
        this.mActorText.setTag(null);
        this.mCategoryText = (android.widget.TextView) bindings[5];
        this.mCategoryText.setTag(null);
        this.tvRelatedItemImg = (android.widget.ImageView) bindings[1];
        this.tvRelatedItemImg.setTag(null);
        this.tvRelatedItemName = (android.widget.TextView) bindings[2];
        this.tvRelatedItemName.setTag(null);
        setRootTag(root);
        // Schedules a first pass even before any item is set. With a null item, that pass writes
        // null into every text view and passes a null URL for the image.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit that invalidates the whole binding. It sits inside the 0x3 mask
                // that executeBindings tests, so the pass refreshes every view.
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (60 == variableId) {
            setRelatedItem((TvVideoRelatedItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRelatedItem(@Nullable TvVideoRelatedItem RelatedItem) {
        this.mRelatedItem = RelatedItem;
        synchronized(this) {
            // OR keeps any bit already pending, such as 0x2 from invalidateAll, so one later pass
            // covers both requests.
            mDirtyFlags |= 0x1L;
        }
        // The listener is notified first. requestRebind then only schedules executeBindings and
        // does not run it in this call.
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    @Nullable
    public TvVideoRelatedItem getRelatedItem() {
        return mRelatedItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields (count 0), so there are no field
        // callbacks to handle and a rebind is never requested here.
        return false;
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock. A setRelatedItem call made during
            // the pass then sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String relatedItemScore = null;
        String relatedItemName = null;
        String relatedItemCategory = null;
        String relatedItemActor = null;
        String relatedItemImgUrl = null;
        final com.quamevan.tv.model.player.related.TvVideoRelatedItem relatedItem = mRelatedItem;
        com.altevia.player.db.film.FilmDBUtil.TvRelatedFilmInfo relatedItemData = null;


        // Bits 0x1 and 0x2 both fall in 0x3, so an item change and a full invalidate both re-read
        // all five values. A null item or null data leaves all five null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (relatedItem != null) {
                relatedItemData = relatedItem.getData();
            }
            if (relatedItemData != null) {
                relatedItemName = relatedItemData.getName();
                relatedItemCategory = relatedItemData.getCategory();
                relatedItemActor = relatedItemData.getActor();
                relatedItemImgUrl = relatedItemData.getImageUrl();
                relatedItemScore = relatedItemData.getScore();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mScoreText, relatedItemScore);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mActorText, relatedItemActor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mCategoryText, relatedItemCategory);
            // The image adapter receives the URL plus the ic_place_holder_v drawable and a null
            // drawable as its extra arguments.
            com.quamevan.tv.model.BaseDataBindingAdapter.setImageUrl(this.tvRelatedItemImg, relatedItemImgUrl, getDrawableFromResource(tvRelatedItemImg, R.drawable.ic_place_holder_v), (android.graphics.drawable.Drawable) null);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRelatedItemName, relatedItemName);
        }
    }
    @NonNull
    public static TvRelatedItemEpisodeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TvRelatedItemEpisodeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns the binding attached to it, adding the
        // view to root only when attachToRoot is true.
        return android.databinding.DataBindingUtil.<TvRelatedItemEpisodeBinding>inflate(inflater, R.layout.item_related_list_episode, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TvRelatedItemEpisodeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TvRelatedItemEpisodeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, so the root tag check below still
        // applies.
        return bind(inflater.inflate(R.layout.item_related_list_episode, null, false), bindingComponent);
    }
    @NonNull
    public static TvRelatedItemEpisodeBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TvRelatedItemEpisodeBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/item_related_list_episode_0". A view from any other
        // layout, or an untagged one, fails here with a RuntimeException naming the tag it found.
        if (!"layout/item_related_list_episode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TvRelatedItemEpisodeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): relatedItem
        flag 1 (0x2L): null
    flag mapping end*/
}
