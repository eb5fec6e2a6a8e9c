/*
 * Groups each channel with its fragment and its category list into HomeChannelItem rows, indexed
 * by position. setChannels zips three parallel lists by index and rebuilds the stored list, and
 * getItem reads back one row.
 */
package com.quamevan.tv.model.home;

import android.support.annotation.Nullable;

import com.norbelio.fc.ListFragment;
import com.altevia.player.db.film.bean.Category;
import com.altevia.player.db.film.bean.Channel;

import java.util.ArrayList;
import java.util.List;

public class HomeChannel {
    private List<HomeChannelItem> channelItems = new ArrayList<>();

    public List<HomeChannelItem> getChannelItems() {
        return channelItems;
    }

    public void setChannelItems(List<HomeChannelItem> channelItems) {
        this.channelItems = channelItems;
    }

    public void setChannels(List<Channel> channels, List<ListFragment> channelFgs, List<List<Category>> categories) {
        // All three lists must have the same length, for example 3 channels, 3 fragments and 3
        // category lists. Otherwise the method throws IllegalArgumentException before the stored
        // rows are cleared, so they stay unchanged.
        if (channels.size() != channelFgs.size() || channels.size() != categories.size()) {
            throw new IllegalArgumentException("channels, fragments and categories should have same size");
        }
        channelItems.clear();
        for (int i = 0; i < channels.size(); i++) {
            channelItems.add(new HomeChannelItem(channels.get(i), channelFgs.get(i), categories.get(i)));
        }
        setChannelItems(channelItems);
    }

    public HomeChannelItem getItem(int position) {
        // Positions at or past the end return null. A negative position goes straight to List.get,
        // which throws.
        if (position >= getChannelItems().size()) {
            return null;
        }
        return getChannelItems().get(position);
    }

    public static class HomeChannelItem {
        public Channel channel;

        public @Nullable
        ListFragment channelFg;

        public List<Category> categories;

        public HomeChannelItem(Channel channel, @Nullable ListFragment channelFg, List<Category> categories) {
            this.channel = channel;
            this.channelFg = channelFg;
            this.categories = categories;
        }
    }
}
