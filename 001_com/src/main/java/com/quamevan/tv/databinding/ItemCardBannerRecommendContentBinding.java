/*
 * Binds one banner card from the item_card_banner_recommend_content layout to a TvBanner, showing
 * its film name, the recommend subtitle and caption, and the banner image URL. Setting the banner
 * marks a dirty bit and asks for a rebind; executeBindings then walks tvBanner.data and its
 * filmMain and recommend parts, treating any null link as all-null values, and writes the four
 * views together. No observable fields are watched, so later edits inside the banner reach the
 * views only when the banner is set again or everything is invalidated.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.tv.R;

public class ItemCardBannerRecommendContentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the info container is found by id, in slot 5; slots 0 to 4 are the root and the
        // four bound views with binding tags.
        sViewsWithIds.put(R.id.home_banner_item_info, 5);
    }
    @NonNull
    public final android.widget.RelativeLayout homeBannerItemInfo;
    @NonNull
    public final android.widget.RelativeLayout itemCardRecWrapper;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    public final android.widget.TextView tvBannerName;
    @NonNull
    public final android.widget.ImageView tvHomeImg;
    /**
     * The single input to executeBindings; every displayed value is derived from it on each pass.
     */
    @Nullable
    private com.quamevan.tv.model.banner.TvBanner mTvBanner;

    public ItemCardBannerRecommendContentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local observer slots, so no field change is ever registered and onFieldChange is
        // never given work.
        super(bindingComponent, root, 0);
        // Six slots are returned, numbered as above; the root in slot 0 becomes
        // itemCardRecWrapper.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.homeBannerItemInfo = (android.widget.RelativeLayout) bindings[5];
        this.itemCardRecWrapper = (android.widget.RelativeLayout) bindings[0];
        this.itemCardRecWrapper.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        // Each bound view's tag is cleared after mapping, as the binding markers are no longer
        // needed.
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvBannerName = (android.widget.TextView) bindings[2];
        this.tvBannerName.setTag(null);
        this.tvHomeImg = (android.widget.ImageView) bindings[1];
        this.tvHomeImg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind; together with bit 0x1 from setTvBanner it makes up
                // the 0x3 mask checked in executeBindings.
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
        // Accepts only id 71, the same id reported by notifyPropertyChanged in setTvBanner.
        if (71 == variableId) {
            setTvBanner((com.quamevan.tv.model.banner.TvBanner) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Storing, marking bit 0x1, notifying listeners of property 71 and requesting a rebind happen
     * in that order, so the next pass already sees the new banner and its bit.
     */
    public void setTvBanner(@Nullable com.quamevan.tv.model.banner.TvBanner TvBanner) {
        this.mTvBanner = TvBanner;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    @Nullable
    public com.quamevan.tv.model.banner.TvBanner getTvBanner() {
        return mTvBanner;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so every notification is declined with false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the mask while holding the lock, so a setTvBanner racing with this
        // pass keeps its bit for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so all four values come from the same banner even if a new one is
        // set mid-pass.
        com.quamevan.tv.model.banner.TvBanner tvBanner = mTvBanner;
        java.lang.String tvBannerDataFilmMainName = null;
        java.lang.String tvBannerDataRecommendSubtitle = null;
        java.lang.String tvBannerDataRecommendCaption = null;
        com.altevia.player.db.film.bean.FilmMain tvBannerDataFilmMain = null;
        com.quamevan.tv.model.home.HomeRecommend tvBannerData = null;
        com.altevia.player.db.film.bean.Recommend tvBannerDataRecommend = null;
        java.lang.String tvBannerDataRecommendBannerImage = null;

        // Set bit 0x1 or 0x2 enables the pass; for example, after setTvBanner alone the mask is
        // 0x1, and 0x1 & 0x3 = 0x1, so every value is recomputed.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each level is read only if the level above is not null, so a null banner, data,
                // filmMain or recommend gives null strings instead of an exception.
                if (tvBanner != null) {
                    // read tvBanner.data
                    tvBannerData = tvBanner.getData();
                }


                if (tvBannerData != null) {
                    // read tvBanner.data.filmMain
                    tvBannerDataFilmMain = tvBannerData.getFilmMain();
                    // read tvBanner.data.recommend
                    tvBannerDataRecommend = tvBannerData.getRecommend();
                }


                // The name depends only on filmMain, so a banner with a recommend but no filmMain
                // still shows its subtitle, caption and image.
                if (tvBannerDataFilmMain != null) {
                    // read tvBanner.data.filmMain.name
                    tvBannerDataFilmMainName = tvBannerDataFilmMain.getName();
                }
                if (tvBannerDataRecommend != null) {
                    // read tvBanner.data.recommend.subtitle
                    tvBannerDataRecommendSubtitle = tvBannerDataRecommend.getSubtitle();
                    // read tvBanner.data.recommend.caption
                    tvBannerDataRecommendCaption = tvBannerDataRecommend.getCaption();
                    // read tvBanner.data.recommend.banner_image
                    tvBannerDataRecommendBannerImage = tvBannerDataRecommend.getBanner_image();
                }
        }
        // All four views are written together even when only one value changed, because the mask
        // tracks the banner as a whole.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, tvBannerDataRecommendSubtitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, tvBannerDataRecommendCaption);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBannerName, tvBannerDataFilmMainName);
            // Passes the image URL, which may be null, with the ic_place_holder_h drawable looked
            // up from the view's resources and a null fourth drawable, to the project's image
            // adapter.
            com.quamevan.tv.model.BaseDataBindingAdapter.setImageUrl(this.tvHomeImg, tvBannerDataRecommendBannerImage, getDrawableFromResource(this.tvHomeImg, R.drawable.ic_place_holder_h), (Drawable) null);
        }
    }

    @NonNull
    public static ItemCardBannerRecommendContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCardBannerRecommendContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemCardBannerRecommendContentBinding) DataBindingUtil.inflate(inflater, R.layout.item_card_banner_recommend_content, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemCardBannerRecommendContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCardBannerRecommendContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and attaches nowhere, then bind verifies the root tag before
        // building the binding.
        return bind(inflater.inflate(R.layout.item_card_banner_recommend_content, null, false), bindingComponent);
    }

    @NonNull
    public static ItemCardBannerRecommendContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCardBannerRecommendContentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag is not the one for this layout's first variant, throwing
        // with the tag actually found.
        if (!"layout/item_card_banner_recommend_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCardBannerRecommendContentBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
