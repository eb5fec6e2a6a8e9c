/*
 * Describes one ad request: the display container the ad is drawn into, plus the app id and slot
 * asked for.
 */
package com.welvaria.bas.api;

/**
 * 广告请求
 */
public interface AdRequest {
    /**
     * 获取广告容器
     */
    BaseDisplayContainer getAdDisplayContainer();

    /**
     * 设置广告容器.
     *
     * @param container 广告容器
     */
    void setAdDisplayContainer(BaseDisplayContainer container);

    int getAppId();

    void setAppId(int appId);

    int getSlot();

    void setSlot(int slot);
}
