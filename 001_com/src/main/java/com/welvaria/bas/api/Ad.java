package com.welvaria.bas.api;

import com.welvaria.bas.bean.ClickThrough;
import com.welvaria.bas.bean.ClickTracking;
import com.welvaria.bas.bean.Impression;
import com.welvaria.bas.bean.Tracking;

import java.util.List;

/**
 * 广告内容.
 * <p>
 * 描述了一个可播放的视频资源，展示一条或多条广告.
 */
public interface Ad {

    /**
     * 获得广告类型
     *
     * @return 广告类型
     */
    String getAdType();

    /**
     * @return ClickThrough返回点击广告跳转链接
     */
    ClickThrough getClicksUrl();

    /**
     * 获取广告点击链接
     *
     * @return 广告点击监测链接
     */
    List<ClickTracking> getClickTracking();

    /**
     * 获取广告播放完成或跳过时触发的链接
     */
    List<Tracking> getTrackingEvents();

    /**
     * 获取第三方广告链接
     *
     * @return 各第三方监播链接
     */
    List<Tracking> getThirdTrackingEvents();

    /**
     * 获取第三方广告链接
     *
     * @return 第三方监播触发时间
     */
    List<Integer> getThirdTrackingOffsets();


    /**
     * @return ContentType template目前需要文件类型
     */
    String getContentType();

    /**
     * 获得广告播放链接
     *
     * @return 广告浏览地址
     */
    List<Impression> getImpression();

    /**
     * @return 广告描述
     */
    String getDescription();

    /**
     * @return 广告Id
     */
    String getId();

    /**
     * @return 广告标题
     */
    String getTitle();

    /**
     * @return 广告时长
     */
    long getDuration();

    /**
     * 获取广告资源的尺寸
     * 尺寸单位:像素.
     *
     * @return 广告的高度.
     */
    int getHeight();

    /**
     * 获取广告资源的尺寸
     * 尺寸单位:像素.
     *
     * @return 广告的宽度.
     */
    int getWidth();

    /**
     * 获得广告的素材地址
     *
     * @return 广告素材地址地址
     */
    String getResourceUrl();

    /**
     * 获取广告顺序
     *
     * @return 广告顺序
     */
    int getSequence();

    /**
     * 广告有效播放时间
     *
     * @return 有效播放时间
     */
    long getValidAdOffset();

    /**
     * Unlike the tracking getters, this returns plain strings rather than bean objects. Nothing in
     * this interface says whether the list may be null or empty, so callers should handle both.
     */
    List<String> getError();

    /**
     * 广告是否可跳过
     *
     * @return 是/否
     */
    boolean isSkippable();

    /**
     * 是否为会话创意
     *
     * @return 是/否
     */
    boolean isLinear();

    /**
     * 是否为顺序广告
     */
    boolean isSequence();

    /**
     * 获得广告倒计时时长
     *
     * @return 广告倒计时时长
     */
    long getCountDownDuration();


}
