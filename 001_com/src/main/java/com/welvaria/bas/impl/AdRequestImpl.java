package com.welvaria.bas.impl;

import android.support.annotation.NonNull;

import com.welvaria.bas.api.AdRequest;
import com.welvaria.bas.api.BaseDisplayContainer;

public class AdRequestImpl implements AdRequest {
    private int mAppId;
    private int mSlot = -1;
    private BaseDisplayContainer mAdDisplayContainer;

    @Override
    public void setAppId(int appId) {
        mAppId = appId;
    }

    @Override
    public int getAppId() {
        return mAppId;
    }

    @Override
    public void setSlot(int slot) {
        mSlot = slot;
    }

    @Override
    public int getSlot() {
        return mSlot;
    }

    @Override
    public void setAdDisplayContainer(@NonNull BaseDisplayContainer container) {
        mAdDisplayContainer = container;
    }

    @Override
    public BaseDisplayContainer getAdDisplayContainer() {
        return mAdDisplayContainer;
    }
}
