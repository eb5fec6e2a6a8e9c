package com.quamevan.player.live;

/**
 * One source of a channel (Gson); url is resolved into a play address by LiveUtil.parser.
 */
public class Stream {
    public String id;
    public String url;
    public String definition;

    public String getDefinition() {
        return definition;
    }
}
