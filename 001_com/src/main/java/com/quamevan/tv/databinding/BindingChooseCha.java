/*
 * Binds the channel-choice layout to three variables: a channel list fragment, a category list
 * fragment and the FragmentManager that places them. Each setter stores its value, sets a dirty
 * bit and requests a rebind. executeBindings then takes and clears the bits under the lock and
 * calls TVLiveingDataBindingAdapter.setRankingFragment for each frame whose inputs changed,
 * following the flag mapping at the end of the class.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.live.TVLiveingDataBindingAdapter;
import com.norbelio.fc.ListFragment;

public class BindingChooseCha extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The tip text and loading bar are found by id and stored at binding slots 3 and 4; slots
        // 0 to 2 come from view tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_tips, 3);
        sViewsWithIds.put(R.id.live_choose_channel_loading, 4);
    }
    // views
    @NonNull
    public final FrameLayout flChooseCategorys;
    @NonNull
    public final FrameLayout flChooseChannels;
    @NonNull
    public final ProgressBar liveChooseChannelLoading;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView tvTips;
    // variables
    @Nullable
    private ListFragment mChoChannelFragment;
    @Nullable
    private ListFragment mChoCategoryFragment;
    @Nullable
    private FragmentManager mFragmentManager;

    /**
     * Starts with every bit set, so the first executeBindings runs both adapter calls. Bits 0 to 2
     * follow the three setters and bit 3 is the full-invalidate bit.
     */
    private long mDirtyFlags = -1L;
    public BindingChooseCha(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the views into 5 slots; the root and both frames then have their tags cleared
        // once they have been found.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.flChooseCategorys = (FrameLayout) bindings[2];
        this.flChooseCategorys.setTag(null);
        this.flChooseChannels = (FrameLayout) bindings[1];
        this.flChooseChannels.setTag(null);
        this.liveChooseChannelLoading = (ProgressBar) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTips = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Sets only the full-invalidate bit 0x8, which both masks in executeBindings
                // include, so every binding runs again.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 6, 5 and 22 are the ids each setter reports through notifyPropertyChanged. An
        // unknown id returns false, and a value of the wrong type makes the cast throw.
        if (6 == variableId) {
            setChoChannelFragment((ListFragment) variable);
        }
        else if (5 == variableId) {
            setChoCategoryFragment((ListFragment) variable);
        }
        else if (22 == variableId) {
            setFragmentManager((FragmentManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChoChannelFragment(@Nullable ListFragment ChoChannelFragment) {
        this.mChoChannelFragment = ChoChannelFragment;
        // The bit is set under the same lock executeBindings uses, so a running pass cannot clear
        // it before it has been read.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public ListFragment getChoChannelFragment() {
        return mChoChannelFragment;
    }
    public void setChoCategoryFragment(@Nullable ListFragment ChoCategoryFragment) {
        this.mChoCategoryFragment = ChoCategoryFragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public ListFragment getChoCategoryFragment() {
        return mChoCategoryFragment;
    }
    public void setFragmentManager(@Nullable FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Nullable
    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step; a setter that runs after this schedules
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListFragment choChannelFragment = mChoChannelFragment;
        ListFragment choCategoryFragment = mChoCategoryFragment;
        FragmentManager fragmentManager = mFragmentManager;
        // 0xe is category 0x2, manager 0x4 and invalidate 0x8, so a new channel fragment alone
        // does not rebind the category frame.
        if ((dirtyFlags & 0xeL) != 0) {

            TVLiveingDataBindingAdapter.setRankingFragment(this.flChooseCategorys, choCategoryFragment, fragmentManager);
        }
        // 0xd is channel 0x1, manager 0x4 and invalidate 0x8, so a new FragmentManager rebinds
        // both frames.
        if ((dirtyFlags & 0xdL) != 0) {

            TVLiveingDataBindingAdapter.setRankingFragment(this.flChooseChannels, choChannelFragment, fragmentManager);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @NonNull
    public static BindingChooseCha inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BindingChooseCha inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (BindingChooseCha)DataBindingUtil.<BindingChooseCha>inflate(inflater, R.layout.fragment_live_choose_channel, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BindingChooseCha inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BindingChooseCha inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_live_choose_channel, null, false), bindingComponent);
    }
    @NonNull
    public static BindingChooseCha bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BindingChooseCha bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views whose root does not carry the fragment_live_choose_channel layout tag,
        // naming the tag it found.
        if (!"layout/fragment_live_choose_channel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BindingChooseCha(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): choChannelFragment
        flag 1 (0x2L): choCategoryFragment
        flag 2 (0x4L): fragmentManager
        flag 3 (0x8L): null
    flag mapping end*/
}
