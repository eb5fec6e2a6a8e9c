/*
 * Binds a TvEpisode to an episode panel. The episode's observable videoName fills the title, and
 * its movie list, adapter and observable selectedIndex go to PlayerDataBindingAdapter.setEpisodes
 * for the RecyclerView. Four dirty bits track the two observable fields, the episode itself and
 * invalidate-all. Listeners on the observable fields set their bits through onFieldChange, and
 * executeBindings rereads only the side whose bits are set. Inflate and bind methods build the
 * binding from the episode layout after checking the root view's tag.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.model.player.TvEpisode;

public class TvEpisodeListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final RecyclerView episodeList;
    private final LinearLayout mboundView0;
    public final TextView title;
    // variables
    private TvEpisode mEpisode;

    public TvEpisodeListBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable local fields are tracked: slot 0 for videoName and slot 1 for
        // selectedIndex, matching onFieldChange.
        super(bindingComponent, root, 2);
        // Three tagged views: the root in slot 0, the title in 1 and the list in 2; no view is
        // found by id alone, so sViewsWithIds is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.episodeList = (RecyclerView) bindings[2];
        this.episodeList.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit. It replaces the all-ones start value and lies
                // inside both the 0xd and 0xe masks, so both the title and the list are rebound.
                mDirtyFlags = 0x8L;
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
                // Only id 4 sets the episode; other ids return false.
                case 4 :
                    setEpisode((TvEpisode) variable);
                    variableSet= true;
                    break;
                default:
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    public void setEpisode(TvEpisode Episode) {
        this.mEpisode = Episode;
        synchronized(this) {
            // 0x4 marks the episode itself as replaced, so both masks match and both observable
            // fields are re-registered on the new episode.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public TvEpisode getEpisode() {
        return mEpisode;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEpisodeVideoName((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeEpisodeSelectedIndex((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEpisodeVideoName(ObservableField<String> EpisodeVideoName, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets the bit and returns true to ask for a rebind; other ids change
            // nothing.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeEpisodeSelectedIndex(ObservableField<Integer> EpisodeSelectedIndex, int fieldId) {
        switch (fieldId) {
            // Same rule as videoName; 0x2 reaches only the list path, since 0x2 & 0xd is zero.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String episodeVideoNameGet = null;
        java.lang.Integer episodeSelectedIndex = null;
        java.util.List<com.quamevan.tv.model.player.TvEpisodeState> episodeMovieList = null;
        com.quamevan.tv.model.player.TvEpisode episode = mEpisode;
        com.quamevan.tv.player.adapter.TvPlayerEpisodesAdapter episodeAdapter = null;
        android.databinding.ObservableField<java.lang.String> episodeVideoName = null;
        android.databinding.ObservableField<java.lang.Integer> episodeSelectedIndexEpisode = null;

        // 0xf covers all four bits; inside it, 0xd (0x1|0x4|0x8) drives the title and 0xe
        // (0x2|0x4|0x8) drives the list.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                if (episode != null) {
                    // read episode.videoName
                    episodeVideoName = episode.videoName;
                }
                // Moves the slot-0 listener to the current videoName field; when episode is null,
                // this passes null and drops the listener on the previous field.
                updateRegistration(0, episodeVideoName);


                if (episodeVideoName != null) {
                    // read episode.videoName.get()
                    episodeVideoNameGet = episodeVideoName.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (episode != null) {
                    // read episode.movieList
                    episodeMovieList = episode.getMovieList();
                    // read episode.selectedIndex
                    episodeSelectedIndexEpisode = episode.selectedIndex;
                    // read episode.adapter
                    episodeAdapter = episode.getAdapter();
                }
                // Example: when selectedIndex changes, its listener sets 0x2. 0x2 & 0xe is
                // nonzero, so this block rereads list, adapter and index, while 0x2 & 0xd is zero,
                // so the title is left alone.
                updateRegistration(1, episodeSelectedIndexEpisode);


                if (episodeSelectedIndexEpisode != null) {
                    // read episode.selectedIndex.get()
                    episodeSelectedIndex = episodeSelectedIndexEpisode.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The list, adapter and index are passed together, so an index change alone still
            // hands over the current list and adapter.
            com.quamevan.tv.model.player.PlayerDataBindingAdapter.setEpisodes(this.episodeList, episodeMovieList, episodeAdapter, episodeSelectedIndex);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.title, episodeVideoNameGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static TvEpisodeListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static TvEpisodeListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (TvEpisodeListBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_tv_player_episode, root, attachToRoot, bindingComponent);
    }
    public static TvEpisodeListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static TvEpisodeListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then reuses bind, so the tag check still applies.
        return bind(inflater.inflate(R.layout.fragment_tv_player_episode, null, false), bindingComponent);
    }
    public static TvEpisodeListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TvEpisodeListBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag must name the episode layout, or a RuntimeException reports the tag that
        // was found.
        if (!"layout/fragment_tv_player_episode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TvEpisodeListBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): episode.videoName
        flag 1 (0x2L): episode.selectedIndex
        flag 2 (0x4L): episode
        flag 3 (0x8L): null
    flag mapping end*/
}
