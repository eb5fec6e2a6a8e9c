package com.quamevan.player.common;

public class DimensUtil {

    /** A dimension resource in pixels. */
    public static float getDimen(int dimenResId) {
        return UtilBase.getAppContext().getResources().getDimension(dimenResId);
    }
}
