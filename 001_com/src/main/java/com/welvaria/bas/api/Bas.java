/*
 * Static entry point that sets up the SDK once per process and keeps the app id and access token
 * for later requests. init runs the hot-fix manager, an optional crash handler and BasDelegate
 * setup, then records the credentials and marks itself done. In a remote service process it does
 * nothing and leaves the SDK uninitialised. The test-URL flag starts from the build config and can
 * be switched later.
 */
package com.welvaria.bas.api;

import android.app.Application;
import android.support.annotation.NonNull;

import com.welvaria.bas.BuildConfig;
import com.welvaria.bas.util.CrashHandler;
import com.welvaria.bas.util.LogUtils;
import com.welvaria.bas.util.RequestUtils;
import com.welvaria.bas.util.StatisticsUtils;
import com.welvaria.bas.util.Utils;
import com.gm88.gmhotfix.HotFixManager;

/**
 * Sdk入口类，Sdk初始化 初始化申请的资源
 */

public final class Bas {

    public static boolean isAdTrackImpl = true; //广告事件上报是否使用默认实现
    private static final String TAG = "Bas";
    /**
     * Guards against a second init; exit does not clear it, so the SDK cannot be set up again in
     * the same process.
     */
    private static boolean mIsInit = false;
    private static boolean isTestUrl = false;
    private static int sAppId;
    private static String sAccessToken;

    public static void init(@NonNull Application application, int appId, @NonNull String accessToken) {
        init(application, appId, accessToken, false);
    }

    public static void init(@NonNull Application application, int appId, @NonNull String accessToken, boolean isDebug) {
        init(application, appId, accessToken, isDebug, true);
    }

    public static void init(@NonNull Application application, int appId, @NonNull String accessToken, boolean isDebug, boolean isCatchException) {
        if (mIsInit) {
            LogUtils.d(TAG, "请不要重复初始化！！！");
            return;
        }

        // Set before the remote-process check, so it takes effect even where init stops early.
        Bas.isTestUrl = BuildConfig.isTestUrl;

        // 远程服务进程中不做初始化
        if (!Utils.CheckIsRemoteService(application)) {

            // Any Throwable from the hot-fix setup is caught and only logged, so a missing patch
            // does not stop init.
            try {
                HotFixManager.getInstance().onCreate(application, UrlConfig.getHOTFIX_PATCHB_URL(), "1.2.3", String.valueOf(appId));
            } catch (Throwable e) {
                LogUtils.d(TAG, "没有热更包");
            }

            if (isCatchException)
                CrashHandler.getInstance().setDefaultUnCachExceptionHandler(application);

            BasDelegate.init(application, isDebug);

            Bas.sAppId = appId;
            Bas.sAccessToken = accessToken;

            // Set last: if a step above throws out of init, the flag stays false and a later init
            // starts over.
            mIsInit = true;
        }
    }

    public static void exit() {
        BasDelegate.exit();
    }

    public static boolean isInit() {
        return mIsInit;
    }

    public static int getAppId() {
        return sAppId;
    }

    public static String getAccessToken() {
        return sAccessToken;
    }

    public static void setIsTestUrl(boolean isTestUrl) {
        Bas.isTestUrl = isTestUrl;
        // Switching the flag also resets RequestUtils and StatisticsUtils.
        RequestUtils.reset();
        StatisticsUtils.reset();
    }

    public static boolean getIsTestUrl() {
        return Bas.isTestUrl;
    }

}
