/*
 * Controls the ad with the ad_play_open type and builds the pre-ad container. Closing sends the
 * resumePlay callback through the base class, and a failure is passed on to closeAd(0).
 */
package com.quamevan.player.common.ad.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.quamevan.player.common.ad.util.AdContainer;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;

public class VideoPreAdCtr extends AdBaseController {

    private int delay = 5000;
    private Disposable disposable;


    /**
     * Returns a new controller on every call; nothing is cached.
     */
    public static VideoPreAdCtr instance() {
        return new VideoPreAdCtr();
    }

    @Override
    protected void onAdCreated(AdContainer adGroupContainer, ViewGroup parentContainer, Object... obj) {
    }

    @Override
    protected void onAdClosed() {
        // Sends the fixed key resumePlay through the base callback each time the ad closes.
        callback("resumePlay");
    }

    @Override
    protected void onAdFailed(Throwable e) {
        // A failure takes the same closeAd(0) path as FilterListAdCtr and is not handled here.
        closeAd(0);
    }

    @Override
    public boolean createAdContainer(Context context, AdContainer adGroupContainer) {
        return adGroupContainer.createPreAdContainer(context);
    }

    @Override
    public String getAdType() {
        return "ad_play_open";
    }

    @Override
    public void onLayoutChanged(ViewGroup bottomView, int width, int height) {

    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }
}
