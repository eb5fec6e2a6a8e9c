package com.quamevan.player.live;

import java.util.List;

/**
 * The channel list of the live channel service (Gson); errCode 0 is success.
 */
public class ChannelResponse {
    public int errCode;
    public List<ChannelCategory> channelCategories;

    public List<ChannelCategory> getChannelCategories() {
        return channelCategories;
    }
}
