/*
 * Holds process-wide static state for the app: the application Context, a debug flag, the activity
 * classes each screen is registered under, and lazily cached package, version, channel and device
 * values. Startup code calls setAppContext first and then the various setters, because most
 * getters here read appContext and throw if it is unset. Other code then looks up a registered
 * class by its getter and hands it to startActivity or startActivityWithStickyEvent, which build
 * and fire the Intent. Cached values are filled on first use and reused after that; a few are
 * retried while they still hold a sentinel or null.
 */
package com.quamevan.player.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;

import com.quamevan.player.BaseApplicationInterface;
import com.quamevan.player.activity.BaseActivity;
import com.quamevan.player.common.api.retrofit.RetrofitClient;
import com.quamevan.player.common.api.retrofit.RetrofitService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 工具类
 */
public class UtilBase {

    /**
     * Set through setAppContext; getPackageName, getVersionName, getDeviceInfo and the other
     * package lookups dereference it without a null check.
     */
    private static Context appContext;
    /**
     * Three states: null means not yet known, and isDebug() reports false in that case.
     */
    private static Boolean isDebug;
    private static BaseApplicationInterface applicationInterface;
    private static Class<? extends BaseActivity> homeActivityClass; //主页

    /**
     * Each activity-class field stays null until its setter runs, and its getter returns that null
     * unchanged, so callers must register a class before launching it.
     */
    private static Class<? extends BaseActivity> appActivityClass;
    private static Class<? extends BaseActivity> clinkActivityClass;
    private static Class<? extends BaseActivity> filmSeriesActivityClass;
    private static Class<? extends BaseActivity> downloadFilmMoreActivityClass;
    private static Class<? extends BaseActivity> aboutActivityClass;
    private static Class<? extends BaseActivity> disclaimerActivityClass;//disclaimer
    private static Class<? extends BaseActivity> settingsActivityClass;//setting
    private static Class<? extends BaseActivity> myFavoriteActivityClass;//my favorite
    private static Class<? extends BaseActivity> myActivityClass;
    private static Class<? extends BaseActivity> webActivityClass;
    private static Class<? extends BaseActivity> downloadHistoryActivityClass;
    private static Class<? extends BaseActivity> playHistoryActivityClass;
    private static Class<? extends BaseActivity> searchByKeywordsActivityClass;
    private static Class<? extends BaseActivity> filterActivityClass;
    private static Class<? extends BaseActivity> videoCacheActivityClass;
    private static Class<? extends BaseActivity> channelDetailActivityClass;
    private static Class<? extends BaseActivity> auditActivityClass;
    private static Class<? extends BaseActivity> discoveryDetailActivityClass;
    private static Class<? extends BaseActivity> tvVideoSynopsisActivityClass;
    private static Class<? extends BaseActivity> rankingTvActivityClass;
    private static Class<? extends BaseActivity> myUpdateActivityClass;//my update
    private static Class<? extends BaseActivity> purePlayerActivityClass;

    public static Class<? extends BaseActivity> getAuditActivityClass() {
        return auditActivityClass;
    }

    public static void setAuditActivityClass(Class<? extends BaseActivity> auditActivityClass) {
        UtilBase.auditActivityClass = auditActivityClass;
    }

    /**
     * Cached device identifiers, filled on the first getDeviceInfo or getImei call that returns a
     * non-null value.
     */
    private static String macAddress;
    private static String vid;
    private static String imei;
    private static String channel;
    private static String packageName;
    /**
     * Guards mIsTVPackage so the package-name comparison in isTVPackage runs only once per
     * process.
     */
    private static boolean mIsInitTV = false;
    private static boolean mIsTVPackage = false;

    /**
     * Null until getVersionCode succeeds, so a failed lookup is retried on the next call.
     */
    private static Integer versionCode;
    private static String versionName;

    /**
     * Stored and returned as-is; nothing in this class calls it.
     */
    private static BaseActivity.BaseInteractive showChannelDetailInteractive;

    private static Class<? extends BaseActivity> playActivityClass;

    public static Class<? extends BaseActivity> getHomeActivityClass() {
        return homeActivityClass;
    }

    public static void setHomeActivityClass(Class<? extends BaseActivity> homeActivityClass) {
        UtilBase.homeActivityClass = homeActivityClass;
    }

    public static void setAppActivityClass(Class<? extends BaseActivity> appActivityClass) {
        UtilBase.appActivityClass = appActivityClass;
    }

    public static void setAboutActivityClass(Class<? extends BaseActivity> aboutActivityClass) {
        UtilBase.aboutActivityClass = aboutActivityClass;
    }

    public static void setDisclaimerActivityClass(Class<? extends BaseActivity> disclaimerActivityClass) {
        UtilBase.disclaimerActivityClass = disclaimerActivityClass;
    }

    public static void setSettingsActivityClass(Class<? extends BaseActivity> settingsActivityClass) {
        UtilBase.settingsActivityClass = settingsActivityClass;
    }

    public static void setMyFavoriteActivityClass(Class<? extends BaseActivity> myFavoriteActivityClass) {
        UtilBase.myFavoriteActivityClass = myFavoriteActivityClass;
    }

    public static void setMyActivityClass(Class<? extends BaseActivity> myActivityClass) {
        UtilBase.myActivityClass = myActivityClass;
    }

    public static Class<? extends BaseActivity> getClinkActivityClass() {
        return clinkActivityClass;
    }

    public static void setClinkActivityClass(Class<? extends BaseActivity> clinkActivityClass) {
        UtilBase.clinkActivityClass = clinkActivityClass;
    }

    public static void setDownloadFilmSeriesClass(Class<? extends BaseActivity> filmSeriesActivityClass) {
        UtilBase.filmSeriesActivityClass = filmSeriesActivityClass;
    }

    public static Class<? extends BaseActivity> getDownloadFilmSeriesClass() {
        return filmSeriesActivityClass;
    }

    public static void setDownloadFilmMoreClass(Class<? extends BaseActivity> downloadFilmMoreActivityClass) {
        UtilBase.downloadFilmMoreActivityClass = downloadFilmMoreActivityClass;
    }

    public static Class<? extends BaseActivity> getDownloadFilmMoreClass() {
        return downloadFilmMoreActivityClass;
    }

    /**
     * Reads the CHANNEL_NAME manifest meta-data once and caches it. When the key is missing,
     * "1999" is returned but channel stays null, so the lookup runs again next time. The lookup
     * always uses the stored app context rather than the argument.
     */
    public static synchronized String getChannel(Context context) {
        if (!TextUtil.isEmpty(channel)) {
            return channel;
        }
        channel = getMetaData(getAppContext(), "CHANNEL_NAME");
        if (channel == null) {
            return "1999";
        }
        return channel;
    }

    /**
     * Also seeds the debug flag from the manifest, unless setIsDebug already gave it a value.
     */
    public static void setAppContext(Context appContext) {
        UtilBase.appContext = appContext;
        syncIsDebug(UtilBase.appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * ad_dl cache path 外设 apk cache dir
     * @return path of the first external "ad_dl" files dir, or null
     */
    @Nullable
    public static String getAdDlSdcard() {
        // The first entry is the primary external storage; an entry can be null while that storage
        // is unavailable, hence the check before using it.
        File[] cacheFolder = ContextCompat.getExternalFilesDirs(appContext, "ad_dl");
        if (cacheFolder.length > 0 && cacheFolder[0] != null) {
            return cacheFolder[0].getAbsolutePath();
        }
        return null;
    }

    public static boolean isDebug() {
        return isDebug != null && isDebug;
    }

    public static void setIsDebug(Boolean isDebug) {
        UtilBase.isDebug = isDebug;
    }

    /**
     * Only fills isDebug when it is still null, so a value from setIsDebug takes priority. A null
     * ApplicationInfo yields false.
     */
    public static void syncIsDebug(Context context) {
        if (isDebug == null && context != null) {
            isDebug = context.getApplicationInfo() != null && ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }

    @Nullable
    public static String getMetaData(Context context, @NotNull String key) {
        try {
            // The package name comes from getPackageName(), not from context, so appContext must
            // already be set.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(getPackageName(), 128);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                Object value = applicationInfo.metaData.get(key);
                if (value != null) {
                    // Any meta-data type is converted to a string and trimmed; for example, an
                    // integer 42 comes back as "42".
                    return value.toString().trim();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Class<? extends BaseActivity> getPlayActivityClass() {
        // Returns null when no class is registered, the same as returning the field directly.
        if (playActivityClass != null) {
            return playActivityClass;
        }
        return null;
    }

    public static void setPlayActivityClass(Class<? extends BaseActivity> playActivityClass) {
        UtilBase.playActivityClass = playActivityClass;
    }

    public static BaseApplicationInterface getApplicationInterface() {
        return applicationInterface;
    }

    public static void setApplicationInterface(BaseApplicationInterface applicationInterface) {
        UtilBase.applicationInterface = applicationInterface;
    }

    public static Class<? extends BaseActivity> getWebActivityClass() {
        return webActivityClass;
    }

    public static void setWebActivityClass(Class<? extends BaseActivity> webActivityClass) {
        UtilBase.webActivityClass = webActivityClass;
    }

    public static Class<? extends BaseActivity> getDownloadHistoryActivityClass() {
        return downloadHistoryActivityClass;
    }

    public static void setDownloadHistoryActivityClass(Class<? extends BaseActivity> downloadHistoryActivityClass) {
        UtilBase.downloadHistoryActivityClass = downloadHistoryActivityClass;
    }

    public static Class<? extends BaseActivity> getPlayHistoryActivityClass() {
        return playHistoryActivityClass;
    }

    public static void setPlayHistoryActivityClass(Class<? extends BaseActivity> playHistoryActivityClass) {
        UtilBase.playHistoryActivityClass = playHistoryActivityClass;
    }

    public static Class<? extends BaseActivity> getSearchByKeywordsActivityClass() {
        return searchByKeywordsActivityClass;
    }

    public static void setSearchByKeywordsActivityClass(Class<? extends BaseActivity> searchByKeywordsActivityClass) {
        UtilBase.searchByKeywordsActivityClass = searchByKeywordsActivityClass;
    }

    public static Class<? extends BaseActivity> getFilterActivityClass() {
        return filterActivityClass;
    }

    public static void setFilterActivityClass(Class<? extends BaseActivity> filterActivityClass) {
        UtilBase.filterActivityClass = filterActivityClass;
    }

    public static Class<? extends BaseActivity> getVideoCacheActivityClass() {
        return videoCacheActivityClass;
    }

    public static void setVideoCacheActivityClass(Class<? extends BaseActivity> videoCacheActivityClass) {
        UtilBase.videoCacheActivityClass = videoCacheActivityClass;
    }

    public static BaseActivity.BaseInteractive getShowChannelDetailInteractive() {
        return showChannelDetailInteractive;
    }

    public static void setShowChannelDetailInteractive(BaseActivity.BaseInteractive showChannelDetailInteractive) {
        UtilBase.showChannelDetailInteractive = showChannelDetailInteractive;
    }

    public static Class<? extends BaseActivity> getAboutActivityClass() {
        return aboutActivityClass;
    }

    public static Class<? extends BaseActivity> getSettingsActivityClass() {
        return settingsActivityClass;
    }

    public static Class<? extends BaseActivity> getDisclaimerActivityClass() {
        return disclaimerActivityClass;
    }

    public static Class<? extends BaseActivity> getMyFavoriteActivityClass() {
        return myFavoriteActivityClass;
    }

    public static Class<? extends BaseActivity> getMyActivityClass() {
        return myActivityClass;
    }

    public static Class<? extends BaseActivity> getAppActivityClass() {
        return appActivityClass;
    }

    /**
     * A non-Activity context, such as the application context, has no task to join, so Android
     * requires FLAG_ACTIVITY_NEW_TASK in that case; an Activity context launches into its current
     * task.
     */
    public static void startActivity(Context context, Class<? extends BaseActivity> cls) {
        if (context instanceof Activity) {
            startActivityWithStickyEvent(context, null, cls, null, false);
        } else {
            startActivityWithStickyEvent(context, null, cls, null, true);
        }
    }

    public static void startActivity(Context context, Class<? extends BaseActivity> cls, boolean isNewTask) {
        startActivityWithStickyEvent(context, null, cls, null, isNewTask);
    }

    public static void startActivity(Context context, Class<? extends BaseActivity> cls, Bundle bundle, boolean isNewTask) {
        startActivityWithStickyEvent(context, null, cls, bundle, isNewTask);
    }

    public static void startActivityWithStickyEvent(Context context, @Nullable Object stickyEvent, @NonNull Class<? extends BaseActivity> activityClass, @Nullable Bundle bundle, boolean isNewTask) {
        // The sticky event is posted before the activity starts so the new screen can read it once
        // it registers with EventBus. It is posted even when context is null and nothing is
        // launched.
        if (stickyEvent != null) {
            EventBus.getDefault().postSticky(stickyEvent);
        }
        if (context != null) {
            Intent intent = new Intent(context, activityClass);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (isNewTask) {
                // setFlags replaces every flag on the intent, leaving NEW_TASK as the only one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void setChannelDetailActivityClass(Class<? extends BaseActivity> channelDetailActivityClass) {
        UtilBase.channelDetailActivityClass = channelDetailActivityClass;
    }

    public static Class<? extends BaseActivity> getChannelDetailActivityClass() {
        return channelDetailActivityClass;
    }

    /**
     * Uses containsKey rather than a null check on get, so a key stored with a null value returns
     * null, not defaultValue. For example, {"a": null} with key "a" and default 5 yields null,
     * while key "b" yields 5.
     */
    public static Object getValue(Map map, String key, Object defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        if (!map.containsKey(key)) {
            return defaultValue;
        }
        return map.get(key);
    }

    public static String getVersionName() {
        // "UNKNOWN" marks a failed lookup, so a cached failure is retried while a real version
        // name is reused.
        if ((versionName != null) && (!versionName.equals("UNKNOWN"))) {
            return versionName;
        }
        try {
            versionName = getAppContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = "UNKNOWN";
        return versionName;
    }

    @Nullable
    public static Integer getVersionCode() {
        if (versionCode != null) {
            return versionCode;
        }
        try {
            PackageInfo pkg = UtilBase.getAppContext().getPackageManager().getPackageInfo(UtilBase.getPackageName(), 0);
            // On NameNotFoundException versionCode keeps its previous value, which is null, so the
            // method returns null and retries next time.
            versionCode = pkg == null ? null : pkg.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private static RetrofitService tjRetrofitService;
    private static RetrofitService serviceRetrofitService;

    /**
     * Created on first call and reused afterwards. There is no synchronization, so two threads
     * racing on the first call may each build a service, and the later one is kept.
     */
    public static RetrofitService getTJService() {
        if (tjRetrofitService == null) {
            tjRetrofitService = RetrofitClient.Companion.getTJRetInstance().create(RetrofitService.class);
            return tjRetrofitService;
        }
        return tjRetrofitService;
    }

    /**
     * Same lazy caching as getTJService, built from the other Retrofit client instance.
     */
    public static RetrofitService getSService() {
        if (serviceRetrofitService == null) {
            serviceRetrofitService = RetrofitClient.Companion.getSRetInstance().create(RetrofitService.class);
            return serviceRetrofitService;
        }
        return serviceRetrofitService;
    }

    public static Map<String, Object> getDeviceInfo(Context context) {
        // A TreeMap keeps keys in natural String order, uppercase before lowercase; for example
        // "PID", "SN" and "VID" come before "android_version".
        Map<String, Object> map = new TreeMap<String, Object>();
        // The MAC is read through the WifiManager of the app context only while the cache is null,
        // so a null result is queried again next call; the map gets "" in place of null.
        macAddress = macAddress == null ? ((WifiManager) getAppContext().getApplicationContext().getSystemService(
                Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress() : macAddress;
        map.put("mac", macAddress == null ? "" : macAddress);
        imei = UtilBase.getImei();
        map.put("imei", imei == null ? "" : imei);
        // android_id is read through Settings.System by its key and cached once non-null, in the
        // same way as the MAC.
        vid = vid == null ? Settings.System.getString(getAppContext().getContentResolver(), "android_id")
                : vid;
        map.put("VID", vid == null ? "" : vid);
        map.put("PID", Build.PRODUCT);
        map.put("SN", Build.SERIAL);
        map.put("ro_product_device", Build.DEVICE);
        map.put("ro_product_model", Build.MODEL);
        map.put("ro_hardware", Build.HARDWARE);
        map.put("ro_product_board", Build.BOARD);
        map.put("ro_product_brand", Build.BRAND);
        map.put("ro_product_manufacturer", Build.MANUFACTURER);
        map.put("android_version", Build.VERSION.RELEASE);
        map.put("firmware_version", Build.RADIO);
        // These keys are always sent with empty strings so the map keeps a fixed set of keys.
        map.put("ro_build_description", "");
        map.put("cpu_hardware", Build.HARDWARE);
        map.put("core_version", "");
        map.put("ro_build_version_sdk", Build.VERSION.SDK);
        map.put("region", "");
        map.put("ro_build_fingerprint", Build.FINGERPRINT);
        map.put("ro_product_productid", "");
        map.put("custom_props", "");
        return map;
    }

    public static String getPackageName() {
        // Shares the "UNKNOWN" sentinel pattern with getVersionName: a failed lookup is stored but
        // retried on each later call.
        if ((packageName != null) && (!packageName.equals("UNKNOWN"))) {
            return packageName;
        }
        try {
            // Asks the PackageManager for the package info of the context's own package name and
            // returns its packageName field.
            packageName = UtilBase.getAppContext().getPackageManager().getPackageInfo(UtilBase.getAppContext().getPackageName(), 0).packageName;
            return packageName;
        } catch (PackageManager.NameNotFoundException e) {
            packageName = "UNKNOWN";
            return packageName;
        }
    }

    /**
     * Returns the Linux uid the system assigned to this package, or 0 when the package lookup
     * fails.
     */
    public static int getAppId() {
        ApplicationInfo info;
        try {
            info = getAppContext().getPackageManager().getApplicationInfo(UtilBase.getPackageName(), 0);
            return info.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getAppName() {
        return "WMVideoPlayer";
    }

    public static String getImei() {
        // Asks GetSystemInfoUtil only while the cache is null, so a null result leads to another
        // query on the next call.
        imei = imei == null ? GetSystemInfoUtil.Companion.getStandardImei(UtilBase.appContext) : imei;
        return imei;
    }

    public static boolean isTVPackage() {
        // Decided on the first call and never re-evaluated. A call made while the package name is
        // still "UNKNOWN" fixes the result to false for the rest of the process.
        if (!mIsInitTV) {
            if (getPackageName().equals("com.quamevan.tv")) {
                mIsTVPackage = true;
            } else {
                mIsTVPackage = false;
            }
            mIsInitTV = true;
        }

        return mIsTVPackage;
    }

    public static boolean isHDPackage() {
        // Unlike isTVPackage, this compares the package name on every call with no caching.
        if (getPackageName().equals("com.quamevan.player.hd")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the "com.welnolio.player" package can be in audit state. It is in that state until the
     * "AuditState" preference is stored as true; a missing preference counts as false, so it reads
     * as audit state.
     */
    public static Boolean isAuditState() {
        Boolean bol = false;
        // Returns false for any other package without touching SharedPreferences.
        if (isAuditVersion() == true) {
            bol = !SharedPreferencesUtil.instance("AuditState")
                    .getData(getAppContext(), "AuditState", false).booleanValue();
        }
        return bol;
    }

    public static Boolean isAuditVersion() {
        // True for exactly one fixed package name, compared on every call.
        if (UtilBase.getPackageName().equals("com.welnolio.player")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSoPackage() {
        // True when the current package is one of the three listed names; the list is rebuilt on
        // each call.
        List<String> pkgname = new ArrayList<>();
        Collections.addAll(pkgname, "com.quamevan.btdl", "com.quamevan.so", "com.quamevan.btso");
        if (pkgname.contains(getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    public static Class<? extends BaseActivity> getDiscoveryDetailActivity() {
        return discoveryDetailActivityClass;
    }

    public static void setDiscoveryDetailActivity(Class<? extends BaseActivity> discoveryDetailActivityClass) {
        UtilBase.discoveryDetailActivityClass = discoveryDetailActivityClass;
    }

    public static String getFilesDir() {
        // The returned path ends with a separator, e.g. filesDir + "/ad_files/", so callers can
        // append a file name directly. The directory is not created here.
        return getAppContext().getFilesDir() + File.separator + "ad_files" + File.separator;
    }

    public static Class<? extends BaseActivity> getTvVideoSynopsisActivity() {
        return tvVideoSynopsisActivityClass;
    }

    public static void setTvVideoSynopsisActivity(Class<? extends BaseActivity> tvVideoSynopsisActivityClass) {
        UtilBase.tvVideoSynopsisActivityClass = tvVideoSynopsisActivityClass;
    }

    public static Class<? extends BaseActivity> getRankingTvActivityClass() {
        return rankingTvActivityClass;
    }

    public static void setRankingTvActivityClass(Class<? extends BaseActivity> rankingTvActivityClass) {
        UtilBase.rankingTvActivityClass = rankingTvActivityClass;
    }

    public static Class<? extends BaseActivity> getMyUpdateActivityClass() {
        return myUpdateActivityClass;
    }

    public static void setMyUpdateActivityClass(Class<? extends BaseActivity> myUpdateActivityClass) {
        UtilBase.myUpdateActivityClass = myUpdateActivityClass;
    }

    private static boolean hasTouchScreen = false;
    /**
     * Returns true if the device has a touchscreen, else false.
     */
    public static boolean hasTouchScreen() {
        // Only a positive result is cached; a false result, or a missing appContext, triggers a
        // fresh query on the next call.
        if (hasTouchScreen) {
            return true;
        }

        if (appContext == null) {
            return false;
        }

        // A device counts as touch-capable when it reports either the basic or the multitouch
        // touchscreen feature.
        hasTouchScreen = appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN) ||
                appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
        return hasTouchScreen;
    }

    /**
     * Null paths are ignored. Other paths become a file Uri typed as an Android package archive,
     * so the system installer handles the VIEW intent.
     */
    public static void installApkByIntent(String filePath) {
        if (filePath != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
            // Needed because the launch goes through the application context, which has no task of
            // its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getAppContext().startActivity(intent);
        }
    }

    public static Class<? extends BaseActivity> getPurePlayerActivityClass() {
        return purePlayerActivityClass;
    }

    public static void setPurePlayerActivityClass(Class<? extends BaseActivity> purePlayerActivityClass) {
        UtilBase.purePlayerActivityClass = purePlayerActivityClass;
    }

    private static String ua;
    /**
     * Synchronized so concurrent first calls build a single WebView. That construction must happen
     * on the main thread, so the first call has to come from there; after that the cached string
     * is returned and context is ignored.
     */
    public static synchronized String getUserAgent(Context context) {
        if (ua == null) {
            ua = new WebView(context).getSettings().getUserAgentString();
        }
        return ua;
    }
}
