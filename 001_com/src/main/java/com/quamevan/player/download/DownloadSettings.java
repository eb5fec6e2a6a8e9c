package com.quamevan.player.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quamevan.player.common.download.CacheSettingUtil;

/**
 * Whether downloads may run now: on Wi-Fi, or on another network when the setting allows it.
 */
public class DownloadSettings {
    public static boolean isAllowStartTask(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI || CacheSettingUtil.getAllowNonWifiInSP(context);
    }
}
