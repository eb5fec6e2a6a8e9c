/*
 * Plugin entry point: parse hands every request to a new PluginMidWareApi2 and returns its result,
 * getOriginDrawable reports no icon for any origin, and the version number comes from the name of
 * VersionCode_62.
 */
package com.quamevan.player.common.plugins;

import com.quamevan.player.common.VideoUtil;

import org.jetbrains.annotations.NotNull;

public class PluginMidWare implements BasePlugin {
    static final String SOURCE_TECENT="腾讯";
    static final String SOURCE_SOHU="搜狐";
    static final String SOURCE_MANGGUO="芒果";
    static final String SOURCE_BILIBILI="哔哩哔哩";
    static final String SOURCE_YOUKU="优酷";
    static final String SOURCE_TUDOU="土豆";
    static final String SOURCE_BT_DYG="电影港";
    static final String SOURCE_AIQIYI="爱奇艺";

    @Override
    public String getOriginDrawable(@NotNull String origin) {
        return null;
    }

    @Override
    public VideoUtil.VideoInfo parse(@NotNull String url, @NotNull String source) {
        return new PluginMidWareApi2().parse(url,source);
    }

    @Override
    public int getVersionCode() {
        // Splitting "VersionCode_62" on '_' gives ["VersionCode", "62"], so index 1 is "62" and
        // the method returns 62.
        final String code=VersionCode_62.class.getSimpleName().split("_")[1];
        return Integer.valueOf(code);
    }
}
