/*
 * Controls an ad that has a null ad type and no container: createAdContainer returns false, and
 * doSomething and invoke return null. The creation, close, failure and layout hooks do nothing.
 */
package com.quamevan.player.common.ad.controller;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.quamevan.player.common.ad.util.AdContainer;

import java.lang.reflect.Method;

public class VideoPlayInfoAdCtr extends AdBaseController {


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
     * Ignores the context and adGroupContainer, so no layout is built.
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

    /**
     * Nullable because any what key yields null.
     */
    @Nullable
    @Override
    public Object doSomething(String what, Object... args) {
        return null;
    }
}
