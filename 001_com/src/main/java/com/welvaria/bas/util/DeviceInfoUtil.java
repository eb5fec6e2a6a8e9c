/*
 * Builds and caches a per-install device identifier, and offers one-shot readers for device,
 * network, app and location details. getDeviceID fills the volatile sDeviceDigest once through
 * loadDeviceID. That method tries SharedPreferences, then a file on external storage, and only
 * then generateDeviceID, writing the result back to preferences and, when it is new and write
 * access allows, to the file. generateDeviceID walks getID phases 0 to 5, joins the first two
 * non-empty values with '|', and turns their MD5 digest into URL-safe Base64. The other getters
 * reach the platform through Utils.getApp(), check runtime permissions on M and later, and mostly
 * turn failures into an empty string or a default.
 */
package com.welvaria.bas.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 这是一个生成设备 ID 的类，同时提供一些设备与应用信息的获取方法。
 * 该 ID 依次尝试以下来源生成：
 *
 * uuid（保存在 SharedPreferences 里面）、IMEI、蓝牙地址、串口、Android_Id、当前时间，
 * 取前两个非空的值拼接，再经过 MD5 摘要并 Base64 编码得到字符串。
 * 结果保存在 SharedPreferences 与 SD 卡中。
 */
public class DeviceInfoUtil {

    private static final String TAG = DeviceInfoUtil.class.getName();

    /**
     * 获取 ID 信息，不是 App ID
     */
    public static String getDeviceID() {
        // Double-checked locking: the unlocked read skips the lock once the value is set. The
        // second check inside the lock stops two threads that both saw null from each running
        // loadDeviceID. volatile on the field publishes the finished string to other threads.
        if (sDeviceDigest == null) {
            synchronized (DeviceInfoUtil.class) {
                if (sDeviceDigest == null) {
                    sDeviceDigest = loadDeviceID();
                }
            }
        }
        return sDeviceDigest;
    }

    /**
     * Process-wide cache of the device ID. It is null until the first getDeviceID call and is not
     * reassigned afterwards by the code shown.
     */
    private static volatile String sDeviceDigest;
    /**
     * The same preferences file holds the final ID under KEY_DEVICE_ID and the random UUID under
     * "identity".
     */
    private static final String SP_NAME_DEVICE_ID = "SP_DEVICE_ID";
    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";

    /**
     * 优先从存储中取值，存在则将其返回；为空再创建。
     * <p/>
     * 获得一个唯一的 DEVICEID
     * 需求：在同一个 App 中，需要保证该 ID 是唯一的
     *
     * @return 首选项中保存的 ID；不存在时从 SD 卡读取或重新生成
     */
    private static String loadDeviceID() {
        SPUtils sp = SPUtils.getInstance(SP_NAME_DEVICE_ID);
        String deviceId = sp.getString(KEY_DEVICE_ID);

        // Runs only when preferences hold no ID. On M and later without READ_EXTERNAL_STORAGE, the
        // empty branch leaves deviceId empty and the file is skipped. Below M, or with the
        // permission, the file value is tried.
        if (TextUtils.isEmpty(deviceId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ActivityCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            } else {
                deviceId = readIdFromSdCard();
            }
            // The file gave nothing, so a new ID is generated. It is copied to the file only with
            // WRITE_EXTERNAL_STORAGE on M+, or always below M, so a later call that finds
            // preferences empty can recover it from the file.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = generateDeviceID();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ActivityCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                } else {
                    writeIdToSdCard(deviceId);
                }
            }
            // Stores whatever was found or generated, including a value recovered from the file,
            // so the next call returns straight from preferences.
            sp.put(KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    private static String generateDeviceID() {
        // 最多取到两个非空信息，依次尝试六种来源
        final Context context = Utils.getApp();
        StringBuilder builder = new StringBuilder(100);
        int id = 0;
        int i = 0;
        String deviceId;

        // 最多两个信息
        while (id < 2 && i < 6) {
            // id counts accepted values and i counts phases; the loop stops after two values or
            // six phases. Example: phase 0 gives a UUID, phase 1 an empty IMEI for lack of
            // permission, and phase 2 a Bluetooth address. The builder then becomes "uuid|address"
            // with id at 2, and phases 3 to 5 are never queried.
            deviceId = getID(context, i);

            if (!TextUtils.isEmpty(deviceId)) {
                // The bar goes before every value but the first, so two values give "a|b" with no
                // trailing separator.
                if (id > 0) {
                    builder.append('|');
                }

                builder.append(deviceId);
                id++;
            }
            i++;
        }

        if (builder.length() == 0) {
            throw new RuntimeException("can not get device id");
        }

        // MD5 gives 16 bytes. URL_SAFE uses '-' and '_' instead of '+' and '/', NO_PADDING drops
        // '=', and NO_WRAP drops line breaks, so the ID is a 22-character single-line string.
        return new String(Base64.encode(getDigest(builder.toString()), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
    }

    /**
     * Platform values that getDeviceId and getBlueToothAddress treat the same as having no value.
     */
    private static final String INVALID_DEVICE_ID = "000000000000000";
    private static final String INVALID_BLUETOOTH_ADDRESS = "02:00:00:00:00:00";

    /**
     * 按阶段取对应来源的 ID
     */
    private static String getID(Context context, int phase) {
        // The phase number fixes the priority of sources: stored UUID, telephony device ID,
        // Bluetooth address, serial, Android ID, then the current time in milliseconds. Any other
        // phase returns an empty string, which generateDeviceID skips.
        switch (phase) {
            case 0:
                return getUUID();

            case 1:
                return getDeviceId(context);    // read phone state

            case 2:
                return getBlueToothAddress(context);

            case 3:
                return getDeviceSerial();

            case 4:
                return getAndroidId();

            case 5:
                return String.valueOf(System.currentTimeMillis());

            default:
                return "";
        }
    }

    /**
     * need read phone state permission
     */
    private static String getDeviceId(Context context) {
        // On M and later, a missing READ_PHONE_STATE returns an empty string before the telephony
        // service is touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ActivityCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = null;
                if (telephonyManager != null) {
                    deviceId = telephonyManager.getDeviceId();
                }
                // An empty result or the INVALID_DEVICE_ID value falls through to the empty
                // string, as does any exception from the telephony service.
                if (!TextUtils.isEmpty(deviceId) && !INVALID_DEVICE_ID
                        .equals(deviceId)) {
                    return deviceId;
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return "";
    }

    private static String getBlueToothAddress(Context context) {
        if (context != null) {
            try {
                // Reads the secure setting "bluetooth_address" through the content resolver. An
                // empty value, INVALID_BLUETOOTH_ADDRESS or an exception all give an empty string.
                String deviceId = Settings.Secure.getString(
                        context.getContentResolver(), "bluetooth_address");
                if (!TextUtils.isEmpty(deviceId) && !INVALID_BLUETOOTH_ADDRESS
                        .equals(deviceId)) {
                    return deviceId;
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return "";
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String getDeviceSerial() {
        // Build.SERIAL is read below O and Build.getSerial() from O on. A security exception from
        // getSerial() is treated as no serial.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // The literal "unknown" is treated like an empty serial.
            return ((!TextUtils.isEmpty(android.os.Build.SERIAL) && !"unknown".equals
                    (android.os.Build.SERIAL))) ? android.os.Build.SERIAL : "";
        } else {
            try {
                // getSerial() is called up to three times: twice for the checks and once for the
                // result.
                return ((!TextUtils.isEmpty(android.os.Build.getSerial()) && !"unknown".equals
                        (android.os.Build.getSerial()))) ? android.os.Build.getSerial() : "";
            } catch (SecurityException e) {
                return "";
            }
        }
    }

    /**
     * 获取保存在首选项中的 uuid，不存在时生成并保存
     */
    public static String getUUID() {
        // Shares the SP_NAME_DEVICE_ID file with the device ID but uses the key "identity". Once
        // written, the same UUID comes back on later calls, so phase 0 of generateDeviceID stays
        // stable while preferences survive.
        SPUtils sp = SPUtils.getInstance(SP_NAME_DEVICE_ID);
        String uuid = sp.getString("identity", "");

        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.put("identity", uuid);
        }

        return uuid;
    }

    private static byte[] getDigest(String value) {
        try {
            // Hashes the UTF-8 bytes of the joined value with MD5. Any failure is logged at debug
            // level and null is returned.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(value.getBytes("UTF-8"));
            return digest.digest();
        } catch (Throwable e) {
            LogUtils.d(TAG, "MD5 ERROR:" + e.getMessage());
        }
        return null;
    }

    /**
     * Resolved once when the class is loaded, from the primary external storage root; the two
     * paths below are fixed strings built from it.
     */
    public static final String SD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String DEVICE_ID_DIR_PATH = SD_DIR + "/.bx";
    private static final String DEVICE_ID_FILE_PATH = DEVICE_ID_DIR_PATH + "/did.dt";


    /**
     * 将DeviceId信息写到sd卡
     *
     * @param deviceId ID
     */
    private static void writeIdToSdCard(String deviceId) {
        try {
            if (isExternalStorageWritable()) {
                File appFile = new File(DEVICE_ID_DIR_PATH);
                // exists() is checked first, so mkdirs() runs only when the directory is missing;
                // if it cannot be created, nothing is written.
                if (appFile.exists() || appFile.mkdirs()) {
                    FileIOUtils.writeFileFromString(new File(DEVICE_ID_FILE_PATH), deviceId);
                }
            }
        } catch (Exception e) {
            // Write failures are only logged, so loadDeviceID still stores the ID in preferences
            // afterwards.
            Log.d(TAG, String.valueOf(e));
        }
    }

    /**
     * 从SD卡读取DeviceId信息
     *
     * @return 如果文件存在，返回DeviceId信息，否则返回空字符串
     */
    private static String readIdFromSdCard() {
        try {
            if (isExternalStorageReadable()) {
                File file = new File(DEVICE_ID_FILE_PATH);
                // Returns what readFile2String yields for an existing file. A missing file,
                // unreadable storage or an exception give an empty string, which sends
                // loadDeviceID on to generation.
                if (FileUtil.isFileExists(file)) {
                    return FileIOUtils.readFile2String(file);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e));
        }
        return "";
    }


    /* Checks if external storage is available for read and write */
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /* Checks if external storage is available to at least read */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // Read-only mounts also count here, unlike isExternalStorageWritable, which accepts only
        // MEDIA_MOUNTED.
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * A separate preferences file that caches the Android ID, apart from the device-ID file.
     */
    private static final String SPNAME = "com.welvaria.bas.deviceinfo";
    private static final String SP_KEY_ANDROID_ID = "android_id";

    /**
     * 获取AndroidId
     */
    @NonNull
    public static String getAndroidId() {
        String androidId = SPUtils.getInstance(SPNAME)
                .getString(SP_KEY_ANDROID_ID);
        // The system is asked only while no cached value exists. After one successful read, the
        // cached copy is returned on every later call.
        if (TextUtils.isEmpty(androidId)) {
            androidId = getAndroidIdFromSystem();
        }
        return androidId;
    }

    /**
     * 从系统获取AndroidId
     */
    @NonNull
    private static String getAndroidIdFromSystem() {
        String androidId;
        // On M and later, reading ANDROID_ID here is gated on READ_PHONE_STATE. Without it nothing
        // is cached, so the next call tries again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ActivityCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            androidId = Settings.Secure.getString(Utils.getApp().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // The value is cached under SPNAME before it is returned. An exception skips the cache
            // and yields an empty string.
            SPUtils.getInstance(SPNAME).put(SP_KEY_ANDROID_ID, androidId);
            return androidId;
        } catch (Throwable ignore) {
        }
        return "";
    }

    /**
     * 获取IP
     */
    @NonNull
    public static String getIp() {
        String ip;
        WifiManager wifiManager = (WifiManager) Utils.getApp().getSystemService
                (Context.WIFI_SERVICE);
        // With Wi-Fi enabled, or when the Wi-Fi service is unavailable, the address comes from the
        // Wi-Fi connection; otherwise the network interfaces are scanned.
        if (wifiManager == null || wifiManager.isWifiEnabled()) {
            ip = getWifiIp();
        } else {
            ip = getNetworkIp();
        }
        return ip;
    }

    /**
     * 获取网络ip地址
     */
    @NonNull
    private static String getNetworkIp() {
        StringBuilder builder = new StringBuilder();
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface networkInterface = en.nextElement();
                Enumeration<InetAddress> address = networkInterface.getInetAddresses();
                while (address.hasMoreElements()) {
                    InetAddress inetaddress = address.nextElement();
                    if (!inetaddress.isLoopbackAddress() && !inetaddress.isLinkLocalAddress() &&
                            inetaddress.isSiteLocalAddress()) {
                        builder.append(inetaddress.getHostAddress()).append("\n");
                    }
                }
            }
        } catch (Throwable ignore) {
            return "";
        }
        return !TextUtils.isEmpty(builder) ? builder.toString() : "";
    }

    /**
     * 获取wifi的ip地址
     */
    @NonNull
    private static String getWifiIp() {
        String ip = "";
        try {
            WifiManager wifiManager = (WifiManager) Utils.getApp().getSystemService(Context
                    .WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            if (wifiManager != null) {
                wifiInfo = wifiManager.getConnectionInfo();
            }
            if (wifiInfo != null) {
                // getIpAddress packs the IPv4 address into an int, which ipInt2Ip unpacks.
                ip = ipInt2Ip(wifiInfo.getIpAddress());
            }
        } catch (Throwable ignore) {
            ip = "";
        }
        return ip;
    }

    /**
     * int 转 ip
     */
    @NonNull
    private static String ipInt2Ip(int ipInt) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(ipInt & 0xFF).append(".");
            sb.append((ipInt >> 8) & 0xFF).append(".");
            sb.append((ipInt >> 16) & 0xFF).append(".");
            sb.append((ipInt >> 24) & 0xFF);
            return sb.toString();
        } catch (Throwable ignore) {
        }
        return "";
    }

    /**
     * 获取OS版本号
     */
    @NonNull
    public static String getOSVersion() {
        String osVersion;
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Throwable ignore) {
            osVersion = "";
        }
        return osVersion;
    }

    /**
     * 获取手机型号
     */
    @NonNull
    public static String getModel() {
        String model;
        try {
            model = Build.MODEL;
        } catch (Throwable ignore) {
            model = "";
        }
        return model;
    }

    /**
     * String codes returned by getNetworkType: "1" Wi-Fi, "0" 2G, "3" 3G, "4" 4G and "2" unknown.
     * The numbers do not follow generation order.
     */
    public static final String NETWORK_WIFI = "1";
    public static final String NETWORK_2G = "0";
    public static final String NETWORK_3G = "3";
    public static final String NETWORK_4G = "4";
    public static final String NETWORK_UNKNOWN = "2";

    /**
     * 获取网络类型
     */
    @NonNull
    public static String getNetworkType() {
        String netWorkType = NETWORK_UNKNOWN;
        try {
            // Without ACCESS_NETWORK_STATE on M+, or with no active available network, the result
            // stays NETWORK_UNKNOWN.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ActivityCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                return netWorkType;
            }
            ConnectivityManager manager = (ConnectivityManager) Utils.getApp().getSystemService
                    (Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (manager != null) {
                networkInfo = manager.getActiveNetworkInfo();
            }
            if (networkInfo != null && networkInfo.isAvailable()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netWorkType = NETWORK_WIFI;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile subtypes are grouped into 2G, 3G or LTE; for example, HSPAP gives "3"
                    // and LTE gives "4". A subtype not listed, or a connection type other than
                    // Wi-Fi or mobile, leaves "2".
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            netWorkType = NETWORK_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            netWorkType = NETWORK_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netWorkType = NETWORK_4G;
                            break;
                    }
                }
            }
        } catch (Throwable ignore) {
            netWorkType = NETWORK_UNKNOWN;
        }
        return netWorkType;
    }

    /**
     * 获取屏幕分辨率
     */
    @NonNull
    public static String getScreenWidthAndHeight() {
        String screenWH;
        try {
            WindowManager windowManager = (WindowManager)
                    Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
            // If the window service is missing, the new DisplayMetrics keeps its zero fields and
            // the result is "0x0". Otherwise it is the default display's pixel size, such as
            // "1080x1920".
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }
            screenWH = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
        } catch (Throwable ignore) {
            screenWH = "";
        }
        return screenWH;
    }

    /**
     * 包名
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    @NonNull
    public static String getPackageName() {
        String packageName;
        try {
            packageName = Utils.getApp().getPackageName();
        } catch (Throwable ex) {
            packageName = "";
            LogUtils.e(TAG, ex.getMessage());
        }
        return packageName;
    }

    /**
     * APP名称
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    @NonNull
    public static String getAppName() {
        String appName;
        try {
            Application app = Utils.getApp();
            PackageManager pm = app.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(app.getPackageName(), 0);
            // Looks up this package with flags 0 and loads its label. Lookup or label failures are
            // logged at error level and give an empty string.
            appName = packageInfo.applicationInfo.loadLabel(pm).toString();
        } catch (Throwable ex) {
            appName = "";
            LogUtils.e(TAG, ex.getMessage());
        }
        return appName;
    }

    /**
     * 版本
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    @NonNull
    public static String getAppVersionName() {
        String versionName;
        try {
            Application app = Utils.getApp();
            PackageManager pm = app.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(app.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Throwable ex) {
            versionName = "";
            LogUtils.e(TAG, ex.getMessage());
        }
        return versionName;
    }

    @NonNull
    public static String getAppSign() {
        try {
            Application app = Utils.getApp();
            // GET_SIGNATURES fills the signatures array, and only the first entry is hashed by
            // parseSignature into lowercase MD5 hex. A null array gives an empty string.
            PackageInfo pinfo = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (pinfo != null) {
                Signature[] signatures = pinfo.signatures;
                if (signatures != null) {
                    return parseSignature(signatures[0]);
                }
                return "";
            }
        } catch (Throwable e) {
            LogUtils.d("getAppSign", e.toString());
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getImei() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ActivityCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager telephonyManager = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            // Unlike getDeviceId, the telephony value is returned without a comparison to
            // INVALID_DEVICE_ID.
            return telephonyManager != null ? telephonyManager.getDeviceId() : null;
        } catch (Throwable ignore) {
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    @NonNull
    public static String getImsi() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ActivityCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager telephonyManager = (TelephonyManager) Utils.getApp().
                    getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // The subscriber ID is returned as reported. Permission denial on M+, a missing
                // service or an exception give an empty string.
                return telephonyManager.getSubscriberId();
            }
        } catch (Throwable ex) {
            LogUtils.e(TAG, ex.getMessage());
        }
        return "";
    }

    /**
     * 获取mac
     */
    @NonNull
    public static String getMac() {
        String mac = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ActivityCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                return mac;
            }
            // M and later read the wlan0 interface directly; older releases ask WifiManager for
            // the connection info.
            mac = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getMacAddressByNetworkInterface()
                    : getMacAddressByWifiInfo();
        } catch (Throwable ex) {
            LogUtils.e(TAG, ex.getMessage());
        }
        return mac;
    }

    /**
     * 获取Mac地址
     * <p>需添加权限 {@code <uses-permission android:name="android.permission.ACCESS_WIFI_STATE"/>}</p>
     */
    @SuppressLint({"HardwareIds"})
    @NonNull
    private static String getMacAddressByWifiInfo() {
        Context context = Utils.getApp();
        boolean isClassExists = true;
        try {
            // Looks up WifiInfo through the system class loader. Only a null result clears the
            // flag; a thrown lookup is logged and the flag stays true.
            if (ClassLoader.getSystemClassLoader().loadClass("android.net.wifi.WifiInfo") == null) {
                isClassExists = false;
            }
        } catch (Throwable ex) {
            LogUtils.e(TAG, ex.getMessage());
        }
        if (isClassExists) {
            try {
                WifiManager wifi = (WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                if (wifi != null) {
                    WifiInfo info = wifi.getConnectionInfo();
                    if (info != null) {
                        return info.getMacAddress();
                    }
                }
            } catch (Throwable ex) {
                LogUtils.e(TAG, ex.getMessage());
            }
        }
        return "";
    }

    /**
     * 获取Mac地址
     * <p>遍历循环所有的网络接口，找到接口是 wlan0</p>
     */
    @NonNull
    private static String getMacAddressByNetworkInterface() {
        try {
            List<NetworkInterface> nifs = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : nifs) {
                // Stops at the first interface named wlan0 in any letter case. If it has no
                // hardware address, the method returns empty without checking other interfaces.
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes != null && macBytes.length > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte becomes two lowercase hex digits and a colon, and
                            // Formatter prints a negative byte as unsigned, so -1 gives "ff". Six
                            // bytes give 18 characters, and deleting the trailing colon leaves 17.
                            builder.append(String.format("%02x:", b));
                        }
                        if (builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        return builder.toString();
                    }
                    return "";
                }
            }
        } catch (Throwable ex) {
            LogUtils.e(TAG, ex.getMessage());
        }
        return "";
    }

    @NonNull
    public static double[] getLocation() {
        // Stays {-1, -1} when the permission, the service or a last-known fix is missing. Filled
        // values put longitude at index 0 and latitude at index 1.
        double[] location = new double[]{-1, -1};
        boolean hasAccessFineLocationPermission;
        Application context = Utils.getApp();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            hasAccessFineLocationPermission = true;
        } else {
            // On M+, both fine and coarse location must be granted; below M the permission is
            // assumed.
            hasAccessFineLocationPermission = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        if (hasAccessFineLocationPermission) {
            try {
                LocationManager locationManager = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
                Location location2 = null;
                if (locationManager != null) {
                    // Reads only the cached last-known fix of the network provider. No new
                    // location request is made, so it can be null and the defaults remain.
                    location2 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (location2 != null) {
                    location[0] = location2.getLongitude();
                    location[1] = location2.getLatitude();
                }
            } catch (Throwable ex) {
                LogUtils.e(TAG, ex.getMessage());
            }
        }
        return location;
    }

    public static List<PackageInfo> getInstalledPackages(int flags) {
        return Utils.getApp().getPackageManager().getInstalledPackages(flags);
    }

    public static String parseSignature(Signature sig) {
        // A null signature gives null. Otherwise the raw certificate bytes are hashed, and a
        // failure while reading them returns null after a debug log.
        if (null == sig) {
            return null;
        }
        String res = null;
        try {
            byte[] rawCert = sig.toByteArray();
            res = getSignValidString(rawCert);
        } catch (Throwable e) {
            LogUtils.d("parseSignature", e.toString());
            return res;
        }
        return res;
    }

    private static String getSignValidString(byte[] cert) {
        try {
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");

            // Hashes the whole certificate byte array into 16 bytes, which toHexString turns into
            // 32 hex characters.
            byte[] publicKey = md.digest(cert);
            return toHexString(publicKey);
        } catch (Throwable ex) {
            LogUtils.d("getSignValidString", ex.toString());
        }

        return null;
    }

    private static String toHexString(byte[] ba) {
        if (null == ba) {
            return null;
        }

        StringBuilder strBuilder = new StringBuilder(ba.length * 2);

        for (byte b : ba) {
            // b & 0xFF maps the signed byte to 0 to 255. A one-digit result gets a leading zero so
            // each byte takes two characters: 10 gives "0a" and -1 gives "ff".
            String ts = Integer.toString(b & 0x000000FF, 16);
            if (1 == ts.length()) {
                ts = '0' + ts;
            }
            strBuilder.append(ts);
        }

        return strBuilder.toString();
    }

    /**
     * 获取设备屏幕大小
     **/
    public static double getDeviceSize(Activity context) {
        if (context != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = context.getWindowManager().getDefaultDisplay();
            display.getMetrics(displayMetrics);

            // Dividing pixels by dots per inch is a float division giving inches, and the diagonal
            // follows from Pythagoras. Example: 1080 px and 1920 px at 440 dpi are about 2.45 and
            // 4.36 inches, and sqrt(6.03 + 19.04) is about 5.0.
            double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
            double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);

            return Math.sqrt(x + y);
        }
        // A null activity returns -1.
        return -1;
    }

    /**
     * 获取当前位置地址信息
     *
     * @return 地址列表；无法定位或解析失败时为 null
     */
    public static List<Address> getAddress() {
        Location location = null;
        Application context = Utils.getApp();
        boolean hasAccessFineLocationPermission;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            hasAccessFineLocationPermission = true;
        } else {
            hasAccessFineLocationPermission = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        if (hasAccessFineLocationPermission) {
            try {
                LocationManager locationManager = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            } catch (Throwable ex) {
                LogUtils.e(TAG, ex.getMessage());
            }
        }
        List<Address> addresses = null;
        try {
            if (location != null) {
                // Geocoder takes latitude before longitude, the reverse of the getLocation array,
                // and at most one address is requested. Without a location, or after a geocoding
                // exception, addresses stays null.
                Geocoder geoCoder = new Geocoder(Utils.getApp(), Locale.getDefault());
                addresses = geoCoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "获取地址异常");
        }
        return addresses;
    }
}
