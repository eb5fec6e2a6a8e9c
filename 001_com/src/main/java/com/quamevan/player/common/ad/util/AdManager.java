/*
 * Holds the player's ad configuration as static state. Per-slot AdInfo settings are fetched as
 * JSON for the current package flavor. A server-sent AdOrder ranks the AdContainerHolder entries
 * in adMap, and an ad plugin is loaded from a raw resource. Settings and order are saved as JSON
 * files, and each file's path is recorded in shared preferences under the same key. readAllAdInfo
 * loads the settings files into savedAdOpenState, and isEnable and getAdInfo answer only from that
 * in-memory state, so before it runs they give false and null. applyAdOrder reserves holders using
 * the last saved order, then fetches a fresh order that only a later call will use.
 */
package com.quamevan.player.common.ad.util;

import android.content.Context;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.SharedPreferencesUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.ad.AdInfo;
import com.quamevan.player.common.ad.AdOrder;
import com.quamevan.player.ad.AdUtil;
import com.quamevan.player.common.ad.OrderInfo;
import com.quamevan.player.common.ad.controller.AdBaseController;
import com.quamevan.player.common.api.retrofit.RetrofitClient;
import com.quamevan.player.common.api.retrofit.RetrofitService;
import com.quamevan.player.common.utils.HttpUtilForJava;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdManager {

    /**
     * Preferences file that maps each key (an ad type or AD_ORDER) to the path of its saved JSON
     * file.
     */
    public static final String AD_SP_KEY = "ad_info";
    public static final String AD_TYPE_FLASH = "ad_flash_open";
    public static final String AD_TYPE_PLAY = "ad_play_open";
    public static final String AD_TYPE_FILMLIST = "ad_filmlist_open";
    public static final String AD_TYPE_EXIT = "ad_exit_open";
    public static final String AD_TYPE_PAUSE = "ad_pause_open";
    public static final String AD_TYPE_SEARCH_LIST = "ad_search_open";
    public static final String AD_TYPE_RELATED = "ad_related_open";

    /**
     * Stays null until setAdConstants is called, and until then getAdId returns null.
     */
    private static AdConstants _adConstants;


    /**
     * Key under which the fetched ad order is saved, so its file is named AdOrder.json in the
     * files directory.
     */
    public static final String AD_ORDER = "AdOrder";
    public static final String AD_ORDER_URL = "http://api.player.example/v1/player/adc";
    public static final int AD_FILTER_ITEM = 0;

    /**
     * Registered holders keyed by the names that OrderInfo entries carry; as a TreeMap it iterates
     * in sorted key order, which sets the fallback order in applyAdOrder.
     */
    public static Map<String, AdContainerHolder> adMap = new TreeMap<>();


    @Retention(RetentionPolicy.SOURCE)
    public @interface AD_NAME {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AD_TYPE {

    }

    /**
     * Filled only by readAllAdInfo; entries from earlier calls stay in place unless a later read
     * replaces them.
     */
    public static AdvertiseOpenState savedAdOpenState;


    public static String getAdPluginDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "ad_plugin" + File.separator;
    }



    /**
     * Copies the raw plugin when the saved copy is missing or expired, then checks expiry again.
     * An IOException while copying is only logged, so an old file can still pass that check. If
     * AdUtil cannot load the plugin, it is installed from savePath and loaded once more. The
     * method returns false whenever the file is still expired.
     */
    public static boolean loadRawAdPlugin(Context context, @RawRes int rawFileId, String savePath, String pluginName) {


        try {
            if (!new File(savePath).exists() || FileFunction.fileIsExpire(savePath, pluginName)) {
                FileUtils.copyRawTo(context, rawFileId, savePath, false);
            }
        } catch (IOException e) {
            LogUtil.e(e);
        }
        if (!FileFunction.fileIsExpire(savePath, pluginName)) {
            if (!AdUtil.Companion.loadAD()) {
                AdUtil.Companion.installAD(savePath);
                return AdUtil.Companion.loadAD();
            }
            return true;
        }
        return false;
    }


    /**
     * Returns a new empty SparseArray on every call.
     */
    public SparseArray<AdInfo> requestAddInfo() {
        return new SparseArray<>();
    }

    /**
     * Builds the app data directory path plus "AD_TYPE" and the filter; for example, filter 0 ends
     * in AD_TYPE0.
     */
    public String getSavedFile(int adFilter) {
        return ContextCompat.getDataDir(UtilBase.getAppContext()).getAbsolutePath() + File.separator + "AD_TYPE" + adFilter;
    }

    /**
     * Runs asynchronously and only saves the order for later use; the current applyAdOrder has
     * already used the older saved order. A failed request changes nothing.
     */
    public static void requestAdOrder() {
        RetrofitClient.Companion.getApiRetrofit().create(RetrofitService.class).getAdOrder(UtilBase.getVersionCode(), "Android", UtilBase.getPackageName()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // A null or unparsable body is skipped, so the previously saved order is kept.
                String body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return;
                }
                AdOrder adOrder;
                try {
                    adOrder = new Gson().fromJson(body, AdOrder.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    return;
                }
                if (adOrder != null) {
                    saveAdOrder(adOrder, AD_ORDER);
                }

            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * The path is recorded in preferences only after the file write succeeds, so a failed write
     * leaves the old mapping as it was.
     */
    public static void saveAdOrder(AdOrder adOrder, String key) {
        String path = getAdPath(key);
        String adOrderJson = new Gson().toJson(adOrder);
        try {
            FileUtils.writeStringTo(path, adOrderJson);
            SharedPreferencesUtil.instance(AD_SP_KEY).saveData(UtilBase.getAppContext(), key, path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no file exists at the recorded path. A file that cannot be read or parsed
     * is deleted, so later reads return null until a new order is saved.
     */
    public static @Nullable
    AdOrder readAdOrder(String key) {
        Object o = SharedPreferencesUtil.instance(AD_SP_KEY).getData(UtilBase.getAppContext(), key, "");
        if (o != null) {
            File file = new File(o.toString());
            if (file.exists()) {
                try {
                    String s = FileUtils.readFile(file.getAbsolutePath());
                    LogUtil.d("json--:" + s);
                    return new Gson().fromJson(s, AdOrder.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    LogUtil.d("解析失败后尝试删除文件:", file.delete());
                }
            }
        }
        return null;
    }

    /**
     * Clears the reserved holders first so repeated calls do not stack entries. With a saved
     * order, holders are added in the order's sequence and names missing from adMap are skipped.
     * For example, an order [B, X, A] with adMap {A, B} reserves B then A. Without a usable order,
     * every holder is added in sorted key order.
     */
    public static void applyAdOrder() {
        AdOrder adOrderInfo = readAdOrder(AD_ORDER);

        AdBaseController.Companion.clearReservedAdSetting();
        if (adOrderInfo != null && adOrderInfo.getOrder() != null) {
            for (OrderInfo orderInfo : adOrderInfo.getOrder()) {
                if (adMap.containsKey(orderInfo.getName())) {
                    AdBaseController.Companion.addReservedAdContainerHolder(adMap.get(orderInfo.getName()));
                }
            }
        } else {
            for (AdContainerHolder holder : adMap.values()) {
                AdBaseController.Companion.addReservedAdContainerHolder(holder);
            }
        }

        requestAdOrder();
    }


    /**
     * Same write-then-record pattern as saveAdOrder, applied to one ad type's settings.
     */
    public static void saveAdInfo(AdInfo adInfo, String key) {
        String path = getAdPath(key);
        String adInfoJson = new Gson().toJson(adInfo);
        try {
            FileUtils.writeStringTo(path, adInfoJson);
            SharedPreferencesUtil.instance(AD_SP_KEY).saveData(UtilBase.getAppContext(), key, path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as readAdOrder; a file that cannot be read or parsed is deleted and null is
     * returned.
     */
    public static @Nullable
    AdInfo readAdInfo(String key) {
        Object o = SharedPreferencesUtil.instance(AD_SP_KEY).getData(UtilBase.getAppContext(), key, "");
        LogUtil.d("AD_LOG", "readAdInfo", o);
        if (o != null) {
            File file = new File(o.toString());
            if (file.exists()) {
                try {
                    String s = FileUtils.readFile(file.getAbsolutePath());
                    LogUtil.d("AD_LOG", "readAdInfo json:", s);
                    LogUtil.d("json--:" + s);
                    return new Gson().fromJson(s, AdInfo.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    LogUtil.d("解析失败后尝试删除文件:", file.delete());
                }
            }
        }
        return null;
    }

    /**
     * Creates the files directory if needed. The result is that directory string joined directly
     * to the key plus ".json".
     */
    public static String getAdPath(String key) {
        new File(UtilBase.getFilesDir()).mkdirs();
        return UtilBase.getFilesDir() + key + ".json";
    }

    /**
     * Removes any earlier file first, then writes the marshalled Parcel bytes, which include the
     * class name ahead of the AdInfo fields.
     */
    public static void saveParcelable(AdInfo e, String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(e, 0);
        FileUtils.writeBytesTo(path, parcel.marshall());
        parcel.recycle();
    }

    /**
     * Returns null when the file yields no bytes; setDataPosition(0) rewinds after unmarshall so
     * reading starts at the first byte.
     */
    public static AdInfo readAdParcelable(String path) {
        Parcel parcel = Parcel.obtain();
        byte[] bytes = FileUtils.readFileBytes(path);
        if (bytes != null) {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            // This reads with readParcelable, matching the class name that writeParcelable wrote
            // ahead of the fields, so the two layouts must be kept in step.
            return parcel.readParcelable(AdInfo.class.getClassLoader());
        }
        return null;
    }

    /**
     * Picks one settings URL per flavor, checked in order: TV, HD, audit build, then the default
     * mobile file. The so package returns without fetching anything. Each entry in the response is
     * saved to its own file under its map key. savedAdOpenState is not updated here, so
     * readAllAdInfo must run afterwards to use the new values.
     */
    public static void initAdState() {
        AdvertiseOpenState advertiseOpenState = null;
        if (UtilBase.isTVPackage()) {
            advertiseOpenState = analyzeState("https://cdn.player.example/api/ad_1.4.7/ad_settings_tv.json");
        } else if (UtilBase.isHDPackage()) {
            advertiseOpenState = analyzeState("https://cdn.player.example/api/ad_1.4.7/ad_settings_hd.json");
        } else if (UtilBase.isAuditVersion()) { //审核版
            advertiseOpenState = analyzeState("https://cdn.player.example/api/app/ad_settings_mobile.json");
        } else if (UtilBase.isSoPackage()) { //so包
            return;
        } else {
            advertiseOpenState = analyzeState("https://cdn.player.example/api/ad_1.4.7/ad_settings_mobile.json");
        }
        if (advertiseOpenState != null) {
            for (String key : advertiseOpenState.ad_states.keySet()) {
                saveAdInfo(advertiseOpenState.ad_states.get(key), key);
            }
        }

    }

    /**
     * Reads every known ad type from disk into savedAdOpenState, creating it on the first hit and
     * skipping types with no saved file. It returns null only when nothing has been loaded at any
     * point.
     */
    public static Map<String, AdInfo> readAllAdInfo() {
        String[] adList = new String[]{AD_TYPE_FLASH, AD_TYPE_PLAY, AD_TYPE_PAUSE, AD_TYPE_FILMLIST, AD_TYPE_EXIT, AD_TYPE_SEARCH_LIST,AD_TYPE_RELATED};
        for (String adType : adList) {
            AdInfo adInfo = readAdInfo(adType);
            if (adInfo == null) {
                continue;
            }
            if (savedAdOpenState == null) {
                savedAdOpenState = new AdvertiseOpenState(0, new HashMap<>());
            }
            savedAdOpenState.ad_states.put(adType, adInfo);
        }
        return savedAdOpenState == null ? null : savedAdOpenState.ad_states;
    }

    /**
     * A null or empty map gives false; otherwise the result is true as soon as any entry is
     * enabled.
     */
    public static boolean hasAdEnable(Map<String, AdInfo> adInfoMap) {
        if (adInfoMap != null) {
            for (AdInfo adInfo : adInfoMap.values()) {
                if (adInfo.isEnable())
                    return true;
            }
        }
        return false;
    }

    /**
     * Shape of the fetched settings JSON that Gson fills: a code and a map from ad type key to its
     * AdInfo.
     */
    public static class AdvertiseOpenState {
        int code;
        Map<String, AdInfo> ad_states;

        public AdvertiseOpenState(int code, Map<String, AdInfo> ad_states) {
            this.code = code;
            this.ad_states = ad_states;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public Map<String, AdInfo> getAd_states() {
            return ad_states;
        }

        public void setAd_states(Map<String, AdInfo> ad_states) {
            this.ad_states = ad_states;
        }
    }

    /**
     * Returns null when the request fails or the body is empty. The body is parsed by Gson with no
     * catch here, so malformed JSON throws to the caller.
     */
    private static @Nullable
    AdvertiseOpenState analyzeState(String adStatePathUrl) {
        okhttp3.Response response = HttpUtilForJava.askByOkHttp(adStatePathUrl);
        String responseJson = null;
        if (response != null && response.isSuccessful()) {
            try {
                ResponseBody body = response.body();
                if (body != null) {
                    responseJson = body.string();
                }
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.e(e);
            }
        }
        if (!TextUtil.isEmpty(responseJson)) {
            return new Gson().fromJson(responseJson, AdvertiseOpenState.class);
        }
        return null;
    }

    /**
     * Requires the app version to fall inclusively between the minimum and maximum versions, plus
     * the enabled flag and a percent roll. The roll is redone on every call, so the same type can
     * give different answers.
     */
    public static boolean isEnable(@AD_TYPE String adType) {
        AdInfo info = getAdInfo(adType);
        Integer versionCode = UtilBase.getVersionCode();
        if (info != null && versionCode != null) {
            return versionCode >= info.getApp_minver() && versionCode <= info.getApp_maxver() && info.isEnable() && inPerCent(info.getPercent());
        }
        return false;
    }

    /**
     * 随机概率
     *
     * @param percent 百分比
     */
    private static Boolean inPerCent(int percent) {
        int p = (int) (Math.random() * 100);
        return p <= percent;
    }

    /**
     * Reads only the in-memory state, and sets the type on the shared stored AdInfo before
     * returning it.
     */
    public static @Nullable
    AdInfo getAdInfo(@AD_TYPE String adType) {

        if (adType == null) {
            return null;
        }

        AdInfo result = null;
        if (savedAdOpenState != null) {
            result = savedAdOpenState.getAd_states().get(adType);
            if (result != null) {
                result.setType(adType);
            }
        }
        return result;
    }

    public static String getAdId(@AD_NAME String adName) {

        if (_adConstants == null) {
            return null;
        }
        return _adConstants.getAdId(adName);
    }

    /**
     * Supplies ad IDs by ad name; it is installed through setAdConstants.
     */
    public interface AdConstants {
        String getAdId(@AD_NAME String adName);
    }

    public static void setAdConstants(AdConstants adConstants) {
        AdManager._adConstants = adConstants;
    }
}
