package com.welvaria.bas.api;

/**
 * {@link AdLoader} 能够使SDK和虚拟环境加载广告
 * 他会自动的过滤广告播放
 */
public interface AdLoader {

    /**
     * 销毁AdLoader，将会释放所有侦听器对象.
     */
    void destroy();

    /**
     * 添加广告错误侦听器。
     *
     * @param listener 广告错误监听器.
     */
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    /**
     * 添加广告或广告包完成加载监听器。
     *
     * @param listener 广告活动监听器.
     */
    void addAdLoadedListener(AdLoadedListener listener);

    /**
     * 请求广告.
     *
     * @param adRequest {@link AdRequest} 广告请求体
     */
    void requestAd(AdRequest adRequest);

    /**
     * 广告管理器已被加载和通知事件监听器
     * 当所有的广告都播放过或充值以后，监听广告播放事件或者其他任何事件的广告管理器都将被执行。
     */
    interface AdLoadedListener {
        /**
         * 广告管理管理加载成功
         *
         * @param adsManagerLoadedEvent 回调事件，通过它可以获取到 {@link AdManager}
         */
        void onAdManagerLoaded(AdManagerLoadedEvent adsManagerLoadedEvent);
    }
}
