/*
 * Connects the episode layout's views to a TvEpisode so the title text follows the episode's
 * observable videoName. The constructor picks six views out of the inflated tree and schedules a
 * first bind. setEpisode, or a change reported by the watched videoName field, raises a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits, moves the
 * observer onto the current videoName field and writes its value into the title. The static
 * inflate and bind helpers build instances and reject a root whose tag does not match this layout.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.model.player.TvEpisode;

public class TvEpisodeFgBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Gives the bindings slots of views that carry no bound expression and are located by id;
     * slots 0 and 1 are not listed and have their tags reset in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_episode_tab_layout_wrapper, 2);
        sViewsWithIds.put(R.id.tv_episode_tip, 3);
        sViewsWithIds.put(R.id.tv_episode_tab_layout, 4);
        sViewsWithIds.put(R.id.tv_stage_list, 5);
    }
    @NonNull
    public final com.norbelio.fc.widget.TvControllerLinearLayout container;
    @NonNull
    public final TextView title;
    @NonNull
    public final com.quamevan.tv.widget.TvTabLayout tvEpisodeTabLayout;
    @NonNull
    public final LinearLayout tvEpisodeTabLayoutWrapper;
    @NonNull
    public final TextView tvEpisodeTip;
    @NonNull
    public final RecyclerView tvStageList;
    @Nullable
    private TvEpisode mEpisode;
    /**
     * Bit 0x1 means the watched name changed, 0x2 that a new episode was set, 0x4 a full
     * invalidation; -1 sets every bit until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public TvEpisodeFgBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 is the number of observable fields watched, matching local field id 0 used for
        // videoName.
        super(bindingComponent, root, 1);
        // Fills six slots, and each cast below relies on this numbering.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.container = (com.norbelio.fc.widget.TvControllerLinearLayout) bindings[0];
        this.container.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.tvEpisodeTabLayout = (com.quamevan.tv.widget.TvTabLayout) bindings[4];
        this.tvEpisodeTabLayoutWrapper = (LinearLayout) bindings[2];
        this.tvEpisodeTip = (TextView) bindings[3];
        this.tvStageList = (RecyclerView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of OR-ing them; 0x4 lies inside the 0x7 mask, so the next
            // pass redoes the title.
            mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 8 is taken; any other id returns false and leaves the binding
        // unchanged.
        if (8 == variableId) {
            setEpisode((TvEpisode) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEpisode(@Nullable TvEpisode Episode) {
        this.mEpisode = Episode;
        synchronized (this) {
            // Bit 0x2 makes the next pass re-read videoName from the new episode and move the
            // observer to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Nullable
    public TvEpisode getEpisode() {
        return mEpisode;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeEpisodeVideoName((ObservableField<String>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeEpisodeVideoName(ObservableField<String> EpisodeVideoName, int fieldId) {
        // Only field id 0 marks the name dirty; other ids are reported as not handled.
        if (fieldId == 0) {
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
        ObservableField<String> EpisodeVideoName = null;
        synchronized (this) {
            // Takes and clears the flags under the lock, so a change that arrives during this pass
            // sets new bits and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TvEpisode Episode = mEpisode;
        String EpisodeVideoNameGet = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // With a null episode the name stays null: the registration below then drops any
            // observer left on an earlier episode's field, and the title is set to null.
            if (Episode != null) {
                // read Episode.videoName
                EpisodeVideoName = Episode.videoName;
            }
            updateRegistration(0, EpisodeVideoName);


            if (EpisodeVideoName != null) {
                // read Episode.videoName.get()
                EpisodeVideoNameGet = EpisodeVideoName.get();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.title, EpisodeVideoNameGet);
        }
    }

    /**
     * These overloads fill in the default DataBindingComponent; the ones with a parent go through
     * DataBindingUtil.inflate.
     */
    @NonNull
    public static TvEpisodeFgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvEpisodeFgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<TvEpisodeFgBinding>inflate(inflater, R.layout.fragment_tv_player_episode, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TvEpisodeFgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvEpisodeFgBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then goes through bind so the tag check still
        // applies.
        return bind(inflater.inflate(R.layout.fragment_tv_player_episode, null, false), bindingComponent);
    }

    @NonNull
    public static TvEpisodeFgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvEpisodeFgBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view fails here, and the message names
        // the tag it actually has.
        if (!"layout/fragment_tv_player_episode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TvEpisodeFgBinding(bindingComponent, view);
    }
}
