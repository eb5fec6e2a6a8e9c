/*
 * Connects the fragment_home_rec layout's root frame container and inner linear layout to two
 * included child bindings. Unlike the other home layouts, it captures no separate id-only view.
 * Three variables, a list fragment, a fragment manager and a latest-recommend model, are stored by
 * their setters, which flag them dirty and request a rebind. executeBindings consumes the flags
 * under the lock, forwards each changed value to the children that use it and then executes both
 * children. The constructor's invalidateAll makes the first pass forward all three.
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

import com.quamevan.tv.R;
import com.quamevan.tv.list.ListFragment;
import com.quamevan.tv.model.home.HomeLatestRecommend;

public class RecommendRecMovieBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // Four slots: the root, the inner layout in slot 1, and its two included bindings in slots
        // 2 and 3, in the order listed.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(1, new String[] {"fragment_home_button_list", "fragment_home_recommends"}, new int[] {2, 3}, new int[] {R.layout.fragment_home_button_list, R.layout.fragment_home_recommends});
        // No view here is captured by id alone, so there is no id table and no slot 4.
        sViewsWithIds = null;
    }
    
    public final android.widget.FrameLayout container;
    public final HomeRecommendBinding homeRecommends;
    private final LinearLayout innerLayout;
    private final HomeButtonListBinding homeButtonList;
    
    private ListFragment mListFragment;
    
    private FragmentManager mListFragmentManager;
    
    private HomeLatestRecommend mHomeLatestRecommend;
    
    /**
     * 0x1 records a field change in homeRecommends, 0x2 the fragment, 0x4 the manager, 0x8 the
     * model and 0x10 a full refresh. All bits start set through -1.
     */
    private long mDirtyFlags = -1L;
    
    public RecommendRecMovieBinding(DataBindingComponent bindingComponent, View root) {
        // The single reserved local field is the one onFieldChange sees as localFieldId 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (android.widget.FrameLayout) bindings[0];
        // Clearing the marker tags leaves these views untagged after mapping.
        this.container.setTag(null);
        this.homeRecommends = (HomeRecommendBinding) bindings[3];
        setContainedBinding(this.homeRecommends);
        this.innerLayout = (LinearLayout) bindings[1];
        this.innerLayout.setTag(null);
        this.homeButtonList = (HomeButtonListBinding) bindings[2];
        setContainedBinding(this.homeButtonList);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x10 is needed, because every mask in executeBindings contains it.
                mDirtyFlags = 0x10L;
        }
        // Invalidating the children makes them redo their own bindings and not only accept
        // forwarded values.
        homeButtonList.invalidateAll();
        homeRecommends.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's bits are checked first, then each child's.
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
        // For ids other than these three the result is false. A value of the wrong type throws at
        // the cast.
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
        // The value is written before the 0x8 bit is set under the lock, so the pass that clears
        // 0x8 reads it.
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
    private boolean onChangeHomeRecommends(HomeRecommendBinding HomeRecommends, int fieldId) {
        switch (fieldId) {
            // Only field id 0 counts. It sets 0x1, which no mask tests, so it just causes a pass
            // that runs the children.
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
            // Reading and zeroing in one locked block keeps bits set during this pass for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListFragment listFragment = mListFragment;
        FragmentManager listFragmentManager = mListFragmentManager;
        HomeLatestRecommend homeLatestRecommend = mHomeLatestRecommend;
    
        // Example: setHomeLatestRecommend then setListFragment gives 0xA. 0xA & 0x18 = 0x8 and 0xA
        // & 0x12 = 0x2 both match, but 0xA & 0x14 = 0, so the manager is not resent.
        if ((dirtyFlags & 0x18L) != 0) {
                    homeRecommends.setRecommend(homeLatestRecommend);
        
                    homeButtonList.setRecommend(homeLatestRecommend);
        }
        if ((dirtyFlags & 0x14L) != 0) {
                    homeRecommends.setListFragmentManager(listFragmentManager);
        
                    homeButtonList.setListFragmentManager(listFragmentManager);
        }
        // homeRecommends never gets the list fragment. Only the button list does.
        if ((dirtyFlags & 0x12L) != 0) {
                    homeButtonList.setListFragment(listFragment);
        }
        // Children always execute, so any changes queued inside them are applied as well.
        executeBindingsOn(homeButtonList);
        executeBindingsOn(homeRecommends);
    }
    public static RecommendRecMovieBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static RecommendRecMovieBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The result is cast, relying on fragment_home_rec resolving to this binding class.
        return (RecommendRecMovieBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_home_rec, root, attachToRoot, bindingComponent);
    }
    public static RecommendRecMovieBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static RecommendRecMovieBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The view is inflated with no parent, then checked by bind.
        return bind(inflater.inflate(R.layout.fragment_home_rec, null, false), bindingComponent);
    }
    public static RecommendRecMovieBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static RecommendRecMovieBinding bind(View view, DataBindingComponent bindingComponent) {
        // Anything other than the fragment_home_rec root tag, null included, raises a
        // RuntimeException.
        if (!"layout/fragment_home_rec_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RecommendRecMovieBinding(bindingComponent, view);
    }
}
