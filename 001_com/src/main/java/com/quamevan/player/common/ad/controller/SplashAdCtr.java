package com.quamevan.player.common.ad.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.quamevan.player.common.ad.util.AdContainer;

import java.lang.reflect.Method;

/**
 * Controller for the splash ad shown at start, of type "ad_flash_open". Its close tells the caller
 * "onAdClosed", after which the start goes on.
 */
public class SplashAdCtr extends AdBaseController {

    public static SplashAdCtr instance() {
        return new SplashAdCtr();
    }

    @Override
    protected void onAdCreated(AdContainer adGroupContainer, ViewGroup parentContainer, Object... obj) {
    }

    @Override
    protected void onAdClosed() {
        callback("onAdClosed");
    }

    @Override
    protected void onAdFailed(Throwable e) {
        closeAd(0);
    }

    @Override
    public boolean createAdContainer(Context context, AdContainer adGroupContainer) {
        return adGroupContainer.createSplashAdContainer(context);
    }

    @Override
    public String getAdType() {
        return "ad_flash_open";
    }

    @Override
    public void onLayoutChanged(ViewGroup bottomView, int width, int height) {
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }
}
