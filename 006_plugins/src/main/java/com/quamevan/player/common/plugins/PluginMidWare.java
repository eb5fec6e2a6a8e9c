/*
 * Implements the plugin entry point by handing each parse request to a new PluginMidWareApi2
 * instance, reporting no origin drawable, and reading its version number from a marker interface's
 * class name.
 */
package com.quamevan.player.common.plugins;

import com.quamevan.player.common.VideoUtil;

import org.jetbrains.annotations.NotNull;

public class PluginMidWare implements BasePlugin {
    static final String SOURCE_AIQIYI  = "爱奇艺";
    static final String SOURCE_MANGGUO = "芒果";
    static final String SOURCE_SOHU    = "搜狐";
    static final String SOURCE_TECENT  = "腾讯";
    static final String SOURCE_YOUKU   = "优酷";
    static final String SOURCE_BILIBILI= "哔哩哔哩";
    static final String SOURCE_TUDOU   = "土豆";
    static final String SOURCE_BT_DYG  = "电影港";

    @Override
    public VideoUtil.VideoInfo parse(@NotNull String url, @NotNull String source) {
        return new PluginMidWareApi2().parse(url, source);
    }

    @Override
    public String getOriginDrawable(@NotNull String origin) {
        return null;
    }

    @Override
    public int getVersionCode() {
        // Splitting "VersionCode_23" on the underscore gives "23" at index 1, so this returns 23.
        return Integer.valueOf(VersionCode_23.class.getSimpleName().split("_")[1]);
    }
}
