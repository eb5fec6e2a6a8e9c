package com.quamevan.player.live;

/**
 * The play address of a stream (Gson).
 */
public class UrlParserResponse {
    public Data data;

    public static class Data {
        public String url;
    }
}
