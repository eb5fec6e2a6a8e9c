/*
 * Spreads short labels out to a common width. formatStr pads a label of fewer than six characters
 * by putting the filler character between each pair of neighbours. formatText then hides those
 * fillers and resizes them with spans. formatStr stores the unpadded length in a static field, and
 * formatText reads it right after its own call, so the two methods share state.
 */
package com.quamevan.tv.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class AlignedTextUtils {

    private static SpannableString spannableString;
    private static double multiple;
    /**
     * Unpadded length from the latest formatStr call; formatText relies on it being set just
     * before it reads it.
     */
    private static int lastTextLength;

    /**
     * 字数不满6个的补全
     */
    public static String formatStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        lastTextLength = str.length();

        if (lastTextLength >= 6) {
            return str;
        }


        StringBuilder strBuilder = new StringBuilder(str);
        // Inserting from the back keeps the lower indices valid, so fillers land at every odd
        // index: "abc" becomes a, filler, b, filler, c.
        for (int i = lastTextLength - 1; i > 0; i--) {
            strBuilder.insert(i, "正");
        }
        return strBuilder.toString();
    }

    /**
     * 两端对齐算法
     */
    public static SpannableString formatText(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        text = formatStr(text);
        // Only labels of 2 to 5 characters are styled; a single character or a label of 6 or
        // more returns null here.
        if (lastTextLength < 2 || lastTextLength > 5) {
            return null;
        }
        spannableString = new SpannableString(text);
        switch (lastTextLength) {
            case 2:
                // Counted in filler-glyph widths, each case totals six: 2 + 1 × 4.0, 3 + 2 × 1.5,
                // 4 + 3 × 2/3, 5 + 4 × 0.25.
                multiple = (double) 2 / 0.5;
                break;
            case 3:
                multiple = (double) 3 / 2;/*1.5*/
                break;
            case 4:
                multiple = (double) 2 / 3;/*0.6666666666666666*/
                break;
            case 5:
                multiple = (double) 2 / 8;/*0.25*/
                break;
        }

        // Odd indices are exactly the fillers; the zero-alpha colour hides them while their scaled
        // size keeps the spacing.
        for (int i = 1; i < text.length(); i += 2) {
            spannableString.setSpan(new RelativeSizeSpan((float) multiple), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0x00000000), i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


}
