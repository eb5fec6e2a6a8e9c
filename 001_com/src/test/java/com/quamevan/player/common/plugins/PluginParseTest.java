package com.quamevan.player.common.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quamevan.player.common.VideoUtil;
import com.quamevan.tv.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import kotlin.Pair;

/** The player's parse of a film page (the shipped database's sources) through the plug-in loaded from plugins_dex. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.QUALIFIERS)
public class PluginParseTest {
    private static final PluginMidWareManager.Companion M = PluginMidWareManager.Companion;

    @Before
    public void server() throws Exception {
        AppHost.useServer(true);
    }

    /** As SiteVideoPlayController.play: parse the page, then the plug-in picks (quality, link). */
    private static Pair<String, String> play(String url, String source) {
        NewVideoInfo info = VideoUtil.parserWebPageDefault(url, source);
        assertEquals(0, info.getCode());
        return M.filterQuality(info);
    }

    @Test
    public void mgtv() {
        Pair<String, String> p = play("https://www.mgtv.com/b/100000/2000000.html", "芒果");
        assertEquals(new Pair<>("超清", "http://media.example/hls/mgtv/2000000/hd.m3u8"), p);
        assertEquals(139, M.getPlugin().getVersionCode());
        assertNotSame(PluginMidWareManager.class.getClassLoader(), M.getPlugin().getClass().getClassLoader());
    }

    @Test
    public void youku() {
        assertEquals(new Pair<>("超清", "http://media.example/hls/youku/XM300001/hd.m3u8"),
                play("https://v.youku.com/v_show/id_XM300001.html", "优酷"));
    }

    @Test
    public void bilibiliSegmentsGoIntoAConcatFile() throws Exception {
        Pair<String, String> p = play("https://www.bilibili.com/video/av500000/", "哔哩哔哩");
        assertEquals("超清", p.getFirst());
        String concat = new String(Files.readAllBytes(new File(p.getSecond()).toPath()), "UTF-8");
        assertTrue(concat, concat.startsWith("ffconcat version 1.0\nfile http://media.example/flv/bilibili/500000/1.flv\nduration 360.0\n"));
        assertEquals(4, concat.split("file ").length - 1);
    }

    @Test
    public void pageWithoutStreamGivesTheErrorText() {
        NewVideoInfo info = VideoUtil.parserWebPageDefault("https://www.mgtv.com/b/100021/2000021.html", "芒果");
        assertNull(M.filterQuality(info));
        assertEquals("未能找到视频，视频已下架", M.getErrStr(info.getCode()));
    }
}
