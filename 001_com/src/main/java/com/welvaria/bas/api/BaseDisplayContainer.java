/*
 * Defines a holder for the ad's FrameLayout, its countdown and skip views, and their Context, each
 * with a setter and getter.
 */
package com.welvaria.bas.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 广告用来展示的容器的接口
 */
public interface BaseDisplayContainer {

    void setCountDownViewContainer(View targetView);

    void setSkipViewContainer(View targetView);

    void setAdContainer(FrameLayout targetFrameLayout);

    void setContext(Context context);

    FrameLayout getAdContainer();

    Context getContext();

    View getCountDownViewContainer();

    View getSkipViewContainer();

}
