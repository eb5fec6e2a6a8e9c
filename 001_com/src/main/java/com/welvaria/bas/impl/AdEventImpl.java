/*
 * Immutable event pairing a type string with the Ad it concerns, if any.
 */
package com.welvaria.bas.impl;

import android.support.annotation.Nullable;

import com.welvaria.bas.api.Ad;
import com.welvaria.bas.api.AdEvent;

/**
 * 广告事件实现
 */

public class AdEventImpl implements AdEvent {
    private final String mAdEventType;
    private final Ad mAd;

    /**
     * Public callers get events with no Ad, so getAd returns null; only package code attaches an
     * Ad.
     */
    public AdEventImpl(String eventType) {
        this(eventType, null);
    }

    AdEventImpl(String eventType, Ad ad) {
        mAdEventType = eventType;
        mAd = ad;
    }

    @Override
    public String getType() {
        return mAdEventType;
    }

    @Nullable
    @Override
    public Ad getAd() {
        return mAd;
    }
}
