/*
 * Constants used by the download code: button indices, a filter count, a disk-size threshold, HTTP
 * content-type strings, a file extension and an intent extra key.
 */
package com.quamevan.player.common.download;

public class AppConstant {
    public static final int HISTORY_BTN_LEFT = 0;
    public static final int HISTORY_BTN_RIGHT = 1;
    public static final int FILTER_YEAR_COUNT = 8;
    /**
     * 1024*1024*1024 is 1073741824, which fits an int; multiplying by 2L makes the product long,
     * 2147483648, where int arithmetic would overflow to a negative value.
     */
    public static final long MIN_DISK_SIZE = (1024 * 1024 * 1024 * 2L);// 2G
    public static final String HTTP_CONTENT_TYPE_STREAM    = "application/octet-stream";
    public static final String HTTP_CONTENT_TYPE_APPLEMPEG = "application/vnd.apple.mpegurl";
    public static final String HTTP_CONTENT_TYPE_XMPEG     = "application/x-mpegurl";
    public static final String GROUP_VIDEO_EXT = ".dat";
    public static final int    PLAY_DOWNLOADING_MIN_PERCENT = 15;

    public static final String INTENT_PARAM_CONTROL_INPUT_DATA = "INTENT_CONTROL_INPUT_DATA";
}
