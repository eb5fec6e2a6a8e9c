package com.welvaria.bas.api;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告事件
 * <p>
 * 事件在广告请求、播放生命周期中会由 {@link AdLoader} 和 {@link AdManager} 产生，以此来向应用程序报告不同的广告状态.
 * <p>
 */
public interface AdEvent {
    /**
     * 广告初始化完成
     */
    String LOADED = "LOADED";
    /**
     * SDK启动自身的发布商，SDK被禁用时广告将不再播放
     */
    String CONTENT_PAUSE_REQUESTED = "CONTENT_PAUSE_REQUESTED";
    /**
     * SDK需要从最后一条广告（或片头或片中）的停止位置恢复播放内容
     */
    String CONTENT_RESUME_REQUESTED = "CONTENT_RESUME_REQUESTED";
    /**
     * 广告开始播放
     */
    String STARTED = "STARTED";

    /**
     * 跳过
     */
    String SKIPPED = "SKIPPED";

    /**
     * 暂停
     */
    String PAUSE = "PAUSE";

    /**
     * 恢复
     */
    String RESUME = "RESUME";

    /**
     * 播放完成时
     */
    String COMPLETED = "COMPLETED";

    /**
     * 25%, 播放进度 1/4
     */
    String FITSTQUARTITLE = "firstQuartile";

    /**
     * 50%, 播放进度 2/4
     */
    String MIDPOINT = "midpoint";

    /**
     * 75%, 播放进度 3/4
     */
    String THIRDQUARTILE = "thirdQuartile";

    /**
     * 当一次广告播放完成时（暗示标准设置了ALL_COMPLETED广告，因此AllAdsComplete没有意义的）.
     */
    String ADS_COMPLETED = "ADS_COMPLETED";
    /**
     * 当标准广告全部完成时.
     */
    String ALL_ADS_COMPLETED = "ALL_ADS_COMPLETED";

    /**
     * 当广告或广告集关闭时
     */
    String CLOSED = "CLOSED";

    /**
     * 返回当前事件的类型
     */
    @AdEventType
    String getType();

    /**
     * 返回当前事件对应的广告
     */
    Ad getAd();

    /**
     * 广告播放事件类型注解
     */
    @StringDef(value = {LOADED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, STARTED, SKIPPED, COMPLETED, ADS_COMPLETED, ALL_ADS_COMPLETED, CLOSED, FITSTQUARTITLE, MIDPOINT, THIRDQUARTILE, PAUSE, RESUME})
    @Retention(RetentionPolicy.SOURCE)
    @interface AdEventType {
    }

    /**
     * 广告事件回调监听器
     */
    interface AdEventListener {

        /**
         * 广告播放事件回调
         *
         * @param adEvent 广告事件
         */
        void onAdEvent(@NonNull AdEvent adEvent);
    }
}
