package com.welvaria.bas.impl;

import com.welvaria.bas.api.AdManager;
import com.welvaria.bas.api.AdManagerLoadedEvent;

class AdManagerLoadedEventImpl implements AdManagerLoadedEvent {

    private final AdManager mAdManager;

    AdManagerLoadedEventImpl(AdManager adManager) {
        mAdManager = adManager;
    }

    @Override
    public AdManager getAdManager() {
        return mAdManager;
    }

}
