package com.quamevan.player.updatedb;

import android.content.Context;

/**
 * Remembers whether the database package came from the storage (OSS) address, so a resumed
 * download parses with the same format.
 */
public class UsedOSSUtils {
    private static final String UPDATE_USED_OSS = "UPDATE_USED_OSS";

    public static boolean isUsedOSS(Context context) {
        return context.getSharedPreferences(UpdateDBBase.WM_SERVICES, 0).getBoolean(UPDATE_USED_OSS, false);
    }

    public static void setUsedOSS(Context context, boolean usedOSS) {
        context.getSharedPreferences(UpdateDBBase.WM_SERVICES, 0).edit().putBoolean(UPDATE_USED_OSS, usedOSS).commit();
    }
}
