/*
 * Controls an ad that reports a null ad type and returns false from createAdContainer without
 * using its arguments. Its lifecycle and layout hooks are empty, and invoke answers with null.
 */
package com.quamevan.player.common.ad.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.quamevan.player.common.ad.util.AdContainer;

import java.lang.reflect.Method;

public class VideoCompleteAdCtr extends AdBaseController {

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
        return null;
    }

    /**
     * Both arguments are ignored; no container layout is requested.
     */
    @Override
    public boolean createAdContainer(Context context, AdContainer adGroupContainer) {
        return false;
    }


    @Override
    public void onLayoutChanged(ViewGroup bottomView, int width, int height) {

    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }
}
