/*
 * Serves as the plugin object the host calls: parse hands each request to a new PluginMidWareApi2,
 * getOriginDrawable always returns null, and getVersionCode reads the number from the marker
 * interface's name.
 */
package com.quamevan.player.common.plugins;

import com.quamevan.player.common.VideoUtil;

import org.jetbrains.annotations.NotNull;

public class PluginMidWare implements BasePlugin {
    static final String SOURCE_AIQIYI = "爱奇艺";
    static final String SOURCE_BT_DYG = "电影港";
    static final String SOURCE_SOHU = "搜狐";
    static final String SOURCE_BILIBILI = "哔哩哔哩";
    static final String SOURCE_TECENT = "腾讯";
    static final String SOURCE_MANGGUO = "芒果";
    static final String SOURCE_TUDOU = "土豆";
    static final String SOURCE_YOUKU = "优酷";


    /*----------新的插件调用的方法------*/
    public VideoUtil.VideoInfo parse(@NotNull String url, @NotNull String source) {
        return new PluginMidWareApi2().parse(url,source);
    }

    public String getOriginDrawable(@NotNull String origin) {
        return null;
    }


    /*----------插件版本控制------*/
    @Override
    public int getVersionCode() {
        // Splitting "VersionCode_107" on "_" gives ["VersionCode", "107"], so 107 is returned;
        // renaming the interface changes the reported version.
        String[] temp = VersionCode_107.class.getSimpleName().split("_");
        return Integer.valueOf(temp[1]);
    }
}
