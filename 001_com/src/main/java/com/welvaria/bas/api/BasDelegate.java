/*
 * Package-internal helper that Bas uses to start and stop shared components. init sets up Utils,
 * lifecycle tracking and logging; exit reports the exit and clears the session id.
 */
package com.welvaria.bas.api;

import android.app.Application;

import com.welvaria.bas.util.LogUtils;
import com.welvaria.bas.util.StatisticsUtils;
import com.welvaria.bas.util.Utils;

/**
 * 组件初始化工作
 */

class BasDelegate {

    static void init(Application context, boolean isDebug) {
        Utils.init(context);
        AppStatusListener.getInstance().setApplication(context);
        LogUtils.writeLogs(isDebug);
        LogUtils.writeDebugLogs(isDebug);
    }

    static void exit() {
        //通知 app 退出
        AppStatusListener.getInstance().exit();
        //清除session标示
        StatisticsUtils.getInstance().resetSessionId();
    }
}
