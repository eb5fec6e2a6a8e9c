/*
 * Singleton that turns Activity and memory callbacks into app-level statistics uploads. The first
 * resume after start or exit counts as a launch, and a trim at TRIM_MEMORY_UI_HIDDEN marks the app
 * as backgrounded. The next resume after that counts as a return to the foreground, and exit
 * resets the cycle. isUsing and mIsBackground carry this state between callbacks, and
 * setApplication must run first for any callback to arrive.
 */
package com.welvaria.bas.api;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import com.welvaria.bas.util.StatisticsUtils;

/**
 * APP 生命周期回调
 */
public class AppStatusListener implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private static AppStatusListener sInstance;

    private AppStatusListener() {

    }

    public static AppStatusListener getInstance() {
        if (sInstance == null) {
            synchronized (AppStatusListener.class) {
                if (sInstance == null) {
                    sInstance = new AppStatusListener();
                }
            }
        }

        return sInstance;
    }

    /**
     * Set only by onTrimMemory while in use, and cleared by the next resume, which reports the
     * return.
     */
    private boolean mIsBackground = false;

    public void setApplication(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        //ActivityLifecycleCallbacks 监听不到 onLowMemory/onTrimMemory 事件
        application.registerComponentCallbacks(this);
    }

    /**
     * False until the first resume and again after exit, so the resume after exit reports a fresh
     * launch.
     */
    private boolean isUsing;

    void exit() {
        isUsing = false;
        StatisticsUtils.getInstance().upload(5);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Example: start, then resume uploads 2 plus package info; UI hidden uploads 3; resume
        // uploads 4; exit uploads 5; the next resume uploads 2 again.
        if (!isUsing) {
            isUsing = true;
            StatisticsUtils.getInstance().decisionGPUModel(activity);
            StatisticsUtils.getInstance().upload(2);
            // app 启动后
            StatisticsUtils.getInstance().uploadPackageInfo();
        } else {
            if (mIsBackground) {
                mIsBackground = false;
                // 从后台切回 app
                StatisticsUtils.getInstance().upload(4);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * 界面全部隐藏时视为 app 进入后台
     */
    @Override
    public void onTrimMemory(int level) {
        // A UI-hidden trim before the first resume, or after exit, is not reported and does not
        // set the background flag.
        if (isUsing && level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            mIsBackground = true;
            StatisticsUtils.getInstance().upload(3);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {

    }
}
