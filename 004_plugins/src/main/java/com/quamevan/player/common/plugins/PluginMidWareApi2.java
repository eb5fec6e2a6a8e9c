/*
 * Turns a page URL and a source name into playable stream data for the host player. parserNew
 * picks an extractor by source name, then concatUrls reduces each quality's segments to one play
 * address, writing a concat file when there are several; parse and parserOld adapt that result to
 * the older info types. doSomeThing is the string-keyed entry point the host uses for parsing,
 * quality choice, headers, player type and source listing. The static lastHeaders map links calls:
 * the 'parserNew' command clears it, 'filterQuality' fills it, and getPlayerHeader copies it for
 * SOURCE_4480, so that order of calls matters.
 */
package com.quamevan.player.common.plugins;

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
import com.quamevan.player.common.plugins.extractor.Meiju592;
import com.quamevan.player.common.plugins.extractor.Mgtv;
import com.quamevan.player.common.plugins.extractor.MianBao;
import com.quamevan.player.common.plugins.extractor.Pianso;
import com.quamevan.player.common.plugins.extractor.QiQi;
import com.quamevan.player.common.plugins.extractor.Sohu;
import com.quamevan.player.common.plugins.extractor.Sppba;
import com.quamevan.player.common.plugins.extractor.VideoCode;
import com.quamevan.player.common.plugins.extractor.YY4480;
import com.quamevan.player.common.plugins.extractor.Youku;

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
    static final String SOURCE_TUDOU = "土豆";
    static final String SOURCE_TECENT = "腾讯";
    static final String SOURCE_AIQIYI = "爱奇艺";
    static final String SOURCE_SOHU = "搜狐";
    static final String SOURCE_YOUKU = "优酷";
    static final String SOURCE_MANGGUO = "芒果";
    static final String SOURCE_BT_DYG = "电影港";
    static final String SOURCE_BDDY = "哔嘀影视";
    static final String SOURCE_BILIBILI = "哔哩哔哩";
    static final String SOURCE_PIAN_SO = "片搜网";
    static final String SOURCE_QISHI = "骑士电影";
    static final String SOURCE_MOMO = "馍馍电影";
    static final String SOURCE_4KWU = "4K屋";
    static final String SOURCE_4480 = "4480影院";
    static final String SOURCE_KANKANWU = "看看屋";
    static final String SOURCE_SPPB = "搜片片吧";
    static final String SOURCE_QQKP = "琪琪看片";
    static final String SOURCE_BBY = "巴巴鱼";
    static final String SOURCE_MIANBAO = "面包网";
    static final String SOURCE_DYTT = "电影天堂";
    static final String SOURCE_BEST_TV = "百事通";
    static final String SOURCE_592US = "592美剧";
    static final String SOURCE_YUNBO = "云播影院";

    /**
     * Static, so shared by every instance; holds the per-quality headers merged in by
     * 'filterQuality' calls since the last clear.
     */
    static final Map<String, String> lastHeaders = new HashMap<>();

    /**
     * Lowest host version code for which the 'parser' and 'parserNew' commands run; a lower known
     * version gets a TOO_LOW_VERSION result instead.
     */
    private static final int minVersion = 45;
    /**
     * Builds 23 source names in four tiers: the first and last tiers keep a fixed order, while the
     * middle two are reshuffled on every call, so two calls can return different orders.
     */
    @Override
    public String[] getOriginOrder() {
        List<String> sources = new ArrayList<>();
        List<String> source1 = new ArrayList<>();
        List<String> source2 = new ArrayList<>();
        List<String> source3 = new ArrayList<>();
        List<String> source4 = new ArrayList<>();

        source1.add(SOURCE_MANGGUO);
        source1.add(SOURCE_BILIBILI);
        source1.add(SOURCE_YOUKU);

        source2.add(SOURCE_SOHU);
        source2.add(SOURCE_YUNBO);
        source2.add(SOURCE_QISHI);
        source2.add(SOURCE_4480);
        source2.add(SOURCE_4KWU);
        source2.add(SOURCE_BBY);

        source3.add(SOURCE_KANKANWU);
        source3.add(SOURCE_QQKP);
        source3.add(SOURCE_PIAN_SO);
        source3.add(SOURCE_MOMO);
        source3.add(SOURCE_SPPB);
        source3.add(SOURCE_BDDY);
        source3.add(SOURCE_592US);


        source4.add(SOURCE_BT_DYG);
        source4.add(SOURCE_DYTT);
        source4.add(SOURCE_MIANBAO);
        source4.add(SOURCE_TECENT);
        source4.add(SOURCE_AIQIYI);
        source4.add(SOURCE_TUDOU);
        source4.add(SOURCE_BEST_TV);

        // Shuffling only within source2 and source3 keeps every tier's members ahead of the next
        // tier's.
        Collections.shuffle(source2);
        Collections.shuffle(source3);

        sources.addAll(source1);
        sources.addAll(source2);
        sources.addAll(source3);
        sources.addAll(source4);
        // Copies the list into an array in the same order.
        String[] temp = new String[sources.size()];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = sources.get(i);
        }
        return temp;
    }

    /**
     * Returns null, after logging the source, when parserOld yields nothing; otherwise it narrows
     * the result to one link through pickOldVideoInfo, which can also return null.
     */
    public VideoUtil.VideoInfo parse(@NotNull String url, @NotNull String source) {
        NewVideoInfo newVideoInfo = parserOld(url, source);
        VideoUtil.VideoInfo videoInfo =null;
        if(newVideoInfo==null){
            LogUtil.e("Plugin failed parser",source);
        }
        if(newVideoInfo!=null){
            videoInfo = pickOldVideoInfo(newVideoInfo);
        }
        return videoInfo;
    }

    private VideoUtil.VideoInfo pickOldVideoInfo(NewVideoInfo newVideoInfo) {
        Pair<String,String> pick;
        // The pair's second element becomes the play address; when filterQuality finds no pick,
        // the method returns null.
        pick =Utils.Companion.filterQuality(newVideoInfo);
        VideoUtil.VideoInfo videoInfo = null;
        if(pick!=null){
            videoInfo = new VideoUtil.VideoInfo();
            VideoUtil.VideoInfoResult result = new VideoUtil.VideoInfoResult(pick.getSecond());
            videoInfo.setResult(result);
            // Quality, group flag and status are fixed values, not taken from the parsed result.
            videoInfo.setQuality("1");
            videoInfo.setGroupflag(1);
            videoInfo.setStatus_code(200);
        }
        return videoInfo;
    }

    @Override
    public String getOriginDrawable(String origin) {
        return null;
    }


    @Override
    public int getVersionCode() {
        // Reads 107 from the marker interface's name, as PluginMidWare does.
        String[] temp = VersionCode_107.class.getSimpleName().split("_");
        return Integer.valueOf(temp[1]);
    }

    /**
     * The url argument is compared with source names rather than an address: SOURCE_BILIBILI gets
     * a fixed Referer and User-Agent pair, SOURCE_4480 gets a copy of lastHeaders, and every other
     * value gets null.
     */
    @Override
    public Map<String, String> getPlayerHeader(String url) {
        Map<String,String> headers = null;
        if(url.equals(SOURCE_BILIBILI)){
            headers = new HashMap<>();
            headers.put("Referer"," http://www.bilibili.com/");
            headers.put("User-Agent"," Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.104 Safari/537.36");
        }else if(url.equals(SOURCE_4480)) {
            // Copying means the in-place edits of formatHeaders leave lastHeaders unchanged.
            headers = new HashMap<>(lastHeaders);
        }
        return headers;
    }

    /**
     * Like getPlayerHeader, compares its argument with source names; only SOURCE_BILIBILI selects
     * "ANDROID_ORIGIN_PLAYER", all else "FFMPEG".
     */
    @Override
    public String getPlayerType(String url) {
        return (url.equals(SOURCE_BILIBILI)? "ANDROID_ORIGIN_PLAYER":"FFMPEG");
    }

    /**
     * Dispatches on arg[0] as a command name, with arg[1] (and arg[2] for parsing) as operands;
     * fewer than two arguments or an unknown command give null.
     */
    @Nullable
    @Override
    public Object doSomeThing(@NotNull Object... arg) {
        if(arg.length>=2){
            switch (arg[0].toString()){
                case "headers":
                    return formatHeaders(getPlayerHeader(arg[1].toString()));
                case "PLAYER_TYPE":
                    return getPlayerType(arg[1].toString());
                case "source_support":
                    return isSupport(arg[1].toString());
                case "parser": {
                    Integer curVersion = UtilBase.getVersionCode();
                    // A null host version is treated as new enough; a 'parser' call needs both a
                    // URL in arg[1] and a source in arg[2].
                    if(arg.length>=3 && (curVersion == null || curVersion>=minVersion)){
                        return parserOld(arg[1].toString(),arg[2].toString());
                    }
                    // When neither branch returns, as with only two arguments and an acceptable
                    // version, control falls into the 'parserNew' case, which clears lastHeaders
                    // and then falls further down.
                    if(curVersion!=null && curVersion<minVersion){
                        NewVideoInfo videoInfo = new NewVideoInfo();
                        videoInfo.setCode(VideoCode.Companion.getTOO_LOW_VERSION());
                        videoInfo.setError(VideoCode.Companion.errorString(VideoCode.Companion.getTOO_LOW_VERSION()));
                        return videoInfo;
                    }
                }
                // 未处理时继续向下执行
                case "parserNew": {
                    // Clearing here keeps headers from a previous parse from reaching the next
                    // play request through getPlayerHeader.
                    lastHeaders.clear();
                    Integer curVersion = UtilBase.getVersionCode();
                    if (arg.length>=3 && (curVersion == null || curVersion >= minVersion)) {
                        return parserNew(arg[1].toString(), arg[2].toString());
                    }
                    if (curVersion != null && curVersion < minVersion) {
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.setCode(VideoCode.Companion.getTOO_LOW_VERSION());
                        videoInfo.setError(VideoCode.Companion.errorString(VideoCode.Companion.getTOO_LOW_VERSION()));
                        return videoInfo;
                    }
                }
                // When arg[1] is not a NewVideoInfo, control falls on to 'getErrStr' and 'isVip'.
                case "filterQuality":
                    if(arg[1] instanceof NewVideoInfo) {
                        NewVideoInfo videoInfo = (NewVideoInfo)  arg[1];
                        Pair<String,String> pair = Utils.Companion.filterQuality(videoInfo);
                        // If filterQuality picks nothing, the first link of the first result is
                        // used under the quality key "default"; e.g. results [[a, b]] with no pick
                        // give ("default", a).
                        if(pair==null && videoInfo.getResult().size()>0 && videoInfo.getResult().get(0).getPlaylink().size()>0){
                            pair = new Pair<>("default",videoInfo.getResult().get(0).getPlaylink().get(0));
                        }
                        if(pair!=null){
                            // Headers are looked up by the chosen quality key and merged into
                            // lastHeaders, so keys from earlier calls since the last clear remain.
                            Map<String,String> map = getHeaders(videoInfo,pair.getFirst());
                            if(map!=null){
                                lastHeaders.putAll(map);
                            }
                        }
                        return pair;
                    }
                case "getErrStr":
                    if(arg[1] instanceof Integer){
                        return VideoCode.Companion.errorString(Integer.parseInt(arg[1].toString()));
                    }
                case "isVip":
                    if(arg[1] instanceof VideoInfo) {
                        return ((VideoInfo) arg[1]).getIsvip();
                    }
                    break;
                case "getOriginOrder":
                    break;
                default:
                    return null;
            }
            // Reached by 'getOriginOrder' and by any case above whose operand type check fails,
            // all of which end at the break in 'isVip'; the returned order is freshly shuffled.
            return getOriginOrder();
        }
        return null;
    }

    /**
     * Edits the given map in place, replacing each value with one leading space plus its trimmed
     * text, e.g. "  abc " becomes " abc"; putting existing keys only replaces values, so iterating
     * keySet meanwhile is allowed.
     */
    private Map<String, String> formatHeaders(Map<String, String> map) {
        if(map==null) {
            return null;
        }else {
            for(String key : map.keySet()){
                map.put(key,(" "+map.get(key).trim()));
            }
            return map;
        }
    }


    /*---------------功能块-------------------*/
    private NewVideoInfo parserOld(@NotNull String url, @NotNull String source) {
        // Unwraps parserNew's result into the older NewVideoInfo form, passing a null through.
        VideoInfo videoInfo = parserNew(url,source);
        return videoInfo == null? null:videoInfo.getNewVideoInfo();
    }

    /**
     * Each call builds a new extractor for the matched source; sources with no case here, such as
     * SOURCE_TECENT, are only logged and yield null.
     */
    private VideoInfo parserNew(@NotNull String url, @NotNull String source) {
        VideoInfo newVideoInfo = null;
        switch (source) {
            case SOURCE_BILIBILI:
                newVideoInfo = new Bilibili().parse(url);
                break;
            case SOURCE_SOHU:
                newVideoInfo = new Sohu().parse(url);
                break;
            case SOURCE_YOUKU:
                newVideoInfo = new Youku().parse(url);
                break;
            case SOURCE_MANGGUO:
                newVideoInfo = new Mgtv().parse(url);
                break;
            case SOURCE_AIQIYI:
                newVideoInfo = new Iqiyi().parse(url);
                break;
            case SOURCE_PIAN_SO:
                newVideoInfo = new Pianso().parse(url);
                break;
            case SOURCE_QISHI:
                newVideoInfo = new Knight().parse(url);
                break;
            case SOURCE_BDDY:
                newVideoInfo = new BdDy().parse(url);
                break;
            case SOURCE_MOMO:
                newVideoInfo = new M1().parse(url);
                break;
            case SOURCE_KANKANWU:
                newVideoInfo = new Kankanwu().parse(url);
                break;
            case SOURCE_SPPB:
                newVideoInfo = new Sppba().parse(url);
                break;
            case SOURCE_4KWU:
                newVideoInfo = new KkkkMao().parse(url);
                break;
            case SOURCE_QQKP:
                newVideoInfo = new QiQi().parse(url);
                break;
            case SOURCE_MIANBAO:
                newVideoInfo = new MianBao().parse(url);
                break;
            case SOURCE_BBY:
                newVideoInfo = new Babayu().parse(url);
                break;
            case SOURCE_592US:
                newVideoInfo = new Meiju592().parse(url);
                break;
            case SOURCE_4480:
                newVideoInfo = new YY4480().parse(url);
                break;
            case SOURCE_YUNBO:
                newVideoInfo = new JiSu().parse(url);
                break;
            default:
                LogUtil.e("No parser plugin for ", source);
                break;
        }
        // Only a non-null result goes on to concatUrls, which receives the page URL for naming
        // concat files.
        return newVideoInfo!= null? concatUrls(newVideoInfo,url):null;
    }


    /**
     * 多段视频写入 concat 文件，以该文件路径作为播放地址；
     * 单段视频直接使用其地址
     */
    private VideoInfo concatUrls(VideoInfo newVideoInfo, String originUrl) {
        // Play links are rewritten only for a result code of 0 and a known host version above 30;
        // otherwise the info is returned as parsed, and a null version also skips this step.
        if(newVideoInfo.getCode()==0){
            Integer curVersion = UtilBase.getVersionCode();
            if(curVersion!=null && curVersion>30 ) {
                for(VideoInfoResult result: newVideoInfo.getResult())
                {
                    // playlinks holds the parsed segments while playlink holds what the player
                    // gets; a result with no segments keeps its playlink unchanged.
                    if (result.getPlaylinks().size()>1) {
                        String concatStr = Convert.Companion.convertLink(result.getPlaylinks());
                        // Naming by the MD5String of the page URL and the quality keeps one file
                        // per quality, e.g. hash h and quality "hd" give
                        // <filesDir>/concat/h/h_hd.concat.
                        String fileName = FileFunction.MD5String(originUrl)+"_"+result.getQuality()+".concat";

                        String dir = UtilBase.getAppContext().getFilesDir().getAbsolutePath()+ File.separator+"concat"+ File.separator+FileFunction.MD5String(originUrl);
                        File concatFile = new File(dir,fileName);


                        // mkdirs also creates the parent concat directory when it is missing.
                        if(!new File(dir).exists()){
                            new File(dir).mkdirs();
                        }
                        
                        // An older file for the same URL and quality is removed before the new
                        // list is written.
                        if(concatFile.exists()){
                            concatFile.delete();
                        }
                        String target = concatFile.getAbsolutePath();
                        Convert.Companion.writeToFile(target,concatStr);

                        // The player then receives the concat file path as a single address.
                        result.getPlaylink().clear();
                        result.getPlaylink().add(target);
                    }else if (result.getPlaylinks().size()==1){
                        result.getPlaylink().clear();
                        result.getPlaylink().add(result.getPlaylinks().get(0).getUrl());
                    }
                }
            }
        }
        return newVideoInfo;
    }


    /**
     * Expects extra to be a HashMap whose "headers" entry is a Map from quality key to a header
     * Map; any other shape, or a missing quality key, gives null.
     */
    private Map<String,String> getHeaders(NewVideoInfo newVideoInfo, String quality){
        Object extra = newVideoInfo.getExtra();
        Map<String,String> headers = null;
        if((extra instanceof HashMap) && ((HashMap) extra).containsKey("headers")){
            Object object = ((HashMap) extra).get("headers");
            if((object instanceof Map) && ((Map) object).containsKey(quality)){
                object = ((Map) object).get(quality);
                if (object instanceof Map){
                    // The cast is unchecked, so entries are not verified to be strings.
                    headers = (Map<String, String>) object;
                }
            }
        }
        return headers;
    }

    /**
     * Answers whether the name appears in getOriginOrder, so listed sources with no parserNew
     * case, such as SOURCE_TUDOU, still count as supported; the Boolean is returned as an Object.
     */
    private Object isSupport(String source) {
        String[] sources = getOriginOrder();
        Boolean result = false;
        for(String temp : sources){
            if(temp.equals(source)){
                result = true;
                break;
            }
        }
        return result;
    }
}
