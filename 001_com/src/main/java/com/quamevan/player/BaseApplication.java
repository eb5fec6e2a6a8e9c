/*
 * Process-wide application base that records the app context, keeps a weak list of live
 * activities, and handles crashes. Activities enter and leave the list through addActivity and
 * removeActivity, or through the _addActivity and _removeActivity interface methods that forward
 * to them. The exit method releases ads, finishes every listed activity still reachable, clears
 * the list and ends the process after a short delay. On an uncaught exception outside debug
 * builds, restart may schedule a relaunch before exit tears the process down. An optional
 * LeakWatcher set through setLeakWatcher receives the objects passed to watch.
 */
package com.quamevan.player;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.SharedPreferencesUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.ad.controller.AdBaseController;
import com.quamevan.player.common.ad.util.AdManager;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Super：基类
 */
public class BaseApplication extends Application implements Thread.UncaughtExceptionHandler, BaseApplicationInterface {

    private static final String TAG = "BaseApplication";
    /**
     * Assigned in onCreate; restart does nothing while it is still null.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }


    private void initAdvertiseState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //初始化广告数据
                AdManager.initAdState();
            }
        }).start();
    }


    /**
     * Weak references keep this registry from holding finished activities in memory; entries whose
     * activity was collected stay in the list until exit clears it.
     */
    private static List<WeakReference<Activity>> wmsActivityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // Compares by identity, so registering the same activity twice leaves a single entry.
        for (WeakReference<Activity> activityRef : wmsActivityList) {
            if (activityRef != null && activityRef.get() != null && activityRef.get() == activity
                    ) {
                return;
            }
        }
        wmsActivityList.add(new WeakReference<Activity>(activity));
    }

    public static void removeActivity(Activity activity) {
        for (WeakReference<Activity> activityRef : wmsActivityList) {
            if (activityRef != null && activityRef.get() != null && activityRef.get() == activity
                    ) {
                // The method returns right after removing, so the loop's iterator is never
                // advanced past the change to the list.
                wmsActivityList.remove(activityRef);
                return;
            }
        }
    }

    public static void exit() {
        //释放广告
        AdBaseController.Companion.exit();
        for (WeakReference<Activity> activityRef : wmsActivityList) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().finish();
            }
        }
        wmsActivityList.clear();
        LogUtil.exit();
        // Observable.timer emits once after 500 ms, on RxJava's computation scheduler by default,
        // so the process ends 500 ms after the activities are told to finish.
        Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        MobclickAgent.reportError(appContext, ex);
        LogUtil.e(ex);
        // In debug builds the error is only reported and logged, and the process keeps running.
        if (!UtilBase.isDebug()) {
            // restart must run before exit, because exit ends the process and the relaunch alarm
            // has to be set first.
            restart();
            exit();
        }
    }

    public static void restart() {
        if (appContext != null) {
            LogUtil.d("App restart");
            // The stored count acts as a toggle that stops relaunch loops. With no key (0), a
            // crash saves 1 and schedules a relaunch. The next crash reads 1, removes the key and
            // does not relaunch, so the crash after that relaunches again.
            int restarTimes = SharedPreferencesUtil.instance("CrashRestart").getData(appContext, "CrashTimes", 0); // 重启次数
            if (restarTimes > 0) {
                SharedPreferencesUtil.instance("CrashRestart").removeKey(appContext, "CrashTimes");
            } else {
                SharedPreferencesUtil.instance("CrashRestart").saveData(appContext, "CrashTimes", 1);

                Intent i = appContext.getPackageManager()
                        .getLaunchIntentForPackage(appContext.getPackageName());
                PendingIntent restartIntent = PendingIntent.getActivity(
                        appContext, 0, i, Intent.FLAG_ACTIVITY_NEW_TASK);
                AlarmManager mgr = (AlarmManager) appContext
                        .getSystemService(Context.ALARM_SERVICE);
                // The RTC alarm fires the launcher intent 500 ms from now, after exit has ended
                // this process.
                mgr.set(AlarmManager.RTC, (System.currentTimeMillis() + 500),
                        restartIntent); // 重启应用
            }
        }
    }

    @Override
    public void _addActivity(Activity activnity) {
        addActivity(activnity);
    }

    @Override
    public void _removeActivity(Activity activnity) {
        removeActivity(activnity);
    }

    public static LeakWatcher leakWatcher;

    public static void watch(Object o) {
        // Does nothing when no watcher has been set or o is null.
        if (leakWatcher != null && o != null) {
            //添加到监控列表中
            leakWatcher.watch(o);
        }
    }
    /*
     * 设置LeakWatcher
     */
    public static void setLeakWatcher(LeakWatcher watcher) {
        leakWatcher = watcher;
    }
}
