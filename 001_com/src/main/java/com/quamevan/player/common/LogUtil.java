/*
 * Writes to Android logcat with the caller's file and line prepended, and sends i, d and e
 * messages through a PublishSubject to a subscriber that appends them, timestamped and tagged with
 * their level, to a file in the external cache. The file paths are fixed when the class loads,
 * from the app context, so UtilBase must have that context before first use. In debug builds,
 * loading the class also rotates the previous log files. d, e and tag do nothing outside debug
 * builds, while i always logs.
 */
package com.quamevan.player.common;

import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Pair;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.IOException;

public class LogUtil {
    private final static String _E_LOG_PATH = UtilBase.getAppContext().getCacheDir() + "/error_log";

    private static final File[] logDirs = ContextCompat.getExternalCacheDirs(UtilBase.getAppContext());

    /**
     * When no external cache directory exists these paths are empty, leaving bare names such as
     * .last with no directory.
     */
    private final static String _LOG_PATH = logDirs.length > 0 ? logDirs[0] + "/all_log" : "";
    private final static String _I_LOG_PATH = logDirs.length > 0 ? logDirs[0] + "/info_log" : "";
    private final static String _tag_LOG_PATH = logDirs.length > 0 ? logDirs[0] + "/tag_log" : "";

    public static String getServerLogFile() {
        return _LOG_PATH + ".server";
    }

    public static String getLastLogfile() {
        return _LOG_PATH + ".last.tmp";
    }

    public static String getLogfile() {
        return _LOG_PATH + ".last";
    }

    private static final String _TAG = "SUPER_V_PLAYER";
    /**
     * Every stored line passes through this subject as a level and message pair, such as "E" with
     * its text.
     */
    public static PublishSubject<Pair<String, String>> logSubject = PublishSubject.create();

    public static void exit() {
        // Only debug builds dispose the file writer; in other builds it stays subscribed.
        if (UtilBase.isDebug()) {
            if (logStorageDisposable != null)
                logStorageDisposable.dispose();
        }
    }

    private static Disposable logStorageDisposable;

    private static boolean lockStorage;

    static {
        if (UtilBase.isDebug()) {
            initLogFiles();
        }
        // The subscription is made in every build, so i messages reach the file even when debug
        // logging is off.
        logStorageDisposable =
                logSubject.subscribeOn(Schedulers.io()).subscribe(new Consumer<Pair<String, String>>() {
                    @Override
                    public void accept(Pair<String, String> s) throws Exception {
                        synchronized (this) {
                            String level = s.first;
                            String tmsg = s.second;
                            // Each line is the formatted current time, the level in brackets and
                            // the message, appended to the all_log file.
                            FileUtils.appendStrToFile(TextUtil.formatTime(System.currentTimeMillis()) + ": [" + level + "]" + tmsg + "\n", _LOG_PATH);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // The error handler ignores the failure. The observer then ends itself,
                    // isDisposed becomes true and later log calls stop feeding the subject.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Rotates one generation: the current file becomes .last, the previous .last becomes
     * .last.tmp, and .last.tmp is marked for deletion when the VM exits.
     */
    public static void initLogFiles() {
        File last_tmp = new File(_LOG_PATH + ".last.tmp");
        last_tmp.deleteOnExit();
        File last = new File(_LOG_PATH + ".last");
        File cur = new File(_LOG_PATH);
        if (last.exists()) {
            last.renameTo(new File(_LOG_PATH + ".last.tmp"));
        }
        if (cur.exists()) {
            cur.renameTo(new File(_LOG_PATH + ".last"));
        }
    }

    public static void i(Object... info) {
        StringBuilder tmsg = new StringBuilder();
        // Each argument becomes text with a trailing space, so i("a", 1) gives "a 1 " and a null
        // element prints as null.
        for (Object s : info) {
            tmsg.append("" + s + " ");
        }
        Log.i(_TAG, getStackInfo(new Throwable()) + tmsg.toString());
        // Skipped once the writer subscription is disposed, whether by exit or after a write
        // error.
        if (!logStorageDisposable.isDisposed())
            logSubject.onNext(new Pair<>("I", tmsg.toString()));
    }

    public static void debug(String tag, Object... info) {
        if (!UtilBase.isDebug()) {
            return;
        }

        // A null varargs array returns here; a null element inside the array is still printed.
        if (info == null) return;
        StringBuilder tmsg = new StringBuilder();
        for (Object s : info) {
            tmsg.append("" + s + " ");
        }
        Log.d(tag, getStackInfo(new Throwable()) + tmsg.toString());
        if (!logStorageDisposable.isDisposed())
            logSubject.onNext(new Pair<>("D", tmsg.toString()));
    }

    public static void d(Object... info) {
        debug(_TAG, info);
    }

    public static void tag(String tag, Object... info) {
        if (!UtilBase.isDebug()) {
            return;
        }

        if (info == null) return;
        StringBuilder tmsg = new StringBuilder();
        for (Object s : info) {
            tmsg.append("" + s + " ");
        }
        // tag writes to logcat only and never to the log file.
        Log.d(tag, getStackInfo(new Throwable()) + tmsg.toString());
    }

    public static String getTagLogStr() {
        try {
            // On IOException the trace is printed and an empty string is returned.
            return FileUtils.readFile(_tag_LOG_PATH);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getStackInfo(Throwable throwable) {
        try {
            if (throwable != null) {
                StackTraceElement[] stackTraceElements = throwable.getStackTrace();
                if (stackTraceElements != null && stackTraceElements.length > 1) {
                    // The third frame is used. For d and the one-argument e, which each pass
                    // through one extra call, that frame is the code that called them.
                    return "[" + stackTraceElements[2].getFileName() + ":" + stackTraceElements[2].getLineNumber() + "] ";
                } else if (stackTraceElements != null && stackTraceElements.length > 0) {
                    return "[" + stackTraceElements[1].getFileName() + ":" + stackTraceElements[1].getLineNumber() + "] ";
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            // Any exception while reading frames gives an empty prefix, so the log call itself
            // never fails here.
            return "";
        }
    }

    public static void e(Object... info) {
        e(null, info);
    }

    public static void e(Throwable e, Object... info) {
        if (!UtilBase.isDebug()) {
            return;
        }

        StringBuilder tmsg = new StringBuilder();
        for (Object s : info) {
            tmsg.append("" + s + " ");
        }
        // A given throwable supplies the location prefix from its own trace, and Log.e also prints
        // it; otherwise a new Throwable marks the call site.
        Log.e(_TAG, getStackInfo(e == null ? new Throwable() : e) + tmsg.toString(), e);
        if (!logStorageDisposable.isDisposed())
            logSubject.onNext(new Pair<>("E", tmsg.toString()));
    }
}
