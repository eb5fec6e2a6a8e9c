/*
 * Static wrapper around one private SharedPreferences file that saves and reads typed values by
 * key. init must be called first, because every other method uses the application Context it
 * caches, and later calls to init keep the first Context. Each save writes a single key and
 * commits synchronously. Each getter returns a fixed sentinel when the key is absent.
 */
package com.selnolix.vadr.helper;

import android.content.Context;
import android.content.SharedPreferences;

import iapp.eric.utils.base.Trace;

import java.util.Set;

public class PreferencesHelper {
    private static final String DEFAULT_FILE = "custom";
    private static Context mContext;
    /**
     * Sentinels returned by the getters for a missing key, so a stored false or -1 cannot be told
     * apart from an absent key.
     */
    public final static boolean INVALID_BOOLEAN = false;
    public final static int INVALID_INT = -1;
    public final static long INVALID_LONG = -1L;
    public final static float INVALID_FLOAT = -1;

    /**
     * A null or empty name selects the default file, so for the callers below, which all pass
     * DEFAULT_FILE, both branches open the same file.
     */
    private static SharedPreferences getSP(String spName, Context context) {
        if (spName == null || "".equals(spName)) {
            return context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE);
        }
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }


    /**
     * 在使用本类前进行操作，对本类初始化
     *
     * @param context
     */
    public static void init(Context context) {
        try {
            if (context == null) throw (new Exception("context is null"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mContext != null) return; // 如果有值，说明已经初始化过了
        // The application Context is cached instead of the one passed in, so the static field does
        // not keep an Activity or Service alive.
        mContext = context.getApplicationContext();
        Trace.Debug("Configuration is standby.");
    }


    /**
     * commit writes before returning, and synchronized serializes these calls on the class lock.
     */
    public static synchronized void saveString(String key, String value) {
        getSP(DEFAULT_FILE, mContext).edit().putString((key), value).commit();
    }


    public static synchronized void saveInt(String key, int value) {
        getSP(DEFAULT_FILE, mContext).edit().putInt((key), value).commit();
    }


    public static synchronized void saveLong(String key, long value) {
        getSP(DEFAULT_FILE, mContext).edit().putLong(key, value).commit();
    }


    public static synchronized void saveBoolean(String key, boolean value) {
        getSP(DEFAULT_FILE, mContext).edit().putBoolean(key, value).commit();
    }

    public static synchronized void saveSet(String key, Set<String> values) {
        getSP(DEFAULT_FILE, mContext).edit().putStringSet(key, values).commit();
    }


    public static synchronized String getString(String key) {
        return getSP(DEFAULT_FILE, mContext).getString(key, null);
    }


    public static synchronized int getInt(String key) {
        return getSP(DEFAULT_FILE, mContext).getInt(key, INVALID_INT);
    }


    public static synchronized long getLong(String key) {
        return getSP(DEFAULT_FILE, mContext).getLong(key, INVALID_LONG);
    }


    public static synchronized Set<String> getSet(String key) {
        return getSP(DEFAULT_FILE, mContext).getStringSet(key, null);
    }



    public static synchronized boolean getBoolean(String key) {
        return getSP(DEFAULT_FILE, mContext).getBoolean(key, INVALID_BOOLEAN);
    }

    public static void clear() {
        getSP(DEFAULT_FILE, mContext).edit().clear().commit();
    }
}
