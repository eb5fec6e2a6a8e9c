package com.quamevan.player.common;

import com.quamevan.player.common.api.retrofit.RetrofitApi;

public class AppUrls {

    /** The recommend service's list of apps pushed for an app class. */
    public static String appPush(int appClass) {
        return RetrofitApi.baseServiceUrl + "app_push?class=" + appClass + "&channel=" + getChannel();
    }

    /** The app's distribution channel (manifest CHANNEL_NAME). */
    public static String getChannel() {
        return UtilBase.getChannel(UtilBase.getAppContext());
    }
}
