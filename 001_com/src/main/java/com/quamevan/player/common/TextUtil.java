package com.quamevan.player.common;

import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TextUtil {

    public static String getString(int resId, Object... args) {
        return args.length == 0 ? UtilBase.getAppContext().getString(resId)
                : UtilBase.getAppContext().getString(resId, args);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static String join(Object[] items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }

    public static String formatTime(long timeMs) {
        return formatTime(timeMs, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTime(long timeMs, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMs));
    }

    /** A play position in ms as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatPlayTime(long timeMs) {
        long s = Math.max(0, timeMs) / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** A stage date "yyyyMMdd" as "MM-dd期"; any other text is returned as it is. */
    public static String formatStageDateName(String stageDate) {
        return convertDateFormat("yyyyMMdd", "MM-dd期", stageDate, stageDate);
    }

    public static String convertDateFormat(String fromPattern, String toPattern, String date, String defValue) {
        if (date == null) {
            return defValue;
        }
        try {
            SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.US);
            from.setLenient(false);
            return new SimpleDateFormat(toPattern, Locale.US).format(from.parse(date));
        } catch (ParseException e) {
            return defValue;
        }
    }

    /** The lower-case hex MD5 of the bytes. */
    public static String getMD5Hash(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Bytes per second as "KB/s" or, from 1 MB on, "MB/s". */
    public static String forMatSpeed(long bytesPerSecond) {
        if (bytesPerSecond >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / 1024f / 1024f);
        }
        return String.format(Locale.US, "%dKB/s", bytesPerSecond / 1024);
    }

    public static String getPercentText(int percent) {
        return percent + "%";
    }

    /** The host of a URL, or the text itself when it has none. */
    public static String pickDomain(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? url : host;
    }

    /** The texts joined, each in the color at the same index. */
    public static SpannableStringBuilder getMultiColorText(String[] texts, int[] colors) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (int i = 0; i < texts.length; i++) {
            int start = sb.length();
            sb.append(texts[i]);
            if (i < colors.length) {
                sb.setSpan(new ForegroundColorSpan(colors[i]), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    /** Matches text against pattern, where '*' stands for any run of characters and '?' for one. */
    public static boolean wildcardMatch(String pattern, String text) {
        if (pattern == null || text == null) {
            return false;
        }
        int p = 0, t = 0, star = -1, mark = 0;
        while (t < text.length()) {
            if (p < pattern.length() && (pattern.charAt(p) == '?' || pattern.charAt(p) == text.charAt(t))) {
                p++;
                t++;
            } else if (p < pattern.length() && pattern.charAt(p) == '*') {
                star = p++;
                mark = t;
            } else if (star >= 0) {
                p = star + 1;
                t = ++mark;
            } else {
                return false;
            }
        }
        while (p < pattern.length() && pattern.charAt(p) == '*') {
            p++;
        }
        return p == pattern.length();
    }
}
