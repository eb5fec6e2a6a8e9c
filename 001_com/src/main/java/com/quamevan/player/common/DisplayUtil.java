package com.quamevan.player.common;

import android.content.Context;

public class DisplayUtil {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * getScaleDensity(context));
    }

    /** Pixels per dp of the display. */
    public static float getScaleDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
