package com.quamevan.player.common;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class ColorUtil {

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(UtilBase.getAppContext(), colorResId);
    }

    /** The color at index of a gradient list, the index held to the list's ends. */
    public static int getColor(List<Integer> colors, int index) {
        return colors.get(Math.max(0, Math.min(colors.size() - 1, index)));
    }

    /** steps colors running linearly through the given colors, from the first to the last. */
    public static List<Integer> getLineGradientColors(int[] colors, int steps) {
        List<Integer> result = new ArrayList<>();
        int n = colors.length;
        for (int i = 0; i < steps; i++) {
            float pos = steps > 1 ? (float) i * (n - 1) / (steps - 1) : 0;
            int k = Math.min((int) pos, Math.max(0, n - 2));
            int from = colors[k];
            int to = colors[Math.min(k + 1, n - 1)];
            float f = pos - k;
            result.add(Color.argb(
                    Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f),
                    Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                    Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                    Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f)));
        }
        return result;
    }
}
