package com.welritec.sdk.AdEvent;

import android.content.Context;

/** Stand-in for the welritec ad SDK's entry point: ad services are not rebuilt, init does nothing. */
public class SDKFun {
    private static final SDKFun INSTANCE = new SDKFun();

    public static SDKFun getInstance() {
        return INSTANCE;
    }

    public void OnCreateInit(Context context) {
    }
}
