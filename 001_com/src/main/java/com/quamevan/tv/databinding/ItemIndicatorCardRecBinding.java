/*
 * Binds one recommendation indicator card layout to a TvIndicator. The CardView's alpha follows
 * the indicator's observable alpha field, and the ImageView loads the banner image URL reached
 * through indicator.data.recommend, with a placeholder drawable. Only alpha is observed through a
 * listener slot. The image chain is re-read only when the indicator is replaced or everything is
 * invalidated. Changes set bits in mDirtyFlags, and executeBindings takes and clears those bits
 * under the lock before updating the views.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamevan.tv.R;
import com.quamevan.tv.model.banner.TvIndicator;

public class ItemIndicatorCardRecBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final CardView mCardView;
    @NonNull
    private final ImageView mImageView;
    // variables
    @Nullable
    private TvIndicator mTvIndicator;

    /**
     * Three bits are used: 0x1 alpha, 0x2 indicator, 0x4 full invalidation. The initial -1L is
     * overwritten by the constructor's call to invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private static final String sBindingTag = "layout/item_card_recommend_indicator_0";
    /**
     * One listener slot, for TvIndicator.alpha, and two views (the CardView root and the
     * ImageView) are mapped.
     */
    public ItemIndicatorCardRecBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mCardView = (CardView) bindings[0];
        this.mCardView.setTag(null);
        this.mImageView = (ImageView) bindings[1];
        this.mImageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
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
     * Accepts only variable id 72, the id the setter reports through notifyPropertyChanged. Other
     * ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (72 == variableId) {
            setTvIndicator((TvIndicator) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 passes both the 0x7 and 0x6 masks. A new indicator therefore refreshes both the
     * alpha and the image.
     */
    public void setTvIndicator(@Nullable TvIndicator TvIndicator) {
        this.mTvIndicator = TvIndicator;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }
    @Nullable
    public TvIndicator getTvIndicator() {
        return mTvIndicator;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTvIndicatorAlpha((android.databinding.ObservableField<java.lang.Float>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a BR._all notification marks bit 0x1. Other field ids return false and cause no rebind.
     */
    private boolean onChangeTvIndicatorAlpha(android.databinding.ObservableField<java.lang.Float> TvIndicatorAlpha, int fieldId) {
        if (fieldId == com.norbelio.fc.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock lets changes made during this pass schedule
        // a fresh rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Float tvIndicatorAlphaGet = null;
        float tvIndicatorAlphaUnboxed = 0.0f;
        java.lang.String tvIndicatorDataRecommendBannerImage = null;
        com.quamevan.tv.model.banner.TvIndicator tvIndicator = mTvIndicator;
        com.quamevan.tv.model.home.HomeRecommend tvIndicatorData = null;
        com.altevia.player.db.film.bean.Recommend tvIndicatorDataRecommend = null;
        android.databinding.ObservableField<java.lang.Float> tvIndicatorAlpha = null;

        // 0x7 is every bit, so the alpha block below runs on any pending change, not just a change
        // to alpha.
        if ((dirtyFlags & 0x7L) != 0) {



                if (tvIndicator != null) {
                    // read TvIndicator.alpha
                    tvIndicatorAlpha = tvIndicator.alpha;
                }
                // Keeps slot 0 listening to the current indicator's alpha field. A null indicator
                // registers null and stops listening to any previous field.
                updateRegistration(0, tvIndicatorAlpha);


                if (tvIndicatorAlpha != null) {
                    // read TvIndicator.alpha.get()
                    tvIndicatorAlphaGet = tvIndicatorAlpha.get();
                }


                // read safeUnbox(TvIndicator.alpha.get())
                tvIndicatorAlphaUnboxed = android.databinding.ViewDataBinding.safeUnbox(tvIndicatorAlphaGet);
            // Example: an alpha-only change sets 0x1, and 0x1 & 0x6 is 0, so the image is not
            // reloaded. A new indicator (0x2) or invalidateAll (0x4) passes.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (tvIndicator != null) {
                        // read TvIndicator.data
                        tvIndicatorData = tvIndicator.getData();
                    }


                    // Each link of indicator.data.recommend.banner_image is null-checked, so a
                    // break anywhere leaves the URL null.
                    if (tvIndicatorData != null) {
                        // read TvIndicator.data.recommend
                        tvIndicatorDataRecommend = tvIndicatorData.getRecommend();
                    }


                    if (tvIndicatorDataRecommend != null) {
                        // read TvIndicator.data.recommend.banner_image
                        tvIndicatorDataRecommendBannerImage = tvIndicatorDataRecommend.getBanner_image();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 11

            if(getBuildSdkInt() >= 11) mCardView.setAlpha(tvIndicatorAlphaUnboxed);
        }
        // Uses the same 0x6 mask as the read, so the URL passed here was just computed, possibly
        // as null. R.drawable.ic_place_holder_h is resolved against the image view's resources on
        // each call, and the fourth argument is passed as null.
        if ((dirtyFlags & 0x6L) != 0) {

            com.quamevan.tv.model.BaseDataBindingAdapter.setImageUrl(this.mImageView, tvIndicatorDataRecommendBannerImage, getDrawableFromResource(this.mImageView, R.drawable.ic_place_holder_h), (Drawable) null);
        }
    }

    @NonNull
    public static ItemIndicatorCardRecBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemIndicatorCardRecBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemIndicatorCardRecBinding>inflate(inflater, com.quamevan.tv.R.layout.item_card_recommend_indicator, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemIndicatorCardRecBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemIndicatorCardRecBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflation without a parent container, followed by the layout tag check in bind.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.item_card_recommend_indicator, null, false), bindingComponent);
    }
    @NonNull
    public static ItemIndicatorCardRecBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemIndicatorCardRecBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag, or a RuntimeException naming the tag actually
        // found is thrown.
        if (!sBindingTag.equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemIndicatorCardRecBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): tvIndicator.alpha
        flag 1 (0x2L): tvIndicator
        flag 2 (0x4L): null
    flag mapping end*/
}
