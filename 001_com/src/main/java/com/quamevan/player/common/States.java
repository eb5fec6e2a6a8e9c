/*
 * Holds static values shared across the app: addresses for ad settings, help pages and images,
 * plus a few mutable flags and values that other code reads and writes. Nothing here synchronizes
 * access, so the mutable fields are plain shared globals.
 */
package com.quamevan.player.common;

public class States {

    // 当前是否在清除状态中
    public static boolean isCleanDilogShowing = false;
    /**
     * Non-final even though it holds a fixed file name, so any code can reassign it.
     */
    public static String spFileNameForUrgeUpdate = "sp_file_urge_update";
    // 广告收听状态
    public static final String
            advertise_open_state_mobile = "https://assets.example/api/ad_1.4.7/ad_settings_mobile.json",
            advertise_open_state_hd = "https://assets.example/api/ad_1.4.7/ad_settings_hd.json",
            advertise_open_state_tv = "https://assets.example/api/ad_1.4.7/ad_settings_tv.json";


    /**
     * The audit settings address exists only for mobile, while mobile, hd and tv each have a
     * regular settings address.
     */
    public static final String advertise_open_state_audit = "https://assets.example/api/audit/ad_settings_mobile.json";


    // 显示/隐藏搜索框，Handler的action type
    public static final Integer ACTION_TYPE_SLIDE = 1, ACTION_TYPE_FILTER = 2;

    // 获取ip
    public static final String pareseIpUrl = "http://2018.ip138.com/ic.asp";

    // help data
    public static final String help_webview_url = "http://help.example/help/wmplayer_mobile_help.htm";
    /**
     * The help pages are a regular mobile page, an audit page and a page about installing on TV.
     */
    public static final String help_webview_url_audit = "http://help.example/help/audit_mobile_help.htm";
    public static final String help_install_tv_url = "http://help.example/help/help_install_tv.html";

    // 图片资源
    public static final String
            url_follow_me = "http://assets.example/contact/follow_me_new.jpg",
            url_get_mobile = "http://assets.example/contact/get_mobile_new.png",
            url_get_mobile_audit = "https://assets.example/contact/audit/img_user_share_mobile.png",
            url_get_mobile_guanfang = "https://assets.example/contact/img_user_share_mobile.png",
            url_get_mobile_hd = "https://assets.example/contact/img_user_share_hd.png",
            url_get_mobile_soso = "https://assets.example/contact/img_user_share_soso.png",
            url_search_no_data_get_mobile = "https://assets.example/contact/img_search_no_data_get_mobile.png",

    url_get_qqgroup_info = "http://assets.example/contact/contact_qq_group.json",
            url_get_qqgroup_info_audit = "https://assets.example/contact/audit/contact_qq_group.json",
            url_get_share_base_info = "https://assets.example/contact/share_info.json",
                url_get_share_base_info_audit = "https://assets.example/contact/audit/share_info.json",
            url_get_share_base_info_hd = "https://assets.example/contact/share_info_hd.json",
            url_qq_group = "http://assets.example/contact/qqgroup_tv_new.png";

    /**
     * Any code that splits text on this separator must use the same three characters that joined
     * it.
     */
    public static final String strSearchMatchSeparator = "###";
    /**
     * Empty until code elsewhere assigns a token.
     */
    public static String strDeviceToken = "";
    /**
     * The boxed Boolean starts as false, so unboxing it cannot hit null unless null is assigned
     * later.
     */
    public static Boolean bReceivedBootMessage = false;

    // 设置下载的apk路径
    public static String savePath = "";

    // 设置清除对话框是否在显示
    public static void setIsCleanDilogShowing(boolean show) {
        // Writes the same public field that callers can also set directly, and the getter below
        // reads it.
        isCleanDilogShowing = show;
    }

    public static boolean getIsCleanDilogShowing() {
        return isCleanDilogShowing;
    }

}
