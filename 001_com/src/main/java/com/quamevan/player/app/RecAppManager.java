/*
 * Tracks recommended apps the user picked, from the install prompt through launch, and sends one
 * statistics report per app. Each picked app gets a UserSelectedAppState in a concurrent map keyed
 * by package name. startApk opens the system package installer on a pool thread, and startApp
 * builds a launch intent from the app's launch parameters; both reset the entry's timestamp when
 * reporting is on. A watcher loop polls installed and running packages once a second, and when an
 * app is seen running or its two-minute window has passed, report removes the entry and sends its
 * download, install and start states. addApp must run first, because the update methods do nothing
 * for packages that are not in the map.
 */
package com.quamevan.player.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.utils.StatisticSession;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecAppManager {
    public static RecAppManager appManager;
    /**
     * Outcome codes stored in the install and start states: 0 means success, 1 is the unsettled
     * starting value from UserSelectedAppState, 1000 marks a timeout and 1001 marks an app that
     * may not launch itself.
     */
    public static final int STATE_INSTALL_TIMEOUT = 1000;
    public static final int STATE_INSTALL_ALREADY_INSTALLED = 1001;
    public static final String ACTION = "action";
    public static final String DATA = "data";
    public static final String CATEGORY = "category";
    public static final String CLASSS_NAME = "class_name";
    public static final int STATE_SART_TIMEOUT = 1000;
    public static final int DO_NOT_SELF_LAUNCH = 1001;
    /**
     * Static registry keyed by package name, separate from the per-selection state map; it stays
     * null until the first registerPackage call.
     */
    public static Map<String, RecAppInfo> apps;

    /**
     * Concurrent map, because the watcher thread iterates over it while install, launch and report
     * threads add and remove entries; iteration sees those changes without a
     * ConcurrentModificationException.
     */
    private Map<String, UserSelectedAppState> userSelectedAppStates = null;
    private static ExecutorService exeService;
    /**
     * Set by the watcher task itself when it begins and cleared when the map empties;
     * startTimeOutWatcher submits a new loop only while it is false.
     */
    private boolean isWatcherRunning = false;

    private RecAppManager() {
        userSelectedAppStates = new ConcurrentHashMap<>();
    }

    /**
     * Creates the shared instance lazily on the first call and returns that same instance
     * afterwards.
     */
    static public RecAppManager getInstance() {
        if (appManager == null)
            appManager = new RecAppManager();
        return appManager;
    }

    /**
     * Five-thread pool shared by install tasks and the watcher. startTimeOutWatcher reads the
     * field directly, so this method must have run first; startApk calls it before the watcher can
     * be reached.
     */
    static public ExecutorService getExeService() {
        if (exeService == null)
            exeService = Executors.newFixedThreadPool(5);
        return exeService;
    }


    /**
     * 添加一个用户所选择的推荐的App
     *
     * @param selectedApp
     */
    public void addApp(RecAppInfo selectedApp) {
        // The new state starts with download STARTED, install and start 1, and time set to now;
        // adding the same package again replaces its entry and resets all of these.
        if (userSelectedAppStates != null) {
            UserSelectedAppState selectedAppState = new UserSelectedAppState();
            selectedAppState.appInfo = selectedApp;
            selectedAppState.packagename = selectedApp.pname;
            selectedAppState.versionCode = selectedApp.ver_code;
            userSelectedAppStates.put(selectedApp.pname, selectedAppState);
        }
    }

    public boolean contains(String packagename) {
        if (userSelectedAppStates != null)
            return userSelectedAppStates.containsKey(packagename);
        return false;
    }

    /**
     * 从集合中删除一个用户所选择的推荐的App
     *
     * @param packagename 包名
     */
    public void rmApp(String packagename) {
        if (userSelectedAppStates != null)
            userSelectedAppStates.remove(packagename);
    }

    /**
     * Restarts the timeout window that the watcher measures against TIME_OUT; does nothing for a
     * package that was never added.
     */
    public void updateTime(RecAppInfo selectedApp, long time) {
        UserSelectedAppState selectedAppState = userSelectedAppStates.get(selectedApp.pname);
        if (selectedAppState != null)
            selectedAppState.time = time;
    }

    public void updateDownloadState(RecAppInfo app, HttpHandler.State state) {
        UserSelectedAppState selectedAppState = userSelectedAppStates.get(app.pname);
        if (selectedAppState != null)
            selectedAppState.downloadState = state;
    }

    public void updateInstallState(RecAppInfo app, int state) {
        UserSelectedAppState selectedAppState = userSelectedAppStates.get(app.pname);
        if (selectedAppState != null)
            selectedAppState.installState = state;
    }

    public void updateStartState(RecAppInfo app, int state) {
        UserSelectedAppState selectedAppState = userSelectedAppStates.get(app.pname);
        if (selectedAppState != null)
            selectedAppState.startState = state;
    }

    public UserSelectedAppState get(String packageName) {
        return userSelectedAppStates.get(packageName);
    }

    public UserSelectedAppState get(RecAppInfo app) {
        return userSelectedAppStates.get(app.pname);
    }


    /**
     * 开始超时监视线程
     */
    public synchronized void startTimeOutWatcher() {
        // The loop ends on its own once every entry has been reported, because report removes each
        // entry it sends.
        if (!isWatcherRunning) {
            exeService.execute(new Thread(new Runnable() {
                @Override
                public void run() {
                    isWatcherRunning = true;
                    while (userSelectedAppStates != null && userSelectedAppStates.size() > 0) {
                        for (UserSelectedAppState selectedApp : userSelectedAppStates.values()) {
                            // Example: time is 1,000,000 and now is 1,120,001, so the difference
                            // is 120,001, which is more than 120,000 and counts as timed out. The
                            // final states are then fixed: installed and running gives 0 and 0,
                            // installed but not running gives start 1000, and not installed gives
                            // install 1000. The report is always sent.
                            if (System.currentTimeMillis() - selectedApp.time > UserSelectedAppState.TIME_OUT) {
                                boolean ifInstalled = isPackageInstalled(selectedApp.packagename, selectedApp.versionCode);
                                if (ifInstalled) {
                                    selectedApp.installState = 0;
                                    boolean isRunning = isPackageRunning(selectedApp.packagename);
                                    if (isRunning) {
                                        selectedApp.startState = 0;
                                    } else {
                                        selectedApp.startState = STATE_INSTALL_TIMEOUT;
                                    }
                                } else {
                                    selectedApp.installState = STATE_INSTALL_TIMEOUT;
                                }
                                report(selectedApp.packagename, selectedApp, true);
                            } else {
                                // Before the timeout the entry is reported early only when the app
                                // is both installed and running; otherwise polling continues.
                                boolean exist = RecAppManager.isPackageInstalled(selectedApp.packagename, selectedApp.versionCode);
                                if (exist) {
                                    boolean isRunning = isPackageRunning(selectedApp.packagename);
                                    if (isRunning) {
                                        selectedApp.startState = 0;
                                        selectedApp.installState = 0;
                                        report(selectedApp.packagename, selectedApp, true);
                                    }
                                }
                            }
                        }
                        try {
                            // One-second poll interval; an interrupt is logged and the loop keeps
                            // running.
                            Thread.sleep(1 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    isWatcherRunning = false;
                }
            }));
        }
    }

    /**
     * Returns true if any running process lists pname among its packages; every process's package
     * list is scanned.
     */
    public static boolean isPackageRunning(String pname) {
        ActivityManager am = (ActivityManager) UtilBase.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pkgAppProcessInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : pkgAppProcessInfos) {
            String[] pkgs = info.pkgList;
            for (String val : pkgs) {
                if (val.equals(pname)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断应用是否已经安装
     *
     * @param pname       应用的包名
     * @param versionCode 应用的版本
     * @return true 表示已经安装
     */
    public static boolean isPackageInstalled(String pname, Integer versionCode) {
        // Linear scan of all installed packages. A null versionCode accepts any version; otherwise
        // the Integer is unboxed and must equal the installed versionCode exactly.
        List<PackageInfo> packageInfoList = UtilBase.getAppContext().getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfoList) {
            if (packageInfo.packageName.equals(pname)) {
                if (versionCode == null) {
                    return true;
                } else {
                    if (packageInfo.versionCode == versionCode) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Matches by package name only, ignoring version, and returns null when the package is not
     * installed.
     */
    public static PackageInfo getAppPackageInfo(RecAppInfo selectedApp) {
        List<PackageInfo> packageInfoList = UtilBase.getAppContext().getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfoList) {
            if (packageInfo.packageName.equals(selectedApp.pname)) {
                return packageInfo;
            }
        }
        return null;
    }

    public static PackageInfo getAppPackageInfo(String packageName) {
        List<PackageInfo> packageInfoList = UtilBase.getAppContext().getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfoList) {
            if (packageInfo.packageName.equals(packageName)) {
                return packageInfo;
            }
        }
        return null;
    }

    /**
     * Defaults to reporting the outcome.
     */
    public void startApk(RecAppInfo app, String filePath) {
        startApk(app, filePath, true);
    }

    public void startApk(RecAppInfo app, String filePath, boolean ifReport) {
        startApk(app, filePath, ifReport, !ifReport);
    }

    public void startApk(RecAppInfo app, String filePath, boolean ifReport, boolean doNotSelfLaunch) {
        LogUtil.d("---------------->> 启动安装线程：" + app.name + " Path:" + app.targetPath);
        final RecAppInfo appInfo = app;
        final boolean ifReportValue = ifReport;
        final String path = filePath;
        // The install runs on the shared pool, so the caller returns at once. The file comes from
        // filePath; app.targetPath is only logged.
        getExeService().execute(new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("---------------->> 安装线程 是否上报" + ifReportValue);
                installApkByIntent(ifReportValue, appInfo, path);
            }
        }));
    }

    private void installApkByIntent(boolean ifReportValue, RecAppInfo appInfo, String path) {
        // With reporting on, the timeout window restarts now and the watcher starts, so the
        // install outcome is reported within two minutes.
        if (ifReportValue) {
            updateTime(appInfo, System.currentTimeMillis());
            LogUtil.d("---------------->> 安装线程 启动超时线程");
            startTimeOutWatcher();
        }
        LogUtil.d("---------------->> 安装线程 发起安装意图");
        // A null path skips the installer intent, but a watcher already started for reporting
        // keeps polling.
        if (path != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UtilBase.getAppContext().startActivity(intent);
        }
    }

    public void startApp(Context context, RecAppInfo app) {
        startApp(context, app, true, false);
    }

    public void startApp(Context context, RecAppInfo appInfo, boolean ifReport, boolean ignoreSelfLauch) {
        LogUtil.d("---------------->> 启动应用 ");
        updateTime(appInfo, System.currentTimeMillis());
        LogUtil.d("---------------->> 启动应用 是否忽略自启设置：" + ignoreSelfLauch);
        LogUtil.d("---------------->> 启动应用 是否设置自启：" + appInfo.getProp_selflaunch());
        LogUtil.d("---------------->> 启动应用 是否上报：" + ifReport);
        // Launches only when ignoreSelfLauch is set or the self-launch property equals "1"; the
        // property must be non-null for the equals calls.
        if (ignoreSelfLauch || (!appInfo.getProp_selflaunch().equals("") && appInfo.getProp_selflaunch().equals("1"))) {
            //如果参数为空则使用uri为要启动应用的包名启动，如果参数不为空则使用指定的参数启动
            String prop_launchparam = appInfo.prop_selflaunchparam;
            // The parameters must be non-null. Example: "[action:a.B],[class_name:c.D]" splits
            // into "[action:a.B" and "class_name:c.D]". After stripping brackets and splitting on
            // colons, these become the pairs action→a.B and class_name→c.D. A trailing token
            // without a value is dropped by the i + 1 bound.
            String[] params = prop_launchparam.split("\\]\\s*,\\s*\\[");
            String category = null;
            String action = null;
            String className = null;
            String data = null;
            Map<String, String> propMap = new HashMap();
            for (String str : params) {
                String[] strs = str.replace("[", "").replace("]", "").split("\\s*:\\s*");
                for (int i = 0; i + 1 < strs.length; i += 2) {
                    propMap.put(strs[i], strs[i + 1]);
                }
            }
            if (propMap.containsKey(CLASSS_NAME)) {
                className = propMap.get(CLASSS_NAME);
            } else {
                // A plain string with no key:value pairs is taken as the whole class name, for
                // example "c.D". An empty string leaves className null.
                if (TextUtil.isEmpty(prop_launchparam) || !propMap.isEmpty()) {
                    className = null;
                } else {
                    className = prop_launchparam;
                }
            }
            if (propMap.containsKey(CATEGORY)) {
                category = propMap.get(CATEGORY);
            } else {
                category = null;
            }
            if (propMap.containsKey(ACTION)) {
                action = propMap.get(ACTION);
            } else {
                action = null;
            }
            if (propMap.containsKey(DATA)) {
                data = propMap.get(DATA);
            } else {
                data = null;
            }
            Intent intent = new Intent();
            if (category != null)
                intent.addCategory(category);
            if (action != null)
                intent.setAction(action);
            if (data != null)
                intent.setData(Uri.parse(data));
            if (className != null)
                intent.setClassName(appInfo.pname, className);
            // Any explicit field builds a custom intent. With none, the package's launcher intent
            // is used, and if the package has no launcher intent, the empty intent is used as it
            // is.
            if (className != null || category != null || action != null || data != null) {
                start(context, intent, appInfo, ifReport);
            } else {
                Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(appInfo.pname);
                if (mainIntent == null)
                    mainIntent = intent;
                start(context, mainIntent, appInfo, ifReport);
            }
        } else {
            // Self-launch not allowed: the start state is set to 1001 and reported right away. If
            // the package was never added, contains fails inside report, so the null state is
            // never read.
            LogUtil.d("---------------->> 启动应用 设置不上报");
            updateStartState(appInfo, DO_NOT_SELF_LAUNCH);
            UserSelectedAppState selectedAppState = get(appInfo);
            report(appInfo.pname, selectedAppState, ifReport);
        }
    }

    private void start(Context context, Intent intent, RecAppInfo appinfo, boolean ifReport) {
        LogUtil.d("---------------->> 启动应用 发起启动意图：");
        // setFlags replaces any flags on the launcher intent with NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Once startActivity returns, both start and install are marked 0 and reported, which
        // removes the entry so the watcher stops tracking it.
        updateStartState(appinfo, 0);
        UserSelectedAppState selectedAppState = get(appinfo);
        if (selectedAppState != null) {
            selectedAppState.installState = 0;
            report(appinfo.pname, selectedAppState, ifReport);
        }
    }


    public static void unRegisterPackage(RecAppInfo appinfo) {
        if (apps != null)
            apps.remove(appinfo.pname);
    }

    /**
     * Creates the registry on first use; registering the same package again replaces its earlier
     * info.
     */
    public static void registerPackage(final RecAppInfo appinfo) {
        if (apps == null)
            apps = new ConcurrentHashMap<>();
        apps.put(appinfo.pname, appinfo);
    }

    /**
     * Synchronized, and removes the entry before sending, so a package is reported at most once
     * even if the watcher and the launch path both reach it. With ifReport false, nothing happens
     * and the entry stays.
     */
    public synchronized void report(String packageName, final UserSelectedAppState selectedApp, boolean ifReport) {
        if (contains(packageName) && ifReport) {
            rmApp(selectedApp.packagename);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Sends the success value minus the download state's value, so a successful
                    // download sends 0. Sending happens on a new thread so the caller does not
                    // wait.
                    int d = selectedApp.downloadState.value() - HttpHandler.State.SUCCESS.value();
                    new StatisticSession().sendRecommendAppInstallReport(UtilBase.getAppContext()
                            , selectedApp.appInfo
                            , 0 - d
                            , selectedApp.installState
                            , selectedApp.startState);
                }
            }).start();
        }
    }

    /**
     * Looks up the single package directly; NameNotFoundException means it is absent. Version is
     * ignored.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Mutable per-app record, written by the watcher, install and launch threads.
     */
    public static class UserSelectedAppState {
        /**
         * 2 × 60 × 1000 = 120,000 ms, which is two minutes.
         */
        public static final int TIME_OUT = 2 * 60 * 1000;
        public RecAppInfo appInfo;
        public String packagename;
        public HttpHandler.State downloadState = HttpHandler.State.STARTED;
        public int installState = 1;
        public int startState = 1;
        /**
         * Defaults to the creation moment, so the window starts at addApp unless updateTime moves
         * it.
         */
        public long time = System.currentTimeMillis();
        /**
         * Null means any installed version counts as installed.
         */
        public Integer versionCode = null;
    }
}
