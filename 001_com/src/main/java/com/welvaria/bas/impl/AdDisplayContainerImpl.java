/*
 * Holds the Context and views an ad player draws into: the ad FrameLayout, a skip view and a
 * countdown view. Each getter returns null until its matching setter has been called.
 */
package com.welvaria.bas.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.welvaria.bas.api.BaseDisplayContainer;

/**
 * 元素容器的实现
 */

public class AdDisplayContainerImpl implements BaseDisplayContainer {
    private FrameLayout mAdContainer;
    private View mSkipViewContainer;
    private View mCountDownViewContainer;
    private Context mContext;

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public FrameLayout getAdContainer() {
        return mAdContainer;
    }

    @Override
    public void setAdContainer(@NonNull FrameLayout frameLayout) {
        mAdContainer = frameLayout;
        // Setting the container also makes it visible, so a FrameLayout hidden in the layout shows
        // as soon as it is handed over.
        mAdContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public View getSkipViewContainer() {
        return mSkipViewContainer;
    }

    @Override
    public void setSkipViewContainer(@NonNull View view) {
        mSkipViewContainer = view;
    }

    @Override
    public View getCountDownViewContainer() {
        return mCountDownViewContainer;
    }

    @Override
    public void setCountDownViewContainer(@NonNull View view) {
        mCountDownViewContainer = view;
    }
}
