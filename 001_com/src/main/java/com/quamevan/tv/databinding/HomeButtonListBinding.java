/*
 * Binds the root RelativeLayout of the home button-list layout to a list fragment, its
 * FragmentManager and a HomeLatestRecommend. Each setter marks its own dirty bit and requests a
 * rebind. executeBindings then passes all three current values to
 * TvHomeDataBindingAdapter.setSelectedListener in one call whenever any bit is set.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quamevan.tv.R;
import com.quamevan.tv.model.home.HomeLatestRecommend;
import com.quamevan.tv.model.home.TvHomeDataBindingAdapter;
import com.norbelio.fc.ListFragment;

public class HomeButtonListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final RelativeLayout buttons;
    // variables
    @Nullable
    private ListFragment mListFragment;
    @Nullable
    private FragmentManager mListFragmentManager;
    @Nullable
    private HomeLatestRecommend mRecommend;

    /**
     * -1L sets every bit, so the first pass always calls the adapter.
     */
    private long mDirtyFlags = -1L;
    public HomeButtonListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.buttons = (RelativeLayout) bindings[0];
        this.buttons.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 3 (0x8) forces a pass even when no variable has changed.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 40, 41 and 56 match the ids the setters send to notifyPropertyChanged. Other ids
        // return false, and a value of the wrong type makes the cast throw.
        if (40 == variableId) {
            setListFragment((ListFragment) variable);
        }
        else if (41 == variableId) {
            setListFragmentManager((FragmentManager) variable);
        }
        else if (56 == variableId) {
            setRecommend((HomeLatestRecommend) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListFragment(@Nullable ListFragment ListFragment) {
        this.mListFragment = ListFragment;
        // Set under the lock shared with executeBindings, so a pass in progress cannot lose this
        // bit.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Nullable
    public ListFragment getListFragment() {
        return mListFragment;
    }
    public void setListFragmentManager(@Nullable FragmentManager ListFragmentManager) {
        this.mListFragmentManager = ListFragmentManager;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Nullable
    public FragmentManager getListFragmentManager() {
        return mListFragmentManager;
    }
    public void setRecommend(@Nullable HomeLatestRecommend Recommend) {
        this.mRecommend = Recommend;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    @Nullable
    public HomeLatestRecommend getRecommend() {
        return mRecommend;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, then reads the fields; a setter that runs
        // after the clear triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListFragment listFragment = mListFragment;
        FragmentManager listFragmentManager = mListFragmentManager;
        HomeLatestRecommend recommend = mRecommend;
        // 0xf covers all four bits, so a change to any one variable sends all three values to the
        // adapter again, including any that are null.
        if ((dirtyFlags & 0xfL) != 0) {

            TvHomeDataBindingAdapter.setSelectedListener(this.buttons, listFragment, recommend, listFragmentManager);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @NonNull
    public static HomeButtonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeButtonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeButtonListBinding)DataBindingUtil.<HomeButtonListBinding>inflate(inflater, R.layout.fragment_home_button_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HomeButtonListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeButtonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root tag is checked here
        // too.
        return bind(inflater.inflate(R.layout.fragment_home_button_list, null, false), bindingComponent);
    }
    @NonNull
    public static HomeButtonListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HomeButtonListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the fragment_home_button_list layout tag; otherwise a
        // RuntimeException names the tag it found.
        if (!"layout/fragment_home_button_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeButtonListBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): listFragment
        flag 1 (0x2L): listFragmentManager
        flag 2 (0x4L): recommend
        flag 3 (0x8L): null
    flag mapping end*/
}
