/*
 * Shows a list of TvEpisodeState items as RecyclerView rows, choosing a large row layout when the
 * channel is 3 and the regular one otherwise. setChannel has to be called before rows are created,
 * because onCreateViewHolder reads the channel when it inflates. The selection is held as a stage
 * index, not a row position: setSelectedIndex sets each episode's isSelected flag by comparing
 * stage indexes, and getSelectedAdapterPos turns that stage index back into a row position.
 */
package com.quamevan.tv.player.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.tv.R;
import com.quamevan.tv.databinding.TvEpisodeBigBinding;
import com.quamevan.tv.databinding.TvEpisodeBinding;
import com.quamevan.tv.model.player.TvEpisodeState;

import java.util.ArrayList;
import java.util.List;

public class TvPlayerEpisodesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Compared only against 3; the default 0 gives the regular layout.
     */
    private long channel;
    private List<TvEpisodeState> episodes = new ArrayList<>();
    /**
     * A stage index value, not a row position; for example 5 matches the episode whose movie has
     * stage index 5, wherever it sits in the list.
     */
    private int selectedIndex = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //频道3使用大尺寸的集数布局
        if(channel != 3){
            TvEpisodeBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()), R.layout.fragment_tv_player_episode_item, parent, false);
            return new EpisodeViewHolder(binding.getRoot(),binding);
        }else{
            TvEpisodeBigBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()), R.layout.fragment_tv_player_episode_item_big, parent, false);
            return new EpisodeViewHolder(binding.getRoot(),binding);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EpisodeViewHolder) {
            EpisodeViewHolder episodeHolder = (EpisodeViewHolder) holder;
            // The binding class recorded in the holder decides which setter is called; both
            // layouts receive the same TvEpisodeState at that position.
            if (episodeHolder.binding instanceof TvEpisodeBinding) {
                TvEpisodeBinding tmpBinding = ((TvEpisodeBinding) episodeHolder.binding);
                tmpBinding.setEpisode(episodes.get(position));
            }else if (episodeHolder.binding instanceof TvEpisodeBigBinding) {
                TvEpisodeBigBinding tmpBinding = ((TvEpisodeBigBinding) episodeHolder.binding);
                tmpBinding.setEpisode(episodes.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    /**
     * The list is stored as given, and no change notification is issued here.
     */
    public void setEpisodes(List<TvEpisodeState> episodes) {
        this.episodes = episodes;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 设置选中的集数，与各集的stageIndex比较
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Every episode is visited, so all episodes sharing the matching stage index become
        // selected and every other one is cleared; a null stage index throws NullPointerException
        // on longValue().
        for (TvEpisodeState episode : episodes) {
            if ((episode.getMovie().getStageIndex().longValue() == selectedIndex)) {
                episode.isSelected.set(true);
            } else {
                episode.isSelected.set(false);
            }
        }
    }

    /**
     * adapter中 选中的位置  从0开始
     */
    public int getSelectedAdapterPos() {
        // Returns the first matching row; with stage indexes [1, 2, 3] and selectedIndex 3 the
        // result is 2.
        for(int i = 0;i< this.episodes.size();i++) {
            if ((this.episodes.get(i).getMovie().getStageIndex().longValue() == selectedIndex)) {
                return i;
            }
        }
        // When nothing matches, the result is 0, the same value as a real match on the first row.
        return 0; //找不到默认0
    }

    /**
     * Holds the binding as the generic ViewDataBinding so one holder class serves both row
     * layouts.
     */
    class EpisodeViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding binding;
        EpisodeViewHolder(View view,ViewDataBinding binding) {
            super(view);
            this.binding = binding;
        }

        private EpisodeViewHolder(View view) {
            super(view);
        }
    }

    public void setChannel(long channelType) {
        this.channel = channelType ;
    }
}
