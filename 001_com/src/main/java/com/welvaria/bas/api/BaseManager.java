package com.welvaria.bas.api;

import android.view.View;

/**
 * 各类广告的Manger的统一API接口
 */
public interface BaseManager {

    /**
     * 添加监听回调
     * @param listener 监听器
     */
    void addAdEventListener(AdEvent.AdEventListener listener);
    /**
     * 添加错误监听回调
     * @param listener 错误监听器
     */
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    /**
     * 初始化广告
     */
    void init();

    /**
     * 暂停广告播放
     */
    void pause();

    /**
     * 广告播放恢复
     */
    void resume();

    /**
     * 释放资源
     */
    void destroy();

    /**
     * 设置控件大小
     * @param width 控件宽
     * @param height 控件高
     */
    void setWidthAndHeight(int width, int height);

    /**
     * 添加用来显示Debug日志的控件
     * @param debugView Debug控件
     */
    void addDebugView(View debugView);

}
