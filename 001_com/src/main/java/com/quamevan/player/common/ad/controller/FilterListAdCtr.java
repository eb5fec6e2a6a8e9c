/*
 * Controls an ad for a list slot whose type string can be changed at runtime. It builds a
 * list-item container and, on close, passes the current ad to AdUtil.
 */
package com.quamevan.player.common.ad.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.quamevan.player.common.ad.AdInfo;
import com.quamevan.player.ad.AdUtil;
import com.quamevan.player.common.ad.util.AdContainer;

import java.lang.reflect.Method;

public class FilterListAdCtr extends AdBaseController {

    /**
     * Fixed at 5 and only exposed through getIntervalCount; nothing in this class changes it.
     */
    private int intervalCount = 5;
    public boolean enable = true;
    public String adType = "ad_filmlist_open";

    @Override
    protected void onAdCreated(AdContainer adContainer, ViewGroup parentContainer, Object... obj) {

    }

    @Override
    protected void onAdClosed() {

        if (getAd() != null) {
            AdUtil.Companion.closeAd(getAd());
        }

    }

    @Override
    protected void onAdFailed(Throwable throwable) {
        // A failure is passed on to the base class closeAd with 0 rather than handled here.
        closeAd(0);

    }

    @Override
    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getIntervalCount() {
        return intervalCount;
    }

    @Override
    public boolean createAdContainer(Context context, AdContainer adGroupContainer) {

        return adGroupContainer.createListItemAdContainer(context);
    }


    @Override
    public void onLayoutChanged(ViewGroup bottomView, int width, int height) {

    }

    /**
     * Returns null for every method and argument list.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }

    /**
     * Returns a new AdInfo on each call.
     */
    public AdInfo instanceAdInfo() {
        return new AdInfo();
    }
}
