package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.model.player.PlayerDataBindingAdapter;
import com.quamevan.tv.model.player.TvEpisodeState;

/**
 * Binds fragment_tv_player_episode_item_big: the root shows the episode's selected state and the TextView its display name.
 */
public class TvEpisodeBigBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @Nullable
    private TvEpisodeState mEpisode;
    // 0x1: episode.isSelected, 0x2: episode, 0x4: invalidateAll
    private long mDirtyFlags = -1;

    public TvEpisodeBigBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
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
        if (8 == variableId) {
            setEpisode((TvEpisodeState) variable);
            return true;
        }
        return false;
    }

    public void setEpisode(@Nullable TvEpisodeState Episode) {
        this.mEpisode = Episode;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Nullable
    public TvEpisodeState getEpisode() {
        return mEpisode;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TvEpisodeState episode = mEpisode;
        android.databinding.ObservableField<java.lang.Boolean> episodeIsSelected = null;
        boolean episodeIsSelectedGet = false;

        if ((dirtyFlags & 0x7L) != 0) {
            if (episode != null) {
                // read episode.isSelected
                episodeIsSelected = episode.isSelected;
            }
            updateRegistration(0, episodeIsSelected);
            episodeIsSelectedGet = android.databinding.ViewDataBinding.safeUnbox(episodeIsSelected != null ? episodeIsSelected.get() : null);
            PlayerDataBindingAdapter.setEpisodeSelected(this.mboundView0, episodeIsSelectedGet);
        }
        if ((dirtyFlags & 0x6L) != 0 && episode != null) {
            PlayerDataBindingAdapter.setStageDisplayName(this.mboundView1, episode);
            this.mboundView0.setTag(episode); // android:tag="@{episode}", read by TvEpisodeFragment.onSelected
        }
    }

    @NonNull
    public static TvEpisodeBigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (TvEpisodeBigBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_tv_player_episode_item_big, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvEpisodeBigBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_tv_player_episode_item_big_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TvEpisodeBigBinding(bindingComponent, view);
    }
}
