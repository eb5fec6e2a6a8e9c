/*
 * Wires one ad placement together. It checks that Bas is initialised, creates a loader, a display
 * container and a request from BasSdkFactory, and ties the ad to the Activity's lifecycle. When
 * the loader reports a loaded manager, initManager receives it together with the same proxy
 * listener used for errors, so both paths reach the app's listener. The lifecycle listener then
 * pauses, resumes, closes or destroys the manager held in the inherited field mAdManager.
 */
package com.welvaria.bas.api;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.welvaria.bas.impl.AdErrorEventImpl;
import com.welvaria.bas.util.LogUtils;
import com.welvaria.bas.util.lifecycle.BasLifecycleListener;
import com.welvaria.bas.util.lifecycle.BasLifecycleManager;

/**
 * 广告收敛类
 * 可以设置广告投放参数
 * <p>
 */

class BasAdBuild extends BaseAd {

    /**
     * Class.toString() gives the value "class com.welvaria.bas.api.BasAdBuild", including the "class
     * " prefix.
     */
    private static final String TAG = BasAdBuild.class.toString();
    /**
     * Set on the first onStop and never cleared, so after that every onStart shows the container
     * again.
     */
    private boolean isStoped = false;

    BasAdBuild(Activity activity, AdListener mAdListener, FrameLayout adContainer, View skipViewContainer, View countDownViewContainer, int slot) {
        // Without init the listener gets a LOAD error with code NO_INIT, and the constructor
        // returns with loader, request and container left unset.
        if (!Bas.isInit()) {
            LogUtils.e(TAG, "请在 Application 初始化 Bas.");
            mAdListener.onAdError(new AdErrorEventImpl(new AdError(AdError.LOAD, AdError.NO_INIT, null, "请在 Application 初始化 Bas.")));
            return;
        }

        this.mAdListener = mAdListener;
        BasSdkFactory sdkFactory = BasSdkFactory.getInstance();
        mAdLoader = sdkFactory.createAdLoader(activity);
        // One proxy serves both the error listener and initManager, so errors from loading and
        // from the manager share one route.
        BaseAd.InnerProxyAdListener proxyAdListener = new BaseAd.InnerProxyAdListener();
        mAdLoader.addAdErrorListener(proxyAdListener);
        mAdLoader.addAdLoadedListener(new AdLoader.AdLoadedListener() {
            @Override
            public void onAdManagerLoaded(AdManagerLoadedEvent adsManagerLoadedEvent) {
                BasAdBuild.this.initManager(activity, adsManagerLoadedEvent, adContainer, proxyAdListener);
            }
        });

        BaseDisplayContainer adDisplayContainer = sdkFactory.createAdDisplayContainer();
        adDisplayContainer.setContext(activity);
        BasLifecycleManager.get().get(activity).addListener(new AdLifecycleListener());

        //RealAdContainer 作为广告载体，在生命周期回调中重新显现
        mRealAdContainer = this.initAdView(activity, adContainer);
        adDisplayContainer.setAdContainer(mRealAdContainer);
        // The optional views are passed on only when given; otherwise they are left unset here.
        if (skipViewContainer != null) {
            adDisplayContainer.setSkipViewContainer(skipViewContainer);
        }
        if (countDownViewContainer != null){
            adDisplayContainer.setCountDownViewContainer(countDownViewContainer);
        }

        // The request carries the caller's slot and the app id stored by Bas.init.
        mAdRequest = sdkFactory.createAdRequest();
        mAdRequest.setSlot(slot);
        mAdRequest.setAppId(Bas.getAppId());
        mAdRequest.setAdDisplayContainer(adDisplayContainer);
    }

    private class AdLifecycleListener implements BasLifecycleListener {

        @Override
        public void onStart() {
            LogUtils.d(TAG, "onStart : ");
            if (!isDestroy) {
                if (isStoped) {
                    if (mRealAdContainer != null) {
                        mRealAdContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onStop() {
            LogUtils.d(TAG, "onStop : ");
            // Closing and clearing the manager here means later onPause, onResume and onDestroy
            // find null and skip it; onStart then only shows the container again.
            isStoped = true;
            if (mAdManager != null) {
                LogUtils.d(TAG, "onStop : mAdManager onStop");
                mAdManager.close();
                mAdManager = null;
            }
        }

        @Override
        public void onDestroy() {
            LogUtils.d(TAG, "onDestroy : ");
            // Destroys the manager only if onStop has not already closed and cleared it.
            if (mAdManager != null) {
                mAdManager.destroy();
                mAdManager = null;
            }
        }

        @Override
        public void onPause() {
            LogUtils.d(TAG, "onPause : ");
            if (mAdManager != null) {
                mAdManager.pause();
            }
        }

        @Override
        public void onResume() {
            LogUtils.d(TAG, "onResume : ");
            if (mAdManager != null) {
                mAdManager.resume();
            }
        }
    }
}
