/*
 * Gathers identifiers of the running device and stores them in static fields of Constant, where
 * other code reads them after getDeviceInfo has run. The wired MAC address feeds two fields: the
 * serial number, with its colons removed, and the MAC field as returned. The Android ID comes from
 * the secure settings provider, the Wi-Fi MAC comes from Utils, and a user-agent string is built
 * from build properties.
 */
package com.selnolix.vadr.helper;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.selnolix.vadr.Constant;
import com.selnolix.vadr.Utils;

import iapp.eric.utils.base.Trace;

public class DeviceInfoHelper {

    private Context context;

    public DeviceInfoHelper(Context context) {
        this.context = context;
    }

    /**
     * Must run with a usable Context before any reader of these Constant fields, and each call
     * overwrites all five of them.
     */
    public void getDeviceInfo() {
        Constant.serialNumber = getSerialNumber();
        Constant.macAddress = getMacAddress();
        Constant.androidID = getAndroidID();
        Constant.wifiMacAddress = getWifiMacAddress();
        Constant.userAgent=getUserAgent();
    }

    private String getSerialNumber() {
        // For example aa:bb:cc:dd:ee:ff becomes aabbccddeeff, and an empty result falls back to
        // the placeholder below.
        String serialNumber = Utils.getWireMacAddr().replaceAll(":", "");
        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = "unknown";
        }
        Trace.Info("deviceId:" + serialNumber);

        return serialNumber;
    }

    private String getMacAddress() {
        String mac = Utils.getWireMacAddr();
        if (mac == null) {
            mac = "";
        }
        Trace.Info("####mac = " + mac);
        return mac;
    }


    private String getAndroidID() {
        String ANDROID_ID = null;
        try {
            // Any exception from the settings lookup is swallowed and, like a null result, yields
            // an empty string.
            ANDROID_ID = Settings.Secure.getString(this.context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        if (ANDROID_ID == null) {
            ANDROID_ID = "";
        }
        Trace.Info("###android id = " + ANDROID_ID);
        return ANDROID_ID;
    }

    private String getWifiMacAddress() {
        return Utils.getWifiMacAddress(context);
    }

    private String getUserAgent() {
        String boardName = Build.BOARD;
        if(TextUtils.isEmpty(boardName)){
            boardName="1000";
        }
        String userAgent = "Dalvik/1.6.0 (Linux; U; "+ "Android "+Build.VERSION.RELEASE+"; Selnolix Smart TV "+boardName+
                " Build/LMY47V)";
        Trace.Debug(userAgent);
        return userAgent;
    }

}
