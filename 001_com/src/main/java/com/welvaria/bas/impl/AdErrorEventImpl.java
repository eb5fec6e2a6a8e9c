/*
 * Carries a single AdError, fixed at construction, to error listeners through the AdErrorEvent
 * interface.
 */
package com.welvaria.bas.impl;

import android.support.annotation.NonNull;

import com.welvaria.bas.api.AdError;
import com.welvaria.bas.api.AdErrorEvent;

/**
 * 错误事件实现
 */

public class AdErrorEventImpl implements AdErrorEvent {

    private final AdError mAdError;

    public AdErrorEventImpl(AdError adError){
        mAdError = adError;
    }


    @NonNull
    @Override
    public AdError getError() {
        return mAdError;
    }
}
