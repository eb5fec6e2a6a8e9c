/*
 * Binds the fragment_home layout to three variables: a list fragment, a fragment manager and a
 * latest-recommend model. It maps the inflated tree into a frame container, an inner linear layout
 * holding two included child bindings, and a scroll view. Each setter stores its value, sets its
 * bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears the flags under
 * the lock, forwards only the changed values to the children, then runs the children's bindings.
 * The constructor ends with invalidateAll, so the first pass forwards every value.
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

public class RecommendChannelMovieBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // Five slots in all. The include entry on slot 1, the inner layout, puts the two included
        // layouts' bindings into slots 2 and 3, matching the order of the name and layout arrays.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(1, new String[] {"fragment_home_button_list", "fragment_home_recommends"}, new int[] {2, 3}, new int[] {com.quamevan.tv.R.layout.fragment_home_button_list, com.quamevan.tv.R.layout.fragment_home_recommends});
        sViewsWithIds = new SparseIntArray();
        // The scroll view has an id but no expression of its own, so it is found by id into slot
        // 4.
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
     * Bits: 0x1 is a field change reported by homeRecommends, 0x2 the list fragment, 0x4 the
     * fragment manager, 0x8 the recommend model and 0x10 a full invalidation. Starting at -1 sets
     * every bit until the first executeBindings clears them.
     */
    private long mDirtyFlags = -1L;
    
    public RecommendChannelMovieBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, which reaches onFieldChange as localFieldId 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.container = (android.widget.FrameLayout) bindings[0];
        // Nulling the tags removes the markers mapBindings used to locate these views.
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
                // Plain assignment is enough because every mask tested in executeBindings includes
                // 0x10.
                mDirtyFlags = 0x10L;
        }
        // The children are invalidated as well, so their own expressions rerun and not just the
        // values this binding forwards.
        homeButtonList.invalidateAll();
        homeRecommends.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's flags are checked first, then each child's, so a pending change
            // anywhere below reports true.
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
        // Any other id returns false, meaning the layout has no such variable. A value of the
        // wrong type for a known id throws ClassCastException at the cast.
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
        // The field is written before the flag is set under the lock, so a pass that sees 0x2 also
        // reads this fragment.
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
                return onChangeHomeRecommends((HomeRecommendBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks 0x1. Other ids return false, so the change is reported as not
     * affecting this binding.
     */
    private boolean onChangeHomeRecommends(HomeRecommendBinding HomeRecommends, int fieldId) {
        switch (fieldId) {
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
            // Taking and clearing the flags in one locked step means a setter that runs during
            // this pass leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListFragment listFragment = mListFragment;
        FragmentManager listFragmentManager = mListFragmentManager;
        HomeLatestRecommend homeLatestRecommend = mHomeLatestRecommend;
    
        // Example: after only setHomeLatestRecommend the flags are 0x8. 0x8 & 0x18 is 0x8, so the
        // model goes to both children, while 0x8 & 0x14 and 0x8 & 0x12 are 0 and both later blocks
        // are skipped.
        if ((dirtyFlags & 0x18L) != 0) {
                    homeRecommends.setRecommend(homeLatestRecommend);
        
                    homeButtonList.setRecommend(homeLatestRecommend);
        }
        if ((dirtyFlags & 0x14L) != 0) {
                    homeRecommends.setListFragmentManager(listFragmentManager);
        
                    homeButtonList.setListFragmentManager(listFragmentManager);
        }
        // The list fragment goes only to homeButtonList. homeRecommends never receives it.
        if ((dirtyFlags & 0x12L) != 0) {
                    homeButtonList.setListFragment(listFragment);
        }
        // Both children run on every pass, even when no mask matched, so their own pending changes
        // are flushed too.
        executeBindingsOn(homeButtonList);
        executeBindingsOn(homeRecommends);
    }
    public static RecommendChannelMovieBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RecommendChannelMovieBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates the layout and builds the binding. The cast
        // depends on this layout mapping to this binding class.
        return (RecommendChannelMovieBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.quamevan.tv.R.layout.fragment_home_channel, root, attachToRoot, bindingComponent);
    }
    public static RecommendChannelMovieBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RecommendChannelMovieBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Without a parent the view is inflated unattached and passed through bind, which checks
        // its root tag.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.fragment_home_channel, null, false), bindingComponent);
    }
    public static RecommendChannelMovieBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RecommendChannelMovieBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with no tag fails too, because equals(null) is false.
        if (!"layout/fragment_home_channel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecommendChannelMovieBinding(bindingComponent, view);
    }
}
