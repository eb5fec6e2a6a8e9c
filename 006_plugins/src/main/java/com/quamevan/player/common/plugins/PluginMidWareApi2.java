/*
 * Turns a page URL and a source site name into playable video info. parserNew picks a
 * site-specific extractor by source name, parserOld converts that result to NewVideoInfo, and
 * parse reduces it to one link chosen by Utils.Companion.filterQuality. doSomeThing exposes these
 * steps, plus the header, player-type and support lookups, through a string command passed as its
 * first argument. For Bilibili, when UtilBase reports a version code above 30, the extracted links
 * are rewritten into a concat file on external storage.
 */
package com.quamevan.player.common.plugins;

import android.os.Environment;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.VideoUtil;
import com.quamevan.player.common.plugins.extractor.Bilibili;
import com.quamevan.player.common.plugins.extractor.Convert;
import com.quamevan.player.common.plugins.extractor.Iqiyi;
import com.quamevan.player.common.plugins.extractor.Mgtv;
import com.quamevan.player.common.plugins.extractor.Sohu;
import com.quamevan.player.common.plugins.extractor.VideoCode;
import com.quamevan.player.common.plugins.extractor.Youku;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PluginMidWareApi2 extends BasePluginDefault {
    static final String SOURCE_AIQIYI  = "爱奇艺";
    static final String SOURCE_MANGGUO = "芒果";
    static final String SOURCE_BEST_TV = "百事通";
    static final String SOURCE_SOHU    = "搜狐";
    static final String SOURCE_YOUKU   = "优酷";
    static final String SOURCE_BILIBILI= "哔哩哔哩";
    static final String SOURCE_TUDOU   = "土豆";
    static final String SOURCE_TECENT  = "腾讯";
    static final String SOURCE_BT_DYG  = "电影港";

    @Override
    public VideoUtil.VideoInfo parse(@NotNull String url, @NotNull String source) {
        // A null here covers unknown sources, because parserNew returns null for any source name
        // it has no case for.
        NewVideoInfo oldVideoInfo = parserOld(url, source);
        if (oldVideoInfo == null) {
            LogUtil.e(new Object[]{"Plugin failed parser", source});
        }
        return oldVideoInfo != null ? pickOldVideoInfo(oldVideoInfo) : null;
    }

    /**
     * Keeps only the second element of the pair from filterQuality as the single result link, with
     * fixed quality "1", group flag 1 and status 200. A null pair makes this return null.
     */
    private VideoUtil.VideoInfo pickOldVideoInfo(NewVideoInfo newVideoInfo) {
        final Pair<String, String> mp4Link = Utils.Companion.filterQuality(newVideoInfo);
        VideoUtil.VideoInfo ret = null;
        if (mp4Link != null) {
            ret = new VideoUtil.VideoInfo();
            ret.setResult(new VideoUtil.VideoInfoResult(mp4Link.getSecond()));
            ret.setQuality("1");
            ret.setGroupflag(1);
            ret.setStatus_code(200);
        }
        return ret;
    }

    @Override
    public String getOriginDrawable(String origin) {
        return null;
    }

    @Override
    public int getVersionCode() {
        return Integer.valueOf(VersionCode_23.class.getSimpleName().split("_")[1]);
    }

    @Override
    public Map<String, String> getPlayerHeader(String site) {
        // Sites other than Bilibili get null rather than an empty map. The site must be non-null,
        // since equals is called on it.
        Map<String, String> headers = null;
        if (site.equals(SOURCE_BILIBILI)) {
            headers = new HashMap<>();
            headers.put("Referer", "http://www.bilibili.com/");
            headers.put("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.104 Safari/537.36");
        }
        return headers;
    }

    @Override
    public String getPlayerType(String site) {
        // Bilibili links use "ANDROID_ORIGIN_PLAYER"; every other site, unknown ones included,
        // gets "FFMPEG".
        return site.equals(SOURCE_BILIBILI) ? "ANDROID_ORIGIN_PLAYER" : "FFMPEG";
    }

    @Override
    public @Nullable Object doSomeThing(@NotNull Object... objects) {
        // Fewer than two arguments, or an unmatched command, yield null.
        if (objects.length >= 2) {
            // Cases whose check fails fall through to the next one, ending with the VIP check
            switch (objects[0].toString()) {
                case "PLAYER_TYPE":
                    return getPlayerType(objects[1].toString());

                case "headers":
                    return getPlayerHeader(objects[1].toString());

                case "source_support":
                    return isSupport(objects[1].toString());

                case "parser":
                    // With only two arguments, "parser" drops into the "parserNew" length check,
                    // which fails too. For example, ("parser", url) passes on: url is neither
                    // NewVideoInfo, Integer nor VideoInfo, so the call ends with null.
                    if (objects.length >= 3) {
                        return parserOld(objects[1].toString(), objects[2].toString());
                    }

                case "parserNew":
                    if (objects.length >= 3) {
                        return parserNew(objects[1].toString(), objects[2].toString());
                    }

                case "filterQuality":
                    if (objects[1] instanceof NewVideoInfo) {
                        return Utils.Companion.filterQuality((NewVideoInfo) objects[1]);
                    }

                case "getErrStr":
                    if (objects[1] instanceof Integer) {
                        // The Integer is turned into a string and parsed back, so the same value
                        // reaches errorString.
                        return VideoCode.Companion.errorString(Integer.parseInt(objects[1].toString()));
                    }

                case "isVip":
                    if (objects[1] instanceof VideoInfo) {
                        return ((VideoInfo) objects[1]).getIsvip();
                    }
            }
        }
        return null;
    }

    private NewVideoInfo parserOld(@NotNull String url, @NotNull String source) {
        // parserNew returning null, for instance for an unsupported source, short-circuits here
        // before getNewVideoInfo is called.
        final VideoInfo vi = parserNew(url, source);
        if (vi == null) {
            return null;
        }
        return vi.getNewVideoInfo();
    }

    private VideoInfo parserNew(@NotNull String url, @NotNull String source) {
        VideoInfo videoInfo = null;
        // The switch matches by string equality against the Chinese site names; the default branch
        // only logs, leaving videoInfo null.
        switch (source) {
            case SOURCE_AIQIYI:
                videoInfo = new Iqiyi().parse(url);
                break;

            case SOURCE_MANGGUO:
                videoInfo = new Mgtv().parse(url);
                break;

            case SOURCE_SOHU:
                videoInfo = new Sohu().parse(url);
                break;

            case SOURCE_YOUKU:
                videoInfo = new Youku().parse(url);
                break;

            case SOURCE_BILIBILI:
                videoInfo = new Bilibili().parse(url);
                // Only a code of 0 triggers the link rewrite; other codes return the extractor
                // result unchanged.
                if (videoInfo.getCode() == 0) {
                    Integer version = UtilBase.getVersionCode();
                    if (version != null) {
                        if (version > 30) {
                            for (VideoInfoResult result : videoInfo.getResult()) {
                                final String newUrl = Convert.Companion.convertLink(result.getPlaylinks());
                                // Each result uses the same bilibili.ffconcat path in the external
                                // storage root, and an existing file there is deleted before it is
                                // rewritten.
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "bilibili.ffconcat");
                                if (file.exists()) {
                                    file.delete();
                                }
                                final String absPath = file.getAbsolutePath();
                                Convert.Companion.writeToFile(absPath, newUrl);
                                // The links read through getPlaylinks are converted, and the list
                                // from getPlaylink is then emptied so it holds only the concat
                                // file path.
                                result.getPlaylink().clear();
                                result.getPlaylink().add(absPath);
                            }
                        }
                    }
                }
                break;

            default:
                LogUtil.e(new Object[]{"No parser plugin for ", source});
        }
        return videoInfo;
    }

    private Object isSupport(String source) {
        // Only these four sources report support. parserNew also has an iQiyi extractor, which
        // this check does not include.
        return source.equals(SOURCE_MANGGUO) ||
               source.equals(SOURCE_SOHU) ||
               source.equals(SOURCE_YOUKU) ||
               source.equals(SOURCE_BILIBILI);
    }
}
