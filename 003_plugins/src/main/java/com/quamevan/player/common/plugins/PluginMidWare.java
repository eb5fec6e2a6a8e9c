/*
 * Plugin entry point: it reports the package's shared version code and hands each parse to a new
 * PluginMidWareApi2, which yields null for an unknown source or a failed extraction. No source
 * icon is supplied.
 */
package com.quamevan.player.common.plugins;

import com.quamevan.player.common.VideoUtil;

import org.jetbrains.annotations.NotNull;

public class PluginMidWare implements BasePlugin {

    static final String SOURCE_AIQIYI = "爱奇艺";
    static final String SOURCE_YOUKU = "优酷";
    static final String SOURCE_SOHU = "搜狐";
    static final String SOURCE_BILIBILI = "哔哩哔哩";
    static final String SOURCE_MANGGUO = "芒果";
    static final String SOURCE_BT_DYG = "电影港";
    static final String SOURCE_TUDOU = "土豆";
    static final String SOURCE_TECENT = "腾讯";

    @Override
    public int getVersionCode() {
        return VersionCode.CODE;
    }

    @Override
    public VideoUtil.VideoInfo parse(@NotNull String url, @NotNull String source) {
        // The delegate keeps no per-instance state, because its header map is static, so creating
        // one per call loses nothing.
        return new PluginMidWareApi2().parse(url, source);
    }

    @Override
    public String getOriginDrawable(@NotNull String source) {
        return null;
    }
}
