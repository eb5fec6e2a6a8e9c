package com.quamevan.player.common;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed access to one preferences file; the value's type follows the default given. */
public class SharedPreferencesUtil {

    private static final String DEFAULT_FILE = "share_data";
    private final String fileName;

    private SharedPreferencesUtil(String fileName) {
        this.fileName = fileName == null ? DEFAULT_FILE : fileName;
    }

    /** The preferences file of that name; null gives the app's default file. */
    public static SharedPreferencesUtil instance(String fileName) {
        return new SharedPreferencesUtil(fileName);
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Context context, String key, T defValue) {
        SharedPreferences sp = sp(context);
        Object value;
        if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else {
            value = sp.getString(key, defValue == null ? null : defValue.toString());
        }
        return (T) value;
    }

    public void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public boolean isContainsKey(Context context, String key) {
        return sp(context).contains(key);
    }

    public void removeKey(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
