/*
 * Exception type that the loader and manager hand out on failure. It carries an error type string
 * (LOAD or PLAY), an integer reason code and, where one exists, the ad that failed. The message
 * goes to Exception, so getMessage returns it, and toString joins it with the type and code into
 * one line.
 */
package com.welvaria.bas.api;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * 广告错误时 {@link AdError} 由 {@link AdLoader} 和 {@link AdManager} 派发.
 */
public class AdError extends Exception {

    /**
     * 广告错误类型.
     */

    public static final String LOAD = "LOAD";

    public static final String PLAY = "PLAY";

    /**
     * Source-only annotation that limits String parameters and fields to LOAD or PLAY at lint
     * time; it adds nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {LOAD, PLAY})
    public @interface AdErrorType {

    }

    /**
     * 广告错误原因.
     */

    public static final int INTERNAL_ERROR = -2;
    /**
     * Going by their comments, the codes are grouped by range: below 100 generic, 100s response
     * parsing, 300s playback, 400s request and network, and the private 10000s server answers.
     */
    public static final int UNKNOWN_ERROR = -1;
    /**
     * 未初始化
     */
    public static final int NO_INIT = 1;
    /**
     * 暂不支持的类型(微创无法解析)
     */
    public static final int UNSUPPORTED_CREATIVE_TYPE = 100;
    /**
     * 视频素材解析为空
     */
    public static final int CREATIVE_MEDIA_FILE_EMPTY = 101;
    /**
     * 没有广告
     */
    public static final int NO_AD = 102;
    /**
     * 作为点播广告请求，解析到的广告为空
     */
    public static final int VAST_EMPTY_RESPONSE = 103;
    /**
     * vast接口返回的数据解析错误
     */
    public static final int VAST_MALFORMED_RESPONSE = 104;
    /**
     * 视频播放错误
     */
    public static final int VIDEO_PLAY_ERROR = 300;
    /**
     * 图片加载错误
     */
    public static final int IMAGE_LOAD_ERROR = 301;
    /**
     * 系统播放错误
     */
    public static final int VIDEO_PLAY_SYSTEM_ERROR = 302;

    /**
     * 视频的页面已经销毁了
     */
    public static final int ADVIEW_GONE = 303;

    /**
     * 请求超时
     */
    public static final int AD_REQUEST_TIMEOUT = 400;

    /**
     * 调用广告接口时 HTTP 状态错误
     */
    public static final int HTTP_STATUS_ERROR = 401;

    /**
     * 调用广告接口失败
     */
    public static final int NETWORK_ERROR = 402;

    /**
     * 没有网络
     */
    public static final int NO_NETWORK = 403;

    /**
     * 网络问题或网络链接错误
     */
    public static final int NO_NETWORK_DNS = 404;
    /**
     * 服务器返回为空
     */
    private static final int EMPTY_AD = 10000;
    /**
     * 签名校验失败
     */
    private static final int SIGN_VERIFY_FAIL = 10007;
    /**
     * 服务器错误
     */
    private static final int SERVER_ERROR = 10001;
    /**
     * 不合法参数
     */
    private static final int ILLEGAL_ARGUMENT = 10002;
    /**
     * 账号暂停使用
     */
    private static final int APP_PAUSE_USE = 10003;
    /**
     * 无效access token
     */
    private static final int ILLEGAL_TOKEN = 10008;
    /**
     * 时间戳异常
     */
    private static final int TIMESTAMP_ERROR = 10006;
    /**
     * 访问被限制
     */
    private static final int ACCESS_FORBIDDEN = 10009;
    /**
     * Meant to hold an AdErrorCode value, but this is checked only by lint, so any int compiles
     * and is stored.
     */
    @AdErrorCode
    private final int mAdErrorCode;
    @AdErrorType
    private final String mAdErrorType;
    /**
     * May be null, as when BasAdBuild reports NO_INIT before any ad exists.
     */
    private final Ad mAd;

    public AdError(@AdErrorType String adErrorType, @AdErrorCode int adErrorCode, Ad ad, String message) {
        super(message);
        mAdErrorCode = adErrorCode;
        mAdErrorType = adErrorType;
        mAd = ad;
    }

    /**
     * 广告错误类型.
     *
     * @return 广告错误类型
     */
    public String getErrorType() {
        return mAdErrorType;
    }

    /**
     * 获取广告错误原因.
     *
     * @return 广告错误原因
     */
    public int getErrorCode() {
        return mAdErrorCode;
    }

    /**
     * @return 出错的广告.
     */
    public Ad getAd() {
        return mAd;
    }

    @Override
    public String toString() {
        String errCode = String.valueOf(mAdErrorCode);
        String msg = getMessage();
        // Example: type LOAD, code 1 and message "x" give "AdError [errorType: LOAD, errorCode: 1,
        // message: x]".
        return "AdError [errorType: " + mAdErrorType
                + ", errorCode: " + errCode
                + ", message: " + msg + "]";
    }

    /**
     * Ad 错误原因 注解
     */
    @IntDef({INTERNAL_ERROR, UNKNOWN_ERROR,
            UNSUPPORTED_CREATIVE_TYPE, CREATIVE_MEDIA_FILE_EMPTY, EMPTY_AD, VAST_EMPTY_RESPONSE, VAST_MALFORMED_RESPONSE,
            SERVER_ERROR, ILLEGAL_ARGUMENT, APP_PAUSE_USE, NO_AD,
            NO_NETWORK_DNS, NO_NETWORK, NO_INIT
    })
    @Retention(RetentionPolicy.SOURCE)

    public @interface AdErrorCode {

    }
}
