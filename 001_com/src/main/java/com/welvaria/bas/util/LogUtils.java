/*
 * Wraps android.util.Log behind two process-wide switches: writeLogs gates all output and starts
 * on, while writeDebugLogs also gates d() and starts off. Every level funnels into log, which
 * formats arguments, attaches a stack trace, substitutes a default tag and drops empty messages.
 */
package com.welvaria.bas.util;

import android.text.TextUtils;
import android.util.Log;

public final class LogUtils {
    private static final String LOG_FORMAT = "%1$s\n%2$s";
    private static final String TAG = "BAS_SDK";

    /**
     * volatile, so a switch flipped on one thread is seen by loggers on other threads.
     */
    private static volatile boolean writeDebugLogs;
    private static volatile boolean writeLogs = true;

    /**
     * @deprecated
     */
    @Deprecated
    public static void enableLogging() {
        writeLogs(true);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public static void disableLogging() {
        writeLogs(false);
    }

    private LogUtils() {
    }

    public static void writeDebugLogs(boolean enabled) {
        LogUtils.writeDebugLogs = enabled;
    }

    public static void writeLogs(boolean enabled) {
        LogUtils.writeLogs = enabled;
    }

    public static boolean isWriteLogs() {
        return writeLogs;
    }

    //区分放在一起的日志,方便查找
    public static void d(String tag, String msg) {
        // Logs under the fixed tag BAS_SDK with the caller's tag inside the text, e.g.
        // d("HttpProxy", "x") prints "[HttpProxy:x]". Null args keep msg out of String.format, so
        // a '%' in it prints literally.
        d(TAG, "[" + tag + ":" + msg + "]", (Object[]) null);
    }

    public static void d(String tag, String format, Object... args) {
        if (writeDebugLogs) {
            LogUtils.log(Log.DEBUG, tag, null, format, args);
        }
    }

    public static void i(String tag, String msg) {
        i(tag, msg, (Object[]) null);
    }

    public static void i(String tag, String format, Object... args) {
        LogUtils.log(Log.INFO, tag, null, format, args);
    }

    public static void w(String tag, String msg) {
        w(tag, msg, (Object[]) null);
    }

    public static void w(String tag, String format, Object... args) {
        LogUtils.log(Log.WARN, tag, null, format, args);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, (Object[]) null);
    }

    public static void e(String tag, String format, Object... args) {
        LogUtils.log(Log.INFO, tag, null, format, args);
    }

    public static void e(String tag, Throwable ex) {
        LogUtils.log(Log.INFO, tag, ex, null);
    }

    private static void log(int priority, String tag, Throwable tr, String message, Object... args) {
        if (!writeLogs) {
            return;
        }

        // Formats only when arguments exist; otherwise the message is printed as given.
        if (args != null && args.length > 0) {
            message = String.format(message, args);
        }

        // With a throwable, the message, or the throwable's own message when none was given, is
        // followed by a newline and the stack trace.
        if (tr != null) {
            if (message == null) {
                message = tr.getMessage();
            }
            message = String.format(LOG_FORMAT, message, Log.getStackTraceString(tr));
        }

        if (TextUtils.isEmpty(tag)) {
            tag = TAG;
        }
        // Nothing is printed when the message ends up null or empty.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
            Log.println(priority, tag, message);
        }
    }
}
