package com.gm88.gmhotfix;

import android.app.Application;

/** Stand-in for the gm88 hot-fix SDK: no patch is fetched or applied. */
public class HotFixManager {
    private static final HotFixManager INSTANCE = new HotFixManager();

    public static HotFixManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Application application, String patchUrl, String version, String appId) {
    }

    /** 0: no patch applied. */
    public int getPatchVersion() {
        return 0;
    }
}
