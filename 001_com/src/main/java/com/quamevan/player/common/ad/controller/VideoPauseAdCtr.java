/*
 * Controls an ad for the pause slot: it reports ad_pause_open, builds the pause container, and on
 * close releases any held ad through AdUtil. The failure and layout hooks are empty.
 */
package com.quamevan.player.common.ad.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.quamevan.player.ad.AdUtil;
import com.quamevan.player.common.ad.util.AdContainer;

import java.lang.reflect.Method;

public class VideoPauseAdCtr extends AdBaseController {

    @Override
    protected void onAdCreated(AdContainer adContainer, ViewGroup parentContainer, Object... obj) {
    }

    @Override
    protected void onAdClosed() {
        // The null check skips AdUtil when no ad is held.
        if (getAd() != null)
            AdUtil.Companion.closeAd(getAd());
    }

    @Override
    protected void onAdFailed(Throwable throwable) {
    }

    @Override
    public String getAdType() {
        return "ad_pause_open";
    }

    @Override
    public boolean createAdContainer(Context context, AdContainer adGroupContainer) {
        return adGroupContainer.createPauseAdContainer(context);
    }


    @Override
    public void onLayoutChanged(ViewGroup bottomView, int width, int height) {
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }

}
