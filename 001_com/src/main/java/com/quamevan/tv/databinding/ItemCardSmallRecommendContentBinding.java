/*
 * Binds one HomeRecommend to a small recommendation card: the recommend's subtitle, the film's
 * name and the recommend's caption go into three text views, while the image and divider are only
 * exposed by id. Setting the variable or invalidating marks a dirty bit and requests a rebind.
 * executeBindings later takes and clears the bits under the lock and writes the texts. The static
 * inflate and bind methods either inflate the card layout or check an existing view's layout tag
 * before building the binding.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.model.home.HomeRecommend;

public class ItemCardSmallRecommendContentBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // These views are found by id rather than by binding tag; the number is their slot in the
        // bindings array, after slots 0 to 3 for the root and the three text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_home_img, 4);
        sViewsWithIds.put(R.id.divider, 5);
    }
    // views
    public final View divider;
    private final RelativeLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    public final ImageView tvHomeImg;
    // variables
    private HomeRecommend mHomeRecommend;

    public ItemCardSmallRecommendContentBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable fields are tracked, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // Six slots: 0 to 3 are tagged bound views and 4 and 5 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[5];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the binding tag that mapBindings used to find the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvHomeImg = (ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the invalidate-all flag; it overwrites the all-ones start value
                // rather than ORing into it, and any nonzero value still passes the 0x3 checks in
                // executeBindings.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            switch (variableId) {
                // Only id 20 is accepted; any other id returns false so the caller can look
                // elsewhere.
                case 20 :
                    setHomeRecommend((HomeRecommend) variable);
                    variableSet= true;
                    break;
                default:
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    public void setHomeRecommend(HomeRecommend HomeRecommend) {
        this.mHomeRecommend = HomeRecommend;
        synchronized(this) {
            // Bit 0x1 marks homeRecommend changed; for example flags 0x0 become 0x1, and 0x1 & 0x3
            // is nonzero, so the next executeBindings rewrites all three texts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public HomeRecommend getHomeRecommend() {
        return mHomeRecommend;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Because the bits are copied and cleared under the lock, a change that arrives during
            // binding sets fresh bits and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String homeRecommendRecommendSubtitle = null;
        com.quamevan.tv.model.home.HomeRecommend homeRecommend = mHomeRecommend;
        java.lang.String homeRecommendRecommendCaption = null;
        java.lang.String homeRecommendFilmMainName = null;
        com.altevia.player.db.film.bean.Recommend homeRecommendRecommend = null;
        com.altevia.player.db.film.bean.FilmMain homeRecommendFilmMain = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null homeRecommend, recommend or film main leaves the matching strings null,
                // and those nulls are still written to the text views.
                if (homeRecommend != null) {
                    // read homeRecommend.recommend
                    homeRecommendRecommend = homeRecommend.getRecommend();
                    // read homeRecommend.filmMain
                    homeRecommendFilmMain = homeRecommend.getFilmMain();
                }


                if (homeRecommendRecommend != null) {
                    // read homeRecommend.recommend.subtitle
                    homeRecommendRecommendSubtitle = homeRecommendRecommend.getSubtitle();
                    // read homeRecommend.recommend.caption
                    homeRecommendRecommendCaption = homeRecommendRecommend.getCaption();
                }
                if (homeRecommendFilmMain != null) {
                    // read homeRecommend.filmMain.name
                    homeRecommendFilmMainName = homeRecommendFilmMain.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, homeRecommendRecommendSubtitle);
            TextViewBindingAdapter.setText(this.mboundView2, homeRecommendFilmMainName);
            TextViewBindingAdapter.setText(this.mboundView3, homeRecommendRecommendCaption);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static ItemCardSmallRecommendContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCardSmallRecommendContentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemCardSmallRecommendContentBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_card_small_recommend_content, root, attachToRoot, bindingComponent);
    }
    public static ItemCardSmallRecommendContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCardSmallRecommendContentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the same tag check applies.
        return bind(inflater.inflate(R.layout.item_card_small_recommend_content, null, false), bindingComponent);
    }
    public static ItemCardSmallRecommendContentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCardSmallRecommendContentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag must name this card layout; any other tag, including null, throws.
        if (!"layout/item_card_small_recommend_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCardSmallRecommendContentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): homeRecommend
        flag 1 (0x2L): null
    flag mapping end*/
}
