/*
 * Replaces __NAME__ placeholders in a tracking URL with values from DeviceInfo's map, matching
 * names regardless of case by upper-casing them. A placeholder whose key is missing or whose value
 * is empty is left in the URL unchanged.
 */
package com.welvaria.bas.util.thirdtrack;

import android.app.Activity;

import com.welvaria.bas.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlBuilder {
    //定义替换的占位符
    private static final String REPLACEABLE_FLAG = "__";
    private static final int REPLACEABLE_FLAG_LENGTH = REPLACEABLE_FLAG.length();
    /**
     * \w matches letters, digits and underscore, and the match is greedy, so in __A__B__ the whole
     * string is one placeholder named A__B.
     */
    private static final Pattern REPLACEABLE_VALUE_PATTERN = Pattern.compile("__\\w+__");

    public static String replaceThirdTrackingUrl(String url,Activity activity) {
        //URL为空,直接返回null
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String,String> templateReplacementsMap = DeviceInfo.getDeviceInfoMap(activity);
        // With no device map, the URL is returned unchanged, placeholders included.
        if (templateReplacementsMap == null || templateReplacementsMap.size() <= 0) {
            return url;
        }
        //查找全部替换元素
        Matcher matcher = REPLACEABLE_VALUE_PATTERN.matcher(url);
        List<String> replaceableItems = new ArrayList<>();
        while (matcher.find()) {
            replaceableItems.add(matcher.group());
        }
        if (replaceableItems.size() > 0) {
            //更换模板替换元素
            for (String item : replaceableItems) {
                // Strips the two-character marker from both ends, so __imei__ gives imei, which is
                // looked up as IMEI.
                String key = item.substring(REPLACEABLE_FLAG_LENGTH, item.length() - REPLACEABLE_FLAG_LENGTH);
                String value = templateReplacementsMap.get(key.toUpperCase());
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                // String.replace swaps every occurrence, so a placeholder that appears twice is
                // replaced in one pass, and its later duplicate in the list then finds nothing
                // left to replace.
                url = url.replace(item, value);
            }
        }
        return url;
    }



}
