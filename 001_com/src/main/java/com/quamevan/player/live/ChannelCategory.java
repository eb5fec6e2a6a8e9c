package com.quamevan.player.live;

import java.util.List;

/**
 * A group of live channels (Gson).
 */
public class ChannelCategory {
    public long id;
    public String chineseName;
    public Integer deviceMask;
    public Integer type;
    public List<Channel> channels;

    public long getId() {
        return id;
    }

    public List<Channel> getChannels() {
        return channels;
    }
}
