/*
 * Turns a page URL and a source tag into playable video info by handing the parsing to
 * PluginMidWareManager, and maps source tags to 20dp logo drawables. parserWebPage and
 * parserWebPageEx both call parserWebPageDefault, which sets the version flag, rejects null input,
 * then calls pluginParse. parserWebPage also passes a non-null result through filterQuality. The
 * source tag constants come from the plugin manager when the class loads. VideoInfo and
 * VideoInfoResult are plain mutable holders.
 */
package com.quamevan.player.common;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.quamevan.player.common.plugins.NewVideoInfo;
import com.quamevan.player.common.plugins.PluginMidWareManager;

import kotlin.Pair;

public class VideoUtil {

    /**
     * Written only inside the synchronized checkVersion; once true it stays true for the life of
     * the process.
     */
    private static boolean isCheckedVersion = false;

    public static final int SOURCE_FLAG_NORMAL = 0;
    public static final int SOURCE_FLAG_BT = 1;

    /**
     * Set during class loading, so PluginMidWareManager's companion must be usable before
     * VideoUtil is first touched; getOriginDrawable compares against these values.
     */
    public static final String SOURCE_SOHU = PluginMidWareManager.Companion.getSOURCE_SOHU();
    public static final String SOURCE_MANGGUO = PluginMidWareManager.Companion.getSOURCE_MANGGUO();
    public static final String SOURCE_YOUKU = PluginMidWareManager.Companion.getSOURCE_YOUKU();
    public static final String SOURCE_BT_DYG = PluginMidWareManager.Companion.getSOURCE_BT_DYG();
    public static final String SOURCE_BILIBILI = PluginMidWareManager.Companion.getSOURCE_BILIBILI();
    public static final String SOURCE_KANKANWU = PluginMidWareManager.Companion.getSOURCE_KANKANWU();

    /**
     * Synchronized so that concurrent first callers see a single false-to-true change of
     * isCheckedVersion; later calls change nothing.
     */
    private static synchronized void checkVersion() {
        if (!isCheckedVersion) {
            isCheckedVersion = true;
        }
    }

    /**
     * Returns null when either argument is null or pluginParse yields null; only a non-null
     * NewVideoInfo reaches filterQuality, whose Pair is returned unchanged.
     */
    public static Pair<String,String> parserWebPage(String url,String sourceType){

        NewVideoInfo newVideoInfo = parserWebPageDefault(url, sourceType);
        Pair<String, String> filterQuality = null;
        if (newVideoInfo != null) {
            filterQuality = PluginMidWareManager.Companion.filterQuality(newVideoInfo);
        }
        return filterQuality;

    }

    /**
     * Same result as parserWebPageDefault with no quality filtering, for callers that need the
     * whole NewVideoInfo.
     */
    public static NewVideoInfo parserWebPageEx(String url,String type){
        return parserWebPageDefault(url, type);
    }

    /**
     * checkVersion runs before the null check, so even a rejected call sets the flag.
     */
    public static NewVideoInfo parserWebPageDefault(String url, String sourceType) {
        checkVersion();
        if (url == null || sourceType == null)
            return null;
        return PluginMidWareManager.Companion.pluginParse(url, sourceType, false);
    }

    /**
     * Throws NullPointerException when resType is null, because equals is called on it. Known tags
     * pick bundled mipmaps and any other tag is offered to the plugin manager. For example,
     * SOURCE_YOUKU gives ic_youku, while an unknown tag with no plugin drawable ends with
     * ic_video_tv.
     */
    public static Drawable getOriginDrawable(String resType) {
        Drawable drawable;
        if (resType.equals(VideoUtil.SOURCE_SOHU)) {
            drawable = ContextCompat.getDrawable(UtilBase.getAppContext(),
                    R.mipmap.ic_sohu_logo);
            drawable.setBounds(0, 0, DisplayUtil.dp2px(UtilBase.getAppContext(), 20)
                    , DisplayUtil.dp2px(UtilBase.getAppContext(), 20));
        } else if (resType.equals(VideoUtil.SOURCE_BT_DYG)) {
            drawable = ContextCompat.getDrawable(UtilBase.getAppContext(),
                    R.mipmap.ic_dianyinggang);
            drawable.setBounds(0, 0, DisplayUtil.dp2px(UtilBase.getAppContext(), 20)
                    , DisplayUtil.dp2px(UtilBase.getAppContext(), 20));
        } else if (resType.equals(VideoUtil.SOURCE_YOUKU)) {
            drawable = ContextCompat.getDrawable(UtilBase.getAppContext(),
                    R.mipmap.ic_youku);
            drawable.setBounds(0, 0, DisplayUtil.dp2px(UtilBase.getAppContext(), 20)
                    , DisplayUtil.dp2px(UtilBase.getAppContext(), 20));
        } else if (resType.equals(VideoUtil.SOURCE_BILIBILI)) {
            drawable = ContextCompat.getDrawable(UtilBase.getAppContext(),
                    R.mipmap.ic_bilibili);
            drawable.setBounds(0, 0, DisplayUtil.dp2px(UtilBase.getAppContext(), 20)
                    , DisplayUtil.dp2px(UtilBase.getAppContext(), 20));
        } else if (resType.equals(VideoUtil.SOURCE_MANGGUO)) {
            drawable = ContextCompat.getDrawable(UtilBase.getAppContext(),
                    R.mipmap.ic_mangguo);
            drawable.setBounds(0, 0, DisplayUtil.dp2px(UtilBase.getAppContext(), 20)
                    , DisplayUtil.dp2px(UtilBase.getAppContext(), 20));
        } else {
            drawable = PluginMidWareManager.Companion.getOriginDrawable(resType);
        }
        // Fallback for tags the plugin manager has no drawable for, or a resource that did not
        // resolve.
        if (drawable == null) drawable = ContextCompat.getDrawable(UtilBase.getAppContext(), R.drawable.ic_video_tv);
        // Gives every result the same 20dp square bounds, including plugin and fallback drawables
        // that the branches above did not size.
        if (drawable != null) {
            drawable.setBounds(0, 0, DisplayUtil.dp2px(UtilBase.getAppContext(), 20)
                    , DisplayUtil.dp2px(UtilBase.getAppContext(), 20));
        }
        return drawable;
    }

    /**
     * Mutable holder for a status code, a play link result, a quality label and a group flag;
     * setters do no checks.
     */
    public static class VideoInfo {
        private int groupflag;
        private int status_code;
        private VideoInfoResult result;
        private String quality;

        public int getStatus_code() {
            return status_code;
        }

        public void setStatus_code(int status_code) {
            this.status_code = status_code;
        }

        public VideoInfoResult getResult() {
            return result;
        }

        public void setResult(VideoInfoResult result) {
            this.result = result;
        }

        public String getQuality() {
            return quality;
        }

        public int getGroupflag() {
            return groupflag;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setGroupflag(int groupflag) {
            this.groupflag = groupflag;
        }
    }

    public static class VideoInfoResult {

        private String playlink;

        public VideoInfoResult(String playlink) {
            this.playlink = playlink;
        }

        public void setPlaylink(String playlink) {
            this.playlink = playlink;
        }

        public String getPlaylink() {
            return playlink;
        }
    }

}
