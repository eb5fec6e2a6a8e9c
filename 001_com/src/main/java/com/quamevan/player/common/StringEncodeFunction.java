/*
 * Static string helpers with no shared state: an MD5 hex digest, Base64 without line breaks,
 * channel-suffix extraction, readable byte sizes, seconds-to-clock text, day truncation and
 * relative day labels, and per-character URL escaping. The methods are independent except that
 * secToTime pads through unitFormat and String2Base64 delegates to Bytes2Base64.
 */
package com.quamevan.player.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StringEncodeFunction {
    /**
     * 字符串转MD5计算
     *
     * @param sourceStr 需要计算的字符串
     * @return MD5计算结果
     */
    public static String MD5String(String sourceStr) {
        byte[] digest;
        try {
            // Bytes are taken as UTF-8 so the same text gives the same hash on any device; either
            // checked exception makes the method return null instead of throwing.
            digest = MessageDigest.getInstance("MD5").digest(sourceStr.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException el) {
            el.printStackTrace();
            return null;
        }
        StringBuilder result = new StringBuilder(digest.length * 2);
        for (byte temp : digest) {
            // Masking turns the signed byte into 0..255 (e.g. -1 becomes 255, "ff"), and the zero
            // pad makes 10 print as "0a", so the result is always 32 hex characters.
            int value = temp & 0xFF;
            if (value < 16) {
                result.append("0");
            }
            result.append(Integer.toHexString(value));
        }
        return result.toString();
    }

    public static String String2Base64(String content) {
        // getBytes() here uses the platform default charset, unlike the explicit UTF-8 in
        // MD5String.
        return Bytes2Base64(content.getBytes());
    }

    public static String Bytes2Base64(byte[] content) {
        // NO_WRAP keeps the whole output on one line with no line breaks.
        return Base64.encodeToString(content, Base64.NO_WRAP);
    }

    public static String getChannelCode(String code) {
        String channelCode = "1000";
        // Takes the text after the last underscore, e.g. "abc_123" gives "123" and "abc_" gives
        // ""; with no underscore, or only one at index 0, the default "1000" is kept.
        int index = code.lastIndexOf("_");
        if (index > 0) {
            channelCode = code.substring(index + 1);
        }
        return channelCode;
    }

    public static String byte2String(long value) {
        // Thresholds are powers of 1024, so 1536 gives "1.50K"; String.format uses the default
        // locale, so the decimal separator can differ.
        if (value < 1024) {
            return String.format("%d", value);
        } else if (value < 1024 * 1024) {
            return String.format("%.2fK", (double) value / 1024);
        } else if (value < 1024L * 1024L * 1024L) {
            return String.format("%.2fM", (double) value / (1024L * 1024L));
        } else {
            return String.format("%.2fG", (double) value / (1024L * 1024L * 1024L));
        }
    }

    /**
     * 时间格式化
     *
     * @param time 秒数
     */
    public static String secToTime(long time) {
        String timeStr;
        long hour, minute, second;
        if (time <= 0)
            return "00:00";
        else {
            // Example: 3725 s gives minute 62, so hour 1, minute 2, second 3725-3600-120=5, i.e.
            // "01:02:05"; 125 s stays under an hour and gives "02:05".
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // Durations of 100 hours or more are clamped to a fixed maximum string.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    public static String unitFormat(long i) {
        String retStr;
        // Only 0..9 get a leading zero; negatives and values of 10 or more print unchanged.
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    public static long DateTime2Day(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting with a date-only pattern and parsing it back drops the time of day, giving
        // local midnight; if parsing fails the input time is returned unchanged.
        String str = simpleDateFormat.format(date);
        try {
            date = simpleDateFormat.parse(str);
            time = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String DateTime2DayString2(long time) {
        String result = "";
        Calendar today = Calendar.getInstance();
        Calendar postDay = Calendar.getInstance();
        postDay.setTimeInMillis(time);
        if (today.get(Calendar.YEAR) == postDay.get(Calendar.YEAR) && today.get(Calendar.MONTH) == postDay.get(Calendar.MONTH)) {
            // Same month only: diff 0, 1 or 2 picks the label for today, yesterday or the day
            // before yesterday; a later day (negative diff) or an older one falls back to month
            // and day.
            int diff = today.get(Calendar.DATE) - postDay.get(Calendar.DATE);
            String[] days = {"今天", "昨天", "前天"};
            if (diff < days.length && diff >= 0) {
                result = days[diff];
            } else {
                result = new SimpleDateFormat("MM月dd日").format(postDay.getTime());
            }
        } else if (today.get(Calendar.YEAR) == postDay.get(Calendar.YEAR)) {
            result = new SimpleDateFormat("MM月dd日").format(postDay.getTime());
        } else {
            // Dates in another year add a two-digit year.
            result = new SimpleDateFormat("yy年MM月dd日").format(postDay.getTime());
        }
        return result;
    }

    public static String UrlEncode(String url) {
        String encodeUrl = "";
        // These characters are kept as they are; keeping "%" means already escaped sequences are
        // not escaped again.
        String specialWords[] = {":", "/", "=", "&", "?", ".", "%", "-", "_", "(", ")"};
        for (int i = 0; i < url.length(); i++) {
            String c = url.substring(i, i + 1);
            boolean isSpecialWord = false;
            for (String specialWord : specialWords) {
                if (c.equals(specialWord)) {
                    isSpecialWord = true;
                    break;
                }
            }
            if (isSpecialWord) {
                encodeUrl += c;
            } else if (c.equals(" ")) {
                // A space becomes "%20" here because URLEncoder would turn it into "+".
                encodeUrl += "%20";
            } else {
                try {
                    c = URLEncoder.encode(c, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // If encoding fails, the input is returned whole rather than a partly escaped
                    // string.
                    return url;
                }
                encodeUrl += c;
            }
        }
        return encodeUrl;
    }

}
