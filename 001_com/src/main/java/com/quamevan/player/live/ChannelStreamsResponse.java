package com.quamevan.player.live;

import java.util.List;

/**
 * The streams of one channel (Gson); code 0 is success.
 */
public class ChannelStreamsResponse {
    public int code;
    public Data data;

    public static class Data {
        public List<Stream> channelStream;
    }
}
