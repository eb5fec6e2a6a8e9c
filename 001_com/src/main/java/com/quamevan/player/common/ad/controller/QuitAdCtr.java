/*
 * Controls an ad for the exit slot: it reports the ad_exit_open type and builds its container with
 * createPauseAdContainer. Its lifecycle hooks are empty, and the ad is released through the public
 * closeAd.
 */
package com.quamevan.player.common.ad.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.quamevan.player.ad.AdUtil;
import com.quamevan.player.common.ad.util.AdContainer;

import java.lang.reflect.Method;

public class QuitAdCtr extends AdBaseController {

    /**
     * Builds a new controller on every call; no instance is cached.
     */
    public static QuitAdCtr instance() {
        return new QuitAdCtr();
    }

    @Override
    protected void onAdCreated(AdContainer adContainer, ViewGroup parentContainer, Object... obj) {

    }

    @Override
    protected void onAdClosed() {

    }

    @Override
    protected void onAdFailed(Throwable throwable) {

    }

    @Override
    public String getAdType() {
        return "ad_exit_open";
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

    /**
     * Unlike the empty onAdClosed hook, this releases the held ad through AdUtil, and it skips
     * that call when no ad is held.
     */
    public void closeAd() {
        if (getAd() != null)
            AdUtil.Companion.closeAd(getAd());
    }

}
