/*
 * Declares the contract for an ad provider entry: build an AdContainer per display request from a
 * listener and AdInfo, initialize once with the Application, and release on exit.
 */
package com.quamevan.player.common.ad.util;

import android.app.Application;

import com.quamevan.player.common.ad.AdInfo;
import com.quamevan.player.common.ad.controller.OnAdDisplayListener;

/**
 * 广告提供者持有者节点，用来保存创建广告控制器的必要参数，并在每次需要广告的时候开启一个广告控制器
 */

public interface AdContainerHolder {

    AdContainer instanceAdContainer(OnAdDisplayListener adDisplayListener, AdInfo adInfo);

    void appInit(Application context);

    void exit();
}
