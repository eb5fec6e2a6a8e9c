/*
 * Builds one map of device, network, location and app values with upper-case keys and caches it,
 * and UrlBuilder substitutes those values into third-party tracking URLs. getDeviceInfoMap builds
 * the map on first use and returns the same static map after that, so values such as the
 * timestamp, IP and location are those from the first build. Most values pass through
 * checkEmptyOrNull, and several identifiers are stored both raw and as MD5 hex digests in lower or
 * upper case.
 */
package com.welvaria.bas.util.thirdtrack;

import android.app.Activity;
import android.location.Address;

import com.welvaria.bas.api.Bas;
import com.welvaria.bas.util.AdvertisingIdClient;
import com.welvaria.bas.util.DeviceInfoUtil;
import com.welvaria.bas.util.DeviceUtils;
import com.welvaria.bas.util.EncryptUtils;
import com.welvaria.bas.util.LogUtils;
import com.welvaria.bas.util.NetworkUtils;
import com.welvaria.bas.util.PhoneUtils;
import com.welvaria.bas.util.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfo {
    private static final String TAG = "com.welvaria.bas.util.thirdtrack.DeviceInfo";
    /**
     * Stays null until a build finishes without an exception, so a failed build is tried again on
     * the next call.
     */
    private static Map<String,String> sDeviceInfoMap;
    //第三方统计链接URL参数
    private final static String APPNAME = "APPNAME"; //应用名称 URL编码
    /**
     * These four keys hold URL-encoded values, unlike most keys, because UrlBuilder inserts values
     * without encoding them.
     */
    private final static String TERM = "TERM";       //设备型号 URL编码
    private final static String APKG = "APKG";  //应用的包名 URL编码
    private final static String OSV = "OSV";  // 操作系统的版本号 URL编码

    private static void initDeviceInfoMap(Activity activity) {
        Map<String,String> deviceInfoMap = new HashMap<>();
        try {
            // OS, OS1 and OS2 are fixed values, the same on every device.
            deviceInfoMap.put("OS", "Android");
            deviceInfoMap.put("OS1", "1");
            deviceInfoMap.put("OS2", "0");
            deviceInfoMap.put(OSV, TextUtils.urlEncode(TextUtils.checkEmptyOrNull(DeviceInfoUtil.getOSVersion())));
            deviceInfoMap.put("IP", TextUtils.checkEmptyOrNull(DeviceInfoUtil.getIp()));
            deviceInfoMap.put("TVSIZE", String.valueOf(DeviceInfoUtil.getDeviceSize(activity)));
            // PROVINCE and CITY are added only when an address list is available, taken from its
            // first entry. Address.getAdminArea and getLocality may return null, and a null is
            // stored as it is.
            List<Address> addresses = DeviceInfoUtil.getAddress();
            if (addresses  != null &&  DeviceInfoUtil.getAddress().size() > 0) {
                Address address =  DeviceInfoUtil.getAddress().get(0);
                String province = address.getAdminArea();
                String city = address.getLocality();
                deviceInfoMap.put("PROVINCE", province);
                deviceInfoMap.put("CITY", city);
            }
            // TS and TS1 hold the same millisecond time, fixed at build time because the map is
            // cached.
            long time = System.currentTimeMillis();
            deviceInfoMap.put("TS", String.valueOf(time));
            deviceInfoMap.put("TS1", String.valueOf(time));
            double[] location =  DeviceInfoUtil.getLocation();
            // -1 marks a missing coordinate. Unless getLocation returns exactly two values,
            // longitude first and latitude second, both stay -1 and LON and LAT become empty
            // strings.
            double lon = -1;
            double lat = -1;
            if (location.length==2){
                lon = location[0];
                lat = location[1];
            }
            deviceInfoMap.put("LON", lon==-1?"":String.valueOf(lon));
            deviceInfoMap.put("LAT", lat==-1?"":String.valueOf(lat));
            // The Android ID goes into DEVICEID, ANDROIDID and ANDROIDID_RAW unchanged.
            String deviceId = TextUtils.checkEmptyOrNull(DeviceInfoUtil.getAndroidId());
            deviceInfoMap.put("DEVICEID", deviceId);
            deviceInfoMap.put("ANDROIDID", deviceId);
            // ANDROIDID1 and ANDROIDID_SUM hold the same MD5 hex digest in lower case and upper
            // case, and both are empty when the digest is empty.
            String androidIdMd5 = EncryptUtils.encryptMD5ToString(deviceId);
            deviceInfoMap.put("ANDROIDID1", TextUtils.isEmpty(androidIdMd5)?"":androidIdMd5.toLowerCase());//小
            deviceInfoMap.put("ANDROIDID_SUM", TextUtils.isEmpty(androidIdMd5)?"":androidIdMd5.toUpperCase());//大
            deviceInfoMap.put("ANDROIDID_RAW", deviceId);
            // IMEI follows the Android ID pattern, but only the lower-case digest is stored, as
            // IMEI1.
            String imei = TextUtils.checkEmptyOrNull(DeviceInfoUtil.getImei());
            deviceInfoMap.put("IMEI", imei);
            String imeiMd5 = EncryptUtils.encryptMD5ToString(imei);
            deviceInfoMap.put("IMEI1",TextUtils.isEmpty(imeiMd5)?"":imeiMd5.toLowerCase());//小
            deviceInfoMap.put("IMEI_RAW", imei);
            String mac = TextUtils.checkEmptyOrNull(DeviceInfoUtil.getMac());
            deviceInfoMap.put("MAC", mac);
            deviceInfoMap.put("MAC_RAW", mac);
            // The digest keys exist only when a MAC is available, so without a MAC, MAC_SUM,
            // MAC_SUM1 and MAC_SUM2 are absent rather than empty.
            if (!TextUtils.isEmpty(mac)){
                String macNoColon = mac.replaceAll(":","").toUpperCase();
                // MAC_SUM hashes the upper-cased MAC with its colons kept, and MAC_SUM1 hashes it
                // with the colons removed. Both digests are then stored in upper case, and
                // MAC_SUM2 is MAC_SUM1 in lower case. For example, aa:bb:cc:dd:ee:ff is hashed as
                // AA:BB:CC:DD:EE:FF for MAC_SUM and as AABBCCDDEEFF for MAC_SUM1.
                String macMd5ehexSum = EncryptUtils.encryptMD5ToString(mac.toUpperCase());
                String macMd5ehexSum1 = EncryptUtils.encryptMD5ToString(macNoColon);
                macMd5ehexSum = TextUtils.isEmpty(macMd5ehexSum)?"":macMd5ehexSum.toUpperCase();
                macMd5ehexSum1 = TextUtils.isEmpty(macMd5ehexSum1)?"":macMd5ehexSum1.toUpperCase();
                String macMd5ehexSum2 = TextUtils.isEmpty(macMd5ehexSum1)?"":macMd5ehexSum1.toLowerCase();
                deviceInfoMap.put("MAC_SUM",macMd5ehexSum);
                deviceInfoMap.put("MAC_SUM1",macMd5ehexSum1);
                deviceInfoMap.put("MAC_SUM2",macMd5ehexSum2);
            }
            // The raw network type code is stored under WIFI and is then mapped to CONNECTIONTYPE
            // below.
            String carrier = DeviceInfoUtil.getNetworkType();
            deviceInfoMap.put("WIFI",TextUtils.checkEmptyOrNull(carrier));
            String connectionType;
            //当前网络的联网方式 1-wifi连接 2-4G网络  3-3G网络 4-2G网络  5-wifi代理请求 6-其它
            if (NetworkUtils.isWifiProxy()){
                // A Wi-Fi proxy takes precedence over the network type code.
                connectionType = "5";
            }else{
                // Code 1 maps to 1, 0 maps to 2, 3 and 4 stay the same, and 2 or any other code
                // maps to 6. A null code makes the string switch throw a NullPointerException, and
                // the catch below then leaves nothing cached.
                switch (carrier){
                    case "0":
                        connectionType = "2";
                        break;
                    case "1":
                        connectionType = "1";
                        break;
                    case "2":
                        connectionType = "6";
                        break;
                    case "3":
                        connectionType = "3";
                        break;
                    case "4":
                        connectionType = "4";
                        break;
                    default:
                        connectionType = "6";
                        break;
                }
            }
            deviceInfoMap.put("CONNECTIONTYPE",connectionType);
            deviceInfoMap.put("CARRIER",TextUtils.checkEmptyOrNull(PhoneUtils.getCarrier()));
            // String.valueOf runs first, so DEVICETYPE and APPID are never null here.
            deviceInfoMap.put("DEVICETYPE", TextUtils.checkEmptyOrNull(String.valueOf(DeviceUtils.decisionDeviceType())));
            deviceInfoMap.put("APPID", String.valueOf(Bas.getAppId()));
            String appName = TextUtils.checkEmptyOrNull(DeviceInfoUtil.getAppName());
            deviceInfoMap.put(APPNAME, TextUtils.urlEncode(appName));
            String model = TextUtils.checkEmptyOrNull(DeviceInfoUtil.getModel());
            deviceInfoMap.put(TERM,TextUtils.urlEncode(model));
            String packageName = TextUtils.checkEmptyOrNull(DeviceInfoUtil.getPackageName());
            deviceInfoMap.put(APKG,TextUtils.urlEncode(packageName));
            deviceInfoMap.put("SCWH", TextUtils.checkEmptyOrNull(DeviceInfoUtil.getScreenWidthAndHeight()));
            deviceInfoMap.put("IMSI", TextUtils.checkEmptyOrNull(DeviceInfoUtil.getImsi()));
            deviceInfoMap.put("AAID", TextUtils.checkEmptyOrNull(AdvertisingIdClient.getId()));
            // Assigned only after every put has succeeded, so the static field holds only a fully
            // built map.
            sDeviceInfoMap = deviceInfoMap;
        } catch (Exception e) {
            // Any exception from a lookup abandons the whole map. Nothing is cached, and
            // getDeviceInfoMap returns null, which UrlBuilder treats as having no replacements.
            LogUtils.e(TAG,e.getMessage());
        }
    }

    /**
     * Builds the map only while the cache is null, so callers must handle a null result when the
     * build fails. The activity is used only for the screen size value.
     */
    static Map<String,String> getDeviceInfoMap(Activity activity) {
        if(sDeviceInfoMap == null){
            initDeviceInfoMap(activity);
        }
        return sDeviceInfoMap;
    }

}
