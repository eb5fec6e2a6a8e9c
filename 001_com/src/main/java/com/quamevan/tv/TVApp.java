package com.quamevan.tv;

import com.quamevan.player.BaseApplication;
import com.quamevan.player.common.UtilBase;
import com.quamevan.tv.activity.HomeActivity;

/**
 * The TV app: joins the shared parts (UtilBase) to this app's context and screens.
 */
public class TVApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        UtilBase.setAppContext(appContext);
        UtilBase.setApplicationInterface(this);
        Thread.setDefaultUncaughtExceptionHandler(this);
        UtilBase.setHomeActivityClass(HomeActivity.class);
    }
}
