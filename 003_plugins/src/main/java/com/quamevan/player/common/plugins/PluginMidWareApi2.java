/*
 * Sends a video page URL to the extractor chosen by a site-name string, then normalizes the
 * result: qualities split into several segments are written to a local concat file, and one best
 * stream can be reduced to the older VideoUtil.VideoInfo shape. The host works with it mainly
 * through doSomeThing, a string-keyed command switch that also answers source support, player
 * type, headers, quality choice and error text. Per-stream HTTP headers pass through the static
 * lastHeaders map, so calls must come in order: "parserNew" clears it, "filterQuality" fills it
 * from the chosen quality, and "headers" for SOURCE_4480 returns a copy.
 */
package com.quamevan.player.common.plugins;

import android.app.Activity;

import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.VideoUtil;
import com.quamevan.player.common.plugins.extractor.Babayu;
import com.quamevan.player.common.plugins.extractor.BdDy;
import com.quamevan.player.common.plugins.extractor.Bilibili;
import com.quamevan.player.common.plugins.extractor.Convert;
import com.quamevan.player.common.plugins.extractor.Iqiyi;
import com.quamevan.player.common.plugins.extractor.JiSu;
import com.quamevan.player.common.plugins.extractor.Kankanwu;
import com.quamevan.player.common.plugins.extractor.KkkkMao;
import com.quamevan.player.common.plugins.extractor.Knight;
import com.quamevan.player.common.plugins.extractor.M1;
import com.quamevan.player.common.plugins.extractor.Mahua;
import com.quamevan.player.common.plugins.extractor.Meiju592;
import com.quamevan.player.common.plugins.extractor.Mgtv;
import com.quamevan.player.common.plugins.extractor.MianBao;
import com.quamevan.player.common.plugins.extractor.MovieFans;
import com.quamevan.player.common.plugins.extractor.Pianso;
import com.quamevan.player.common.plugins.extractor.QiQi;
import com.quamevan.player.common.plugins.extractor.Sohu;
import com.quamevan.player.common.plugins.extractor.Sppba;
import com.quamevan.player.common.plugins.extractor.VideoCode;
import com.quamevan.player.common.plugins.extractor.YY4480;
import com.quamevan.player.common.plugins.extractor.YoukuWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PluginMidWareApi2 extends BasePluginDefault {

    static final String SOURCE_AIQIYI = "爱奇艺";
    static final String SOURCE_YOUKU = "优酷";
    static final String SOURCE_SOHU = "搜狐";
    static final String SOURCE_BILIBILI = "哔哩哔哩";
    static final String SOURCE_MANGGUO = "芒果";
    static final String SOURCE_BT_DYG = "电影港";
    static final String SOURCE_TUDOU = "土豆";
    static final String SOURCE_TECENT = "腾讯";
    static final String SOURCE_BBY = "巴巴鱼";
    static final String SOURCE_MOMO = "馍馍电影";
    static final String SOURCE_PIAN_SO = "片搜网";
    static final String SOURCE_KANKANWU = "看看屋";
    static final String SOURCE_QQKP = "琪琪看片";
    static final String SOURCE_BDDY = "哔嘀影视";
    static final String SOURCE_QISHI = "骑士电影";
    static final String SOURCE_MIANBAO = "面包网";
    static final String SOURCE_YINGMI = "影迷视频";
    static final String SOURCE_SPPB = "搜片片吧";
    static final String SOURCE_4480 = "4480影院";
    static final String SOURCE_592US = "592美剧";
    static final String SOURCE_DYTT = "电影天堂";
    static final String SOURCE_YUNBO = "云播影院";
    static final String SOURCE_4KWU = "4K屋";
    static final String SOURCE_MALA = "麻辣视频";
    static final String SOURCE_BEST_TV = "百事通";
    /**
     * Lowest host version code, from UtilBase.getVersionCode, that may run the "parser" and
     * "parserNew" commands; a null host version passes this check.
     */
    static private final int minVersion = 46;
    /**
     * Shared by every instance; holds the headers of the quality last picked by the
     * "filterQuality" command until the next "parserNew" clears it.
     */
    static final Map<String, String> lastHeaders = new HashMap<>();

    /**
     * Builds the 25-name source list in four tiers. The first and fourth tiers keep a fixed order,
     * while the second and third are reshuffled on every call. isSupport reads this same list, so
     * adding a name here makes that source report as supported.
     */
    public String[] getOriginOrder() {
        List<String> playOrder = new ArrayList<>(),
                firstOrder = new ArrayList<>(),
                secondOrder = new ArrayList<>(),
                thirdOrder = new ArrayList<>(),
                forthOrder = new ArrayList<>();
        firstOrder.add(SOURCE_MANGGUO);
        firstOrder.add(SOURCE_BILIBILI);
        firstOrder.add(SOURCE_YOUKU);

        secondOrder.add(SOURCE_MALA);
        secondOrder.add(SOURCE_SOHU);
        secondOrder.add(SOURCE_YUNBO);
        secondOrder.add(SOURCE_4480);
        secondOrder.add(SOURCE_4KWU);
        secondOrder.add(SOURCE_BBY);
        secondOrder.add(SOURCE_YINGMI);

        thirdOrder.add(SOURCE_KANKANWU);
        thirdOrder.add(SOURCE_QQKP);
        thirdOrder.add(SOURCE_PIAN_SO);
        thirdOrder.add(SOURCE_MOMO);
        thirdOrder.add(SOURCE_SPPB);
        thirdOrder.add(SOURCE_BDDY);
        thirdOrder.add(SOURCE_592US);
        thirdOrder.add(SOURCE_QISHI);

        forthOrder.add(SOURCE_BT_DYG);
        forthOrder.add(SOURCE_DYTT);
        forthOrder.add(SOURCE_MIANBAO);
        forthOrder.add(SOURCE_TECENT);
        forthOrder.add(SOURCE_AIQIYI);
        forthOrder.add(SOURCE_TUDOU);
        forthOrder.add(SOURCE_BEST_TV);


        // Only these two tiers are randomized, so SOURCE_MANGGUO is always at index 0 and
        // SOURCE_BEST_TV always at index 24.
        Collections.shuffle(secondOrder);
        Collections.shuffle(thirdOrder);

        playOrder.addAll(firstOrder);
        playOrder.addAll(secondOrder);
        playOrder.addAll(thirdOrder);
        playOrder.addAll(forthOrder);

        String[] result = new String[playOrder.size()];

        for (int i = 0; i < result.length; i++) {
            result[i] = playOrder.get(i);
        }

        return result;
    }


    /**
     * Legacy entry: runs the full extractor and concat pipeline, then reduces the result to one
     * stream URL. It returns null when no extractor matched, the extractor gave null, or
     * filterQuality yields no pair.
     */
    @Override
    public VideoUtil.VideoInfo parse(@NotNull String url, @NotNull String source) {

        NewVideoInfo newVideoInfo = parserOld(url, source);

        if (newVideoInfo == null) {
            LogUtil.e("Plugin failed parser", source);
        }
        VideoUtil.VideoInfo oldVideoInfo = newVideoInfo != null ? pickOldVideoInfo(newVideoInfo) : null;
        return oldVideoInfo;
    }

    /**
     * Keeps only the URL half of the pair from Utils.Companion.filterQuality and drops the quality
     * label. The URL is wrapped as a successful single result with quality "1", group flag 1 and
     * status 200.
     */
    private VideoUtil.VideoInfo pickOldVideoInfo(NewVideoInfo newVideoInfo) {
        Pair<String, String> best = Utils.Companion.filterQuality(newVideoInfo);
        VideoUtil.VideoInfo oldVideoInfo = null;
        if (best != null) {
            oldVideoInfo = new VideoUtil.VideoInfo();
            VideoUtil.VideoInfoResult result = new VideoUtil.VideoInfoResult(best.getSecond());
            oldVideoInfo.setResult(result);
            oldVideoInfo.setQuality("1");
            oldVideoInfo.setGroupflag(1);
            oldVideoInfo.setStatus_code(200);
        }
        return oldVideoInfo;
    }


    @Override
    public String getOriginDrawable(String source) {
        return null;
    }

    @Override
    public int getVersionCode() {
        return VersionCode.CODE;
    }

    /**
     * Returns a new map on each call. SOURCE_4480 gets a snapshot of lastHeaders, which is empty
     * unless "filterQuality" ran after the last "parserNew"; every other source gets null.
     */
    public Map<String, String> getPlayerHeader(String source) {
        if (source.equals(SOURCE_BILIBILI)) {
            Map<String, String> headers = new HashMap<>();
            // The leading space in each value matches the form formatHeaders produces, so
            // formatting leaves these values unchanged.
            headers.put("Referer", " http://www.bilibili.com/");
            headers.put("User-Agent", " Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.104 Safari/537.36");
            return headers;
        } else if (source.equals(SOURCE_4480)) {
            return new HashMap<>(lastHeaders);
        } else {
            return null;
        }
    }

    @Override
    public String getPlayerType(String source) {
        if (source.equals(SOURCE_BILIBILI)) return "ANDROID_ORIGIN_PLAYER";
        else return "FFMPEG";
    }

    @Nullable
    @Override
    public Object doSomeThing(@NotNull Object... arg) {
        if (arg.length < 2) return null;
        // cases whose arguments don't match fall through to the next case
        switch (arg[0].toString()) {
            case "source_support":
                return isSupport(arg[1].toString());
            case "PLAYER_TYPE":
                return getPlayerType(arg[1].toString());
            case "headers":
                return formatHeaders(getPlayerHeader(arg[1].toString()));
            case "parser": {
                Integer versionCod = UtilBase.getVersionCode();
                // Example: host version 50 with url and source given runs parserOld. Host version
                // 40 instead gets a NewVideoInfo that carries TOO_LOW_VERSION and its message.
                if (arg.length >= 3 && (versionCod == null || versionCod >= minVersion)) {
                    return parserOld(arg[1].toString(), arg[2].toString());
                } else if (versionCod != null && versionCod < minVersion) {
                    NewVideoInfo newVideoInfo = new NewVideoInfo();
                    newVideoInfo.setCode(VideoCode.Companion.getTOO_LOW_VERSION());
                    newVideoInfo.setError(VideoCode.Companion.errorString(VideoCode.Companion.getTOO_LOW_VERSION()));
                    return newVideoInfo;
                }
            }
            case "parserNew": {
                // Clearing before extraction keeps the previous stream's headers out of the next
                // "headers" reply for SOURCE_4480.
                lastHeaders.clear();
                Integer versionCod = UtilBase.getVersionCode();
                if (arg.length >= 3 && (versionCod == null || versionCod >= minVersion)) {
                    return parserNew(arg[1].toString(), arg[2].toString());
                } else if (versionCod != null && versionCod < minVersion) {
                    VideoInfo newVideoInfo = new VideoInfo();
                    newVideoInfo.setCode(VideoCode.Companion.getTOO_LOW_VERSION());
                    newVideoInfo.setError(VideoCode.Companion.errorString(VideoCode.Companion.getTOO_LOW_VERSION()));
                    return newVideoInfo;
                }
            }
            case "filterQuality": {
                // When filterQuality picks nothing, the first link of the first result is used
                // under the label "default", so headers keyed "default" in extra still apply. With
                // no results or no links the pair stays null and lastHeaders is not touched;
                // putAll merges, relying on the earlier clear.
                if (arg[1] instanceof NewVideoInfo) {
                    NewVideoInfo videoInfo = (NewVideoInfo) arg[1];
                    Pair<String, String> pair = Utils.Companion.filterQuality(videoInfo);
                    if (pair == null && videoInfo.getResult().size() > 0 && videoInfo.getResult().get(0).getPlaylink().size() > 0) {
                        pair = new Pair<>("default", videoInfo.getResult().get(0).getPlaylink().get(0));
                    }
                    if (pair != null) {
                        Map<String, String> headers = getHeaders(videoInfo, pair.getFirst());
                        if (headers != null) lastHeaders.putAll(headers);
                    }
                    return pair;
                }
            }
            case "getErrStr":
                if (arg[1] instanceof Integer) {
                    // Only a boxed Integer is accepted; its text is parsed back to an int for the
                    // error-code lookup.
                    return VideoCode.Companion.errorString(Integer.parseInt(arg[1].toString()));
                }
            case "isVip":
                if (arg[1] instanceof VideoInfo) {
                    return ((VideoInfo) arg[1]).getIsvip();
                }
            case "getOriginOrder":
                return getOriginOrder();
            case "AppInit":
                if (arg[1] instanceof Activity) {
                    return appInit((Activity) arg[1]);
                } else return null;
            default:
                return null;
        }
    }

    private Object appInit(Activity cxt) {
        return null;
    }

    /**
     * Rewrites each value in place as one space plus its trimmed text, so "  abc " becomes " abc",
     * and returns the same map. Replacing values of existing keys does not change the key set
     * during the loop. A null map is returned as null.
     */
    private Map<String, String> formatHeaders(Map<String, String> builder) {
        if (builder == null) return null;
        for (String key : builder.keySet()) {
            builder.put(key, " " + builder.get(key).trim());
        }
        return builder;

    }

    /**
     * Converts parserNew's VideoInfo into the NewVideoInfo form; null stays null.
     */
    private NewVideoInfo parserOld(@NotNull String url, @NotNull String source) {
        VideoInfo newVideoInfo = parserNew(url, source);
        return newVideoInfo == null ? null : newVideoInfo.getNewVideoInfo();
    }

    /**
     * Creates a new extractor for each call and passes it only the page URL. The source name must
     * equal a constant exactly, with no trimming or case folding. Any other name logs an error and
     * yields null.
     */
    private VideoInfo parserNew(@NotNull String url, @NotNull String source) {
        VideoInfo videoInfo = null;
        switch (source) {
            case SOURCE_BILIBILI:
                videoInfo = new Bilibili().parse(url);
                break;
            case SOURCE_AIQIYI:
                videoInfo = new Iqiyi().parse(url);
                break;
            case SOURCE_YOUKU:
                videoInfo = new YoukuWeb().parse(url);
                break;
            case SOURCE_SOHU:
                videoInfo = new Sohu().parse(url);
                break;
            case SOURCE_MANGGUO:
                videoInfo = new Mgtv().parse(url);
                break;
            case SOURCE_BBY:
                videoInfo = new Babayu().parse(url);
                break;
            case SOURCE_PIAN_SO:
                videoInfo = new Pianso().parse(url);
                break;
            case SOURCE_KANKANWU:
                videoInfo = new Kankanwu().parse(url);
                break;
            case SOURCE_QQKP:
                videoInfo = new QiQi().parse(url);
                break;
            case SOURCE_BDDY:
                videoInfo = new BdDy().parse(url);
                break;
            case SOURCE_QISHI:
                videoInfo = new Knight().parse(url);
                break;
            case SOURCE_MIANBAO:
                videoInfo = new MianBao().parse(url);
                break;
            case SOURCE_YINGMI:
                videoInfo = new MovieFans().parse(url);
                break;
            case SOURCE_SPPB:
                videoInfo = new Sppba().parse(url);
                break;
            case SOURCE_4480:
                videoInfo = new YY4480().parse(url);
                break;
            case SOURCE_592US:
                videoInfo = new Meiju592().parse(url);
                break;
            case SOURCE_YUNBO:
                videoInfo = new JiSu().parse(url);
                break;
            case SOURCE_4KWU:
                videoInfo = new KkkkMao().parse(url);
                break;
            case SOURCE_MOMO:
                videoInfo = new M1().parse(url);
                break;
            case SOURCE_MALA:
                videoInfo = new Mahua().parse(url);
                break;

            default:
                LogUtil.e("No parser plugin for ", source);

        }
        // The page URL is passed on because concatUrls hashes it to name the concat files.
        return videoInfo != null ? concatUrls(videoInfo, url) : null;
    }

    private VideoInfo concatUrls(VideoInfo videoInfo, String url) {
        // Only successful results (code 0) on hosts above version 30 are rewritten. Otherwise
        // playlink is returned just as the extractor filled it.
        if (videoInfo.getCode() == 0) {
            Integer versionCod = UtilBase.getVersionCode();
            if (versionCod != null && versionCod > 30) {
                for (VideoInfoResult v : videoInfo.getResult()) {
                    // Several segments for one quality are merged into one local file, and that
                    // file's path replaces playlink, so each quality ends up with a single link.
                    if (v.getPlaylinks().size() > 1) {
                        String content = Convert.Companion.convertLink(v.getPlaylinks());
                        String urlMD5 = FileFunction.MD5String(url);
                        // Example: a page URL hashing to h with quality "720" gives
                        // <filesDir>/concat/h/h_720.concat. The hash keeps different pages apart,
                        // and the quality suffix keeps one page's qualities apart.
                        String fileName = urlMD5 + "_" + v.getQuality() + ".concat";
                        String concatDir = UtilBase.getAppContext().getFilesDir().getAbsolutePath() +
                                File.separator + "concat" + File.separator + urlMD5;
                        File conatFile = new File(concatDir, fileName);
                        if (!new File(concatDir).exists()) {
                            new File(concatDir).mkdirs();
                        }
                        // Any file left from an earlier parse of the same page and quality is
                        // removed before the new content is written.
                        if (conatFile.exists()) {
                            conatFile.delete();
                        }
                        String fileUrl = conatFile.getAbsolutePath();
                        Convert.Companion.writeToFile(fileUrl, content);
                        v.getPlaylink().clear();
                        v.getPlaylink().add(fileUrl);
                    } else if (v.getPlaylinks().size() == 1) {
                        v.getPlaylink().clear();
                        v.getPlaylink().add(v.getPlaylinks().get(0).getUrl());
                    }
                }
            }
        }
        return videoInfo;
    }

    /**
     * Follows extra as HashMap, then the "headers" key, then a Map keyed by quality label, then a
     * Map of header names to values. A missing key or wrong type at any step returns null, and the
     * final map is returned as is.
     */
    private Map<String, String> getHeaders(NewVideoInfo videoInfo, String quality) {
        Object extra = videoInfo.getExtra();
        Object headers = null;
        if (extra instanceof HashMap && ((HashMap) extra).containsKey("headers")) {
            headers = ((HashMap) extra).get("headers");
            if (headers instanceof Map && ((Map) headers).containsKey(quality)) {
                Object subHeaders = ((Map) headers).get(quality);
                if (subHeaders instanceof Map) {
                    return (Map) subHeaders;
                } else return null;
            } else return null;
        } else return null;
    }

    /**
     * Returns a boxed Boolean that is true only when the name equals an entry of getOriginOrder;
     * shuffling does not change membership.
     */
    private Object isSupport(String source) {
        for (String r : getOriginOrder()) {
            if (r.equals(source)) return true;
        }
        return false;
    }
}
