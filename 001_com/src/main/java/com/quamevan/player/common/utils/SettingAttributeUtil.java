/*
 * Reads and writes player settings in a single SharedPreferences file through
 * SharedPreferencesUtil and the application context from UtilBase. Each setting has a paired
 * getter and setter keyed by a private string constant, and each getter passes a default that is
 * used when nothing is stored yet. The int constants are the values stored for codec, aspect ratio
 * and render type.
 */
package com.quamevan.player.common.utils;

import com.quamevan.player.common.SharedPreferencesUtil;
import com.quamevan.player.common.UtilBase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SettingAttributeUtil {
    /**
     * Values for setMediaCodec; getMediaCodec returns MEDIA_CODEC_HARD when nothing is stored.
     */
    public final static int MEDIA_CODEC_SOFT = 0;
    public final static int MEDIA_CODEC_HARD = 1;
    /**
     * Values for setAspectPortion; getAspectPortion defaults to AR_ASPECT_FIT_PARENT.
     */
    public final static int AR_ASPECT_FIT_PARENT = 0;
    public final static int AR_ASPECT_FILL_PARENT = 1;
    public final static int AR_ASPECT_WRAP_CONTENT = 2;
    public final static int AR_MATCH_PARENT = 3;
    public final static int AR_16_9_FIT_PARENT = 4;
    public final static int AR_4_3_FIT_PARENT = 5;
    /**
     * Values for setDefaultRender; getDefaultRender defaults to RENDER_SURFACE_VIEW.
     */
    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;
    //单个媒体播放失败自动切换其它媒体源继续播放
    public static boolean isAutomaticSwitchingSource = true;
    //自动跳过片头片尾
    public static boolean isSkipOverHeadAndTailAuto = true;
    //启动应用自动播放
    public static boolean isStartAuto = false;
    //自动播放下一集
    public static boolean isPlayNext = true;
    //播放受保护文件 Toast提示
    public static Boolean showProtectTip = true;
    /**
     * Every key below lives in this one preferences file, so renaming a key or the file name
     * leaves saved values unreachable and the getters fall back to their defaults.
     */
    private static final String sharedPFFileName = "SharedPSettingAttribute";
    private static final String autoSwitchResource = "auto_switch_resource";
    private static final String skipOverHeadAndTail = "skip_over_head_and_tail";
    private static final String startAuto = "start_app_auto";
    private static final String ipAttribute = "ip_attribute";
    private static final String aspect_portion = "aspect_portion";
    private static final String platNext = "automate_play_next_episode";
    /**
     * Key for the render type; unlike the other keys it is not final, and it shares its name with
     * the annotation declared at the end of the class.
     */
    private static String renderType = "render_type";
    private static final String media_codec = "media_codec";

    public static void setMediaCodec(int value) {
        SharedPreferencesUtil.instance(sharedPFFileName).saveData(UtilBase.getAppContext(), media_codec, value);
    }

    public static int getMediaCodec() {
        return SharedPreferencesUtil.instance(sharedPFFileName).getData(UtilBase.getAppContext(), media_codec, MEDIA_CODEC_HARD);
    }

    public static void setAspectPortion(int value) {
        SharedPreferencesUtil.instance(sharedPFFileName).saveData(UtilBase.getAppContext(), aspect_portion, value);
    }

    public static int getAspectPortion() {
        return SharedPreferencesUtil.instance(sharedPFFileName).getData(UtilBase.getAppContext(), aspect_portion, AR_ASPECT_FIT_PARENT);
    }

    @renderType
    public static int getDefaultRender() {
        return SharedPreferencesUtil.instance(sharedPFFileName).getData(UtilBase.getAppContext(), renderType, RENDER_SURFACE_VIEW);
    }

    public static void setDefaultRender(@renderType int mRenderType) {
        SharedPreferencesUtil.instance(sharedPFFileName).saveData(UtilBase.getAppContext(), renderType, mRenderType);
    }

    /**
     * The public static fields above act only as defaults here: reading a stored value never
     * updates them, and reassigning a field changes what the getter returns while nothing is
     * stored.
     */
    public static Boolean getIsSwitchSourcePlayFailAuto() {
        return SharedPreferencesUtil.instance(sharedPFFileName).getData(UtilBase.getAppContext(), autoSwitchResource, isAutomaticSwitchingSource);
    }

    public static void setIsSwitchSourcePlayFailAuto(Boolean setting) {
        SharedPreferencesUtil.instance(sharedPFFileName).saveData(UtilBase.getAppContext(), autoSwitchResource, setting);
    }

    public static Boolean getIsSkipOverHeadAndTailAuto() {

        return SharedPreferencesUtil.instance(sharedPFFileName).getData(UtilBase.getAppContext(), skipOverHeadAndTail, isSkipOverHeadAndTailAuto);
    }

    public static void setIsSkipOverHeadAndTailAuto(Boolean setting) {
        SharedPreferencesUtil.instance(sharedPFFileName).saveData(UtilBase.getAppContext(), skipOverHeadAndTail, setting);
    }

    public static Boolean getIsStartAuto() {
        return SharedPreferencesUtil.instance(sharedPFFileName).getData(UtilBase.getAppContext(), startAuto, isStartAuto);
    }

    public static void setIsStartAuto(Boolean setting) {
        SharedPreferencesUtil.instance(sharedPFFileName).saveData(UtilBase.getAppContext(), startAuto, setting);
    }

    public static boolean getIsPlayNextAuto() {
        return SharedPreferencesUtil.instance(sharedPFFileName).getData(UtilBase.getAppContext(), platNext, isPlayNext);
    }

    public static void setIsPlayNextAuto(boolean setting) {
        SharedPreferencesUtil.instance(sharedPFFileName).saveData(UtilBase.getAppContext(), platNext, setting);
    }

    /**
     * Returns an empty string when no address has been stored.
     */
    public static String getIpStr() {
        return SharedPreferencesUtil.instance(sharedPFFileName).getData(UtilBase.getAppContext(), ipAttribute, "");
    }

    public static void setIpStr(String ip) {
        SharedPreferencesUtil.instance(sharedPFFileName).saveData(UtilBase.getAppContext(), ipAttribute, ip);
    }

    /**
     * Marker annotation with no members, kept only in source and used on the render getter and
     * setter; it does not restrict which int values are accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface renderType {
    }
}
