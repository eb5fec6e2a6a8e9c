package com.welvaria.bas.api;

/**
 * 控制播放广告，初始化、启动广告播放... 用来控制相关的广告事件
 */
public interface AdManager extends BaseManager {

    /**
     * 启动广告开始播放，为你需要做的第一件事;
     */
    void start();

    /**
     * 关闭广告和逻辑，应在请求下一组ADS和未来的重用过之前
     */
    void close();

    /**
     * 上传追踪事件
     */
    void uploadTrackingEvent(String event);
}
