/*
 * Thin wrappers over android.util.Log that put the class name before the message. The warn, error
 * and debug forms log only when SHOWLOG is true.
 */
package com.welritec.sdk.utils;

import android.util.Log;

public class LogUtils {
    /**
     * The field is private and nothing here assigns it, so it stays false and the three gated
     * methods emit nothing.
     */
    private static boolean SHOWLOG;

    /**
     * This method is not gated and always logs at debug level under the fixed tag SDK.
     */
    public static void showLog(String classname, String message) {
		Log.d("SDK", classname + " " + message);
    }
    public static void showLogW(String classname, String message) {
        if (SHOWLOG) {
            Log.w(classname, classname + " " + message);
        }
    }
    public static void showLogE(String classname, String message) {
        if (SHOWLOG) {
            Log.e(classname, classname + " " + message);
        }
    }
    public static void showLogD(String classname, String message) {
        if (SHOWLOG) {
            Log.d(classname, classname + " " + message);
        }
    }
}
