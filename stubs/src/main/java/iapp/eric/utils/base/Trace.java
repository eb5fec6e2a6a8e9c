package iapp.eric.utils.base;

import android.util.Log;

/** Stand-in for the iapp logging helper: writes to logcat. */
public class Trace {
    public static void Debug(String msg) {
        Log.d("Trace", msg);
    }

    public static void Info(String msg) {
        Log.i("Trace", msg);
    }
}
