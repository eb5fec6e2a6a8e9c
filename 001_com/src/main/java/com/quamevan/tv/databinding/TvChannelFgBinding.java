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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quamevan.tv.R;
import com.quamevan.tv.model.home.HomeChannel;
import com.quamevan.tv.model.list.TvListDataBindingAdapter;

/**
 * Binds fragment_channel: attaches the first channel's list fragment to channelList.
 */
public class TvChannelFgBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final FrameLayout channelList;
    @Nullable
    private HomeChannel mHomeChannel;
    @Nullable
    private FragmentManager mFragmentManager;
    // 0x1: homeChannel, 0x2: fragmentManager, 0x4: invalidateAll
    private long mDirtyFlags = -1;

    public TvChannelFgBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.channelList = (FrameLayout) bindings[1];
        this.channelList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (25 == variableId) {
            setHomeChannel((HomeChannel) variable);
        } else if (22 == variableId) {
            setFragmentManager((FragmentManager) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setHomeChannel(@Nullable HomeChannel HomeChannel) {
        this.mHomeChannel = HomeChannel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Nullable
    public HomeChannel getHomeChannel() {
        return mHomeChannel;
    }

    public void setFragmentManager(@Nullable FragmentManager FragmentManager) {
        this.mFragmentManager = FragmentManager;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Nullable
    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeChannel.HomeChannelItem homeChannelGetItem0 = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if (mHomeChannel != null) {
                // read homeChannel.getItem(0)
                homeChannelGetItem0 = mHomeChannel.getItem(0);
            }
            TvListDataBindingAdapter.attachList(this.channelList, homeChannelGetItem0 != null ? homeChannelGetItem0.channelFg : null, mFragmentManager);
        }
    }

    @NonNull
    public static TvChannelFgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (TvChannelFgBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_channel, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvChannelFgBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_channel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TvChannelFgBinding(bindingComponent, view);
    }
}
