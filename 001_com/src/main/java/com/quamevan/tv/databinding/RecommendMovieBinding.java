/*
 * Wires the fragment_home layout to a list fragment, a fragment manager and a latest-recommend
 * model, and hands them on to two included child bindings inside an inner linear layout. It also
 * holds the root frame container and a scroll view. Setters only record values and mark dirty
 * bits. The next executeBindings pass reads and resets those bits under the lock, sends the
 * affected values to the children and then runs the children. Construction finishes with
 * invalidateAll, so nothing is skipped the first time.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.app.FragmentManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quamevan.tv.list.ListFragment;
import com.quamevan.tv.model.home.HomeLatestRecommend;

public class RecommendMovieBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // Slot 1 is the inner layout. Its included button list and recommends layouts take slots 2
        // and 3, in array order, out of five slots in total.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(1, new String[] {"fragment_home_button_list", "fragment_home_recommends"}, new int[] {2, 3}, new int[] {com.quamevan.tv.R.layout.fragment_home_button_list, com.quamevan.tv.R.layout.fragment_home_recommends});
        sViewsWithIds = new SparseIntArray();
        // The scroll view is looked up by id into slot 4 because it has no expressions.
        sViewsWithIds.put(com.quamevan.tv.R.id.scrollView, 4);
    }
    
    public final android.widget.FrameLayout container;
    public final HomeRecommendBinding homeRecommends;
    public final com.quamevan.tv.widget.SmoothHorizontalScrollView scrollView;
    private final LinearLayout innerLayout;
    private final HomeButtonListBinding homeButtonList;
    
    private ListFragment mListFragment;
    
    private FragmentManager mListFragmentManager;
    
    private HomeLatestRecommend mHomeLatestRecommend;
    
    /**
     * 0x1 marks a homeRecommends field change, 0x2 the fragment, 0x4 the manager, 0x8 the model
     * and 0x10 invalidate-all. The initial -1 keeps every bit set until the first pass.
     */
    private long mDirtyFlags = -1L;
    
    public RecommendMovieBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field is reserved, and it arrives in onFieldChange as localFieldId 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.container = (android.widget.FrameLayout) bindings[0];
        // The tags that marked bound views for mapBindings are cleared once the views are
        // captured.
        this.container.setTag(null);
        this.homeRecommends = (HomeRecommendBinding) bindings[3];
        setContainedBinding(this.homeRecommends);
        this.innerLayout = (LinearLayout) bindings[1];
        this.innerLayout.setTag(null);
        this.homeButtonList = (HomeButtonListBinding) bindings[2];
        setContainedBinding(this.homeButtonList);
        this.scrollView = (com.quamevan.tv.widget.SmoothHorizontalScrollView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites any pending bits. That loses nothing, since 0x10 is part of each
                // mask in executeBindings.
                mDirtyFlags = 0x10L;
        }
        // Each child binding is also invalidated, so all its own expressions are re-evaluated.
        homeButtonList.invalidateAll();
        homeRecommends.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The check is true if this binding or either child still has work queued.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (homeButtonList.hasPendingBindings()) {
            return true;
        }
        if (homeRecommends.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unrecognised ids give false. Known ids cast the value, and a mismatched type throws
        // ClassCastException.
        switch(variableId) {
            case 26 :
                setListFragment((ListFragment) variable);
                return true;
            case 27 :
                setListFragmentManager((FragmentManager) variable);
                return true;
            case 18 :
                setHomeLatestRecommend((HomeLatestRecommend) variable);
                return true;
        }
        return false;
    }
    
    public void setListFragment(ListFragment listFragment) {
        this.mListFragment = listFragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public ListFragment getListFragment() {
        return mListFragment;
    }
    public void setListFragmentManager(FragmentManager listFragmentManager) {
        // Storing the value before setting the bit under the lock lets a pass that observes 0x4
        // read this manager.
        this.mListFragmentManager = listFragmentManager;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public FragmentManager getListFragmentManager() {
        return mListFragmentManager;
    }
    public void setHomeLatestRecommend(HomeLatestRecommend homeLatestRecommend) {
        this.mHomeLatestRecommend = homeLatestRecommend;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public HomeLatestRecommend getHomeLatestRecommend() {
        return mHomeLatestRecommend;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only localFieldId 0, the single observed field, is handled. Anything else is
                // ignored with false.
                return onChangeHomeRecommends((HomeRecommendBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHomeRecommends(HomeRecommendBinding HomeRecommends, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets 0x1 and returns true. No block in executeBindings tests 0x1, so it
            // only leads to a pass that runs the children.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed together, so bits set later by a setter survive for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListFragment listFragment = mListFragment;
        FragmentManager listFragmentManager = mListFragmentManager;
        HomeLatestRecommend homeLatestRecommend = mHomeLatestRecommend;
    
        // Example: a freshly built binding has 0x10 set. 0x10 is in 0x18, 0x14 and 0x12, so all
        // three values are forwarded.
        if ((dirtyFlags & 0x18L) != 0) {
                    homeRecommends.setRecommend(homeLatestRecommend);
        
                    homeButtonList.setRecommend(homeLatestRecommend);
        }
        // Worked case: only setListFragmentManager gives 0x4. 0x4 & 0x14 is 0x4, so both children
        // receive the manager here.
        if ((dirtyFlags & 0x14L) != 0) {
                    homeRecommends.setListFragmentManager(listFragmentManager);
        
                    homeButtonList.setListFragmentManager(listFragmentManager);
        }
        // Only homeButtonList takes the list fragment.
        if ((dirtyFlags & 0x12L) != 0) {
                    homeButtonList.setListFragment(listFragment);
        }
        // This runs even with no matching bit, so changes pending inside the children still apply.
        executeBindingsOn(homeButtonList);
        executeBindingsOn(homeRecommends);
    }
    public static RecommendMovieBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RecommendMovieBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast holds only if fragment_home's binding class is this one.
        return (RecommendMovieBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.quamevan.tv.R.layout.fragment_home, root, attachToRoot, bindingComponent);
    }
    public static RecommendMovieBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RecommendMovieBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent, then validated and wrapped by bind.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.fragment_home, null, false), bindingComponent);
    }
    public static RecommendMovieBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RecommendMovieBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must name fragment_home. A null or different tag throws.
        if (!"layout/fragment_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecommendMovieBinding(bindingComponent, view);
    }
}
