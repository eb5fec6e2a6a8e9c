/*
 * Picks a site-specific extractor for a source name and adapts its result to the older interfaces.
 * parserNew matches the source against the SOURCE_ constants, parserOld turns that VideoInfo into
 * a NewVideoInfo, and parse keeps one quality chosen by Utils.filterQuality and wraps its link in
 * a VideoUtil.VideoInfo. doSomeThing is a string-keyed dispatcher that exposes these steps, along
 * with player type, headers and origin order, through an Object-based interface. No state is kept
 * between calls, because each call builds new extractor instances.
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

public class PluginMidWareApi2 extends BasePluginDefault{
    /**
     * Source names are compared by exact string equality in parserNew, getOriginOrder, isSupport
     * and the player helpers, so a caller's source string must equal one of these values exactly.
     */
    static final String SOURCE_SOHU="搜狐";
    static final String SOURCE_MANGGUO="芒果";
    static final String SOURCE_BILIBILI="哔哩哔哩";
    static final String SOURCE_YOUKU="优酷";
    static final String SOURCE_TUDOU="土豆";
    static final String SOURCE_BT_DYG="电影港";
    static final String SOURCE_AIQIYI="爱奇艺";
    static final String SOURCE_TECENT="腾讯";
    static final String SOURCE_MIANBAO="面包网";
    static final String SOURCE_DYTT="电影天堂";
    static final String SOURCE_QISHI="骑士电影";
    static final String SOURCE_BEST_TV="百事通";
    static final String SOURCE_MOMO="馍馍电影";
    static final String SOURCE_KANKANWU="看看屋";
    static final String SOURCE_SPPB="搜片片吧";
    static final String SOURCE_BDDY="哔嘀影视";
    static final String SOURCE_4KWU="4K屋";
    static final String SOURCE_QQKP="琪琪看片";
    static final String SOURCE_PIAN_SO="片搜网";
    static final String SOURCE_BBY="巴巴鱼";
    static final String SOURCE_592US="592美剧";

    /**
     * Tiers of 3, 5, 6 and 7 names give 21 entries, and every declared source appears exactly
     * once. Indices 0-2 and 14-20 are fixed on every call, while 3-7 and 8-13 are reshuffled on
     * each call, including calls through doSomeThing.
     */
    @Override
    public String[] getOriginOrder() {
        List<String> playOrder=new ArrayList<>();
        List<String> mjt1_origin=new ArrayList<>();
        List<String> mjt2_origin=new ArrayList<>();
        List<String> mjt3_origin=new ArrayList<>();
        List<String> mjt4_origin=new ArrayList<>();

        mjt1_origin.add(SOURCE_MANGGUO);
        mjt1_origin.add(SOURCE_BILIBILI);
        mjt1_origin.add(SOURCE_YOUKU);

        mjt2_origin.add(SOURCE_SOHU);
        mjt2_origin.add(SOURCE_KANKANWU);
        mjt2_origin.add(SOURCE_QISHI);
        mjt2_origin.add(SOURCE_4KWU);
        mjt2_origin.add(SOURCE_BBY);

        mjt3_origin.add(SOURCE_QQKP);
        mjt3_origin.add(SOURCE_PIAN_SO);
        mjt3_origin.add(SOURCE_MOMO);
        mjt3_origin.add(SOURCE_SPPB);
        mjt3_origin.add(SOURCE_BDDY);
        mjt3_origin.add(SOURCE_592US);

        mjt4_origin.add(SOURCE_BT_DYG);
        mjt4_origin.add(SOURCE_DYTT);
        mjt4_origin.add(SOURCE_MIANBAO);
        mjt4_origin.add(SOURCE_TECENT);
        mjt4_origin.add(SOURCE_AIQIYI);
        mjt4_origin.add(SOURCE_TUDOU);
        mjt4_origin.add(SOURCE_BEST_TV);

        // first and last groups keep their order, the middle groups are shuffled
        Collections.shuffle(mjt2_origin);
        Collections.shuffle(mjt3_origin);
        playOrder.addAll(mjt1_origin);
        playOrder.addAll(mjt2_origin);
        playOrder.addAll(mjt3_origin);
        playOrder.addAll(mjt4_origin);

        // Copying into a plain array keeps the shuffled order; the array length equals the list
        // size (21).
        int player_num=playOrder.size();
        String[] temp=new String[player_num];
        for(int i=0;i<player_num;i++)
        {
            temp[i]=playOrder.get(i);
        }
        return temp;
    }

    /**
     * Null is returned in two cases: when no extractor ran or it produced nothing, and when
     * filterQuality picks no quality. Only the first case is logged.
     */
    @Override
    public VideoUtil.VideoInfo parse(@NotNull String url, @NotNull String source){
        NewVideoInfo o= parserOld(url,source);
        if(o==null)
            LogUtil.e("Plugin failed parser", source);
        return o!=null?pickOldVideoInfo(o):null;
    }

    /**
     * Only the link chosen by filterQuality (the second element of the pair) is kept. It is
     * reported with a fixed quality "1", group flag 1 and status code 200, whichever quality was
     * actually picked.
     */
    private VideoUtil.VideoInfo pickOldVideoInfo(NewVideoInfo o){
        Pair<String, String> qual=Utils.Companion.filterQuality(o);
        VideoUtil.VideoInfo result=null;
        if(qual!=null)
        {
            result=new VideoUtil.VideoInfo();
            VideoUtil.VideoInfoResult videoInfoResult=new VideoUtil.VideoInfoResult(qual.getSecond());
            result.setResult(videoInfoResult);
            result.setQuality("1");
            result.setGroupflag(1);
            result.setStatus_code(200);
        }
        return result;
    }

    /**
     * No icon is provided for any origin.
     */
    @Override
    public String getOriginDrawable(String origin_name) {
        return null;
    }

    @Override
    public int getVersionCode() {
        // Same derivation as in PluginMidWare: the suffix of the interface name yields 62.
        final String code=VersionCode_62.class.getSimpleName().split("_")[1];
        return Integer.valueOf(code);
    }

    /**
     * Only SOURCE_BILIBILI gets headers: a Referer of that site's home page and a fixed
     * desktop-browser User-Agent. Every other source gets null rather than an empty map, so
     * callers must handle null.
     */
    @Override
    public Map<String, String> getPlayerHeader(String source) {
        Map<String ,String > headers=null;
        if(source.equals(SOURCE_BILIBILI)) {
            headers = new HashMap<String, String>();
            headers.put("Referer", "http://www.bilibili.com/");
            headers.put("User-Agent","Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_5) AppleWebKit/537.36 (KHTML, like Gecko)" +
                    " Chrome/59.0.3071.104 Safari/537.36");
        }
        return headers;
    }

    /**
     * Every source plays with "FFMPEG" except SOURCE_BILIBILI, which gets "ANDROID_ORIGIN_PLAYER".
     */
    @Override
    public String getPlayerType(String source) {
        String type="FFMPEG";
        if(source.equals(SOURCE_BILIBILI))
            type="ANDROID_ORIGIN_PLAYER";
        return type;
    }

    /**
     * The text of arg[0] selects the operation and arg[1], plus arg[2] for the parser keys, is the
     * operand. Fewer than two arguments returns null, even for getOriginOrder, which ignores
     * arg[1]. An unknown key reaches default and returns null. Example: ("PLAYER_TYPE",
     * SOURCE_SOHU) returns "FFMPEG".
     */
    @Nullable
    @Override
    public Object doSomeThing(@NotNull Object... arg) {
        if(arg.length<2)
            return null;
        switch (arg[0].toString())
        {
            case "source_support":
                // The answer is a Boolean boxed as Object, true for only four sources.
                return isSupport(arg[1].toString());
            case "PLAYER_TYPE":
                return getPlayerType(arg[1].toString());
            case "headers":
                return getPlayerHeader(arg[1].toString());
            case "parser":
                if(arg.length>=3)
                    return parserOld(arg[1].toString(),arg[2].toString());
            case "parserNew":
                if(arg.length>=3)
                    return parserNew(arg[1].toString(),arg[2].toString());
            case "filterQuality":
            {
                // If filterQuality chooses nothing but the first result has at least one link,
                // that first link is returned paired with a fixed label, so a playable link is
                // still offered.
                if(arg[1] instanceof NewVideoInfo){
                    NewVideoInfo newVideoInfo=(NewVideoInfo) arg[1];
                    Object r=Utils.Companion.filterQuality(newVideoInfo);
                    if(r==null&&newVideoInfo.getResult().size()>0&&newVideoInfo.getResult().get(0).getPlaylink().size()>0)
                    {
                        r=new Pair("标准",newVideoInfo.getResult().get(0).getPlaylink().get(0));
                    }
                    return r;
                }
            }
            case "getErrStr":
            {
                // arg[1] must already be an Integer; its text is parsed back to an int for
                // VideoCode.errorString.
                if(arg[1] instanceof Integer){
                    return VideoCode.Companion.errorString(Integer.parseInt(arg[1].toString()));
                }
            }
            case "isVip":
            {
                if(arg[1] instanceof VideoInfo)
                    return ((VideoInfo) arg[1]).getIsvip();
            }
            case "getOriginOrder":
            {
                return getOriginOrder();
            }
            default:
                return null;
        }
    }

    /**
     * 兼容逻辑 将新接口的解析结果转换为旧的 NewVideoInfo
     * */
    private NewVideoInfo parserOld(@NotNull String url, @NotNull String source){
        VideoInfo temp=parserNew(url, source);
        // A null from parserNew, including the null for an unknown source, passes through as null
        // without calling getNewVideoInfo.
        return temp==null?null:temp.getNewVideoInfo();
    }

    /**
     * The extractor is chosen by exact match on source, and its VideoInfo is returned unchanged
     * except for SOURCE_BILIBILI. Of the 21 declared sources, 16 have a case here. SOURCE_TUDOU,
     * SOURCE_BT_DYG, SOURCE_TECENT, SOURCE_DYTT and SOURCE_BEST_TV reach default, are logged and
     * yield null.
     */
    private VideoInfo parserNew(@NotNull String url, @NotNull String source)
    {
        VideoInfo res=null;
        switch (source)
        {
            case SOURCE_BILIBILI:
            {
                res=new Bilibili().parse(url);
                // Only a result with code 0 has its links rewritten; other codes are returned as
                // the extractor produced them.
                if(res.getCode()==0){
                    Integer in=UtilBase.getVersionCode();
                    // newer app versions play each quality through a local concat file of its links
                    if(in!=null&&in>30){
                        for(VideoInfoResult v:res.getResult())
                        {
                            String content= Convert.Companion.convertLink(v.getPlaylinks());
                            // The MD5 of the page url names both the per-video directory and each
                            // file, so the same url always maps to the same paths. Each quality
                            // gets its own file, for example
                            // files/concat/<md5>/<md5>_<quality>.concat.
                            String md5= FileFunction.MD5String(url);
                            String filename=md5+"_"+v.getQuality()+".concat";
                            String concat_dir= UtilBase.getAppContext().getFilesDir().getAbsolutePath()+ File.separator+"concat"+File.separator+md5;
                            File concat_file=new File(concat_dir,filename);
                            // mkdirs creates any missing parent directories before the file is
                            // written.
                            if(!new File(concat_dir).exists())
                                new File(concat_dir).mkdirs();
                            // A file left from an earlier parse of the same url and quality is
                            // removed so the new content replaces it.
                            if(concat_file.exists())
                                concat_file.delete();
                            String concat_file_path=concat_file.getAbsolutePath();
                            Convert.Companion.writeToFile(concat_file_path, content);
                            // After this, each quality's playlink list holds exactly one entry,
                            // the concat file path, in place of the original stream links.
                            v.getPlaylink().clear();
                            v.getPlaylink().add(concat_file_path);
                        }
                    }
                }

            }
            break;
            case SOURCE_SOHU:
            {
                res=new Sohu().parse(url);
            }
            break;
            case SOURCE_MANGGUO:
            {
                res=new Mgtv().parse(url);
            }
            break;
            case SOURCE_AIQIYI:
            {
                res=new Iqiyi().parse(url);
            }
            break;
            case SOURCE_YOUKU:
            {
                res=new Youku().parse(url);
            }
            break;
            case SOURCE_PIAN_SO:
            {
                res=new Pianso().parse(url);
            }
            break;
            case SOURCE_QISHI:
            {
                res=new Knight().parse(url);
            }
            break;
            case SOURCE_BDDY:
            {
                res=new BdDy().parse(url);
            }
            break;
            case SOURCE_MOMO:
            {
                res=new M1().parse(url);
            }
            break;
            case SOURCE_KANKANWU:
            {
                res=new Kankanwu().parse(url);
            }
            break;
            case SOURCE_SPPB:
            {
                res=new Sppba().parse(url);
            }
            break;
            case SOURCE_4KWU:
            {
                res=new KkkkMao().parse(url);
            }
            break;
            case SOURCE_QQKP:
            {
                res=new QiQi().parse(url);
            }
            break;
            case SOURCE_MIANBAO:
            {
                res=new MianBao().parse(url);
            }
            break;
            case SOURCE_BBY:
            {
                res=new Babayu().parse(url);
            }
            break;
            case SOURCE_592US:
            {
                res=new Meiju592().parse(url);
            }
            break;
            default:
            {
                LogUtil.e("No parser plugin for ", source);
            }
        }
        return res;
    }
    /**
     * True only for SOURCE_SOHU, SOURCE_YOUKU, SOURCE_BILIBILI and SOURCE_MANGGUO; every other
     * name, including sources parserNew can handle, gives false.
     */
    private Object isSupport(String arg1){
        return (arg1.equals(SOURCE_SOHU)||
                arg1.equals(SOURCE_YOUKU)||
                arg1.equals(SOURCE_BILIBILI)||
                arg1.equals(SOURCE_MANGGUO));
    }
}
