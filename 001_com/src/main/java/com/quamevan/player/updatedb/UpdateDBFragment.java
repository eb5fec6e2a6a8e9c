/*
 * Runs the startup screen that prepares the film database before the home screen opens, while an
 * optional splash ad plays. onCreateView inflates the layout, asks for missing runtime
 * permissions, registers with EventBus and starts a background thread that sets up the cache path
 * and then starts UpdateDBManager. The manager's DownloadTaskEvent messages arrive on the main
 * thread. Each stage updates the detail text, maps its own percent onto one shared progress bar
 * through reCalcPercent, or opens a RetryFragment on failure. The ad flow and the database flow
 * share the isAdCompleted flag: whichever finishes first only sets it, and whichever finishes
 * second opens the home activity, posts a 1401 event and finishes. A separate branch checks for an
 * app upgrade, then downloads and installs it through AutoUpdateEvent messages.
 */
package com.quamevan.player.updatedb;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevan.player.BaseApplication;
import com.quamevan.player.BaseFragment;
import com.quamevan.player.app_clink.dlna.ControlPointWrap;
import com.quamevan.player.autoupdate.fragment.AutoUpdateFragment;
import com.quamevan.player.autoupdate.mgr.AutoUpdateEvent;
import com.quamevan.player.autoupdate.mgr.AutoUpdateManager;
import com.quamevan.player.autoupdate.mgr.UpdateInfo;
import com.quamevan.player.base.R;
import com.quamevan.player.common.GlideUtils;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.StringEncodeFunction;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.ad.controller.AdCallback;
import com.quamevan.player.common.ad.controller.SplashAdCtr;
import com.quamevan.player.common.ad.util.AdManager;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.download.DownloadSpaceChecker;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.download.TaskCookFeedback;
import com.quamevan.player.common.download.TaskStatus;
import com.quamevan.player.common.utils.SettingAttributeUtil;
import com.quamevan.player.utils.ParserIPUtil;
import com.quamevan.player.utils.PushUtils;
import com.quamevan.player.utils.ShareUtil;
import com.altevia.player.db.film.FilmDBUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateDBFragment extends BaseFragment {
    private ViewGroup ad_container_splash;

    /**
     * Checked one by one in requestPermission. Only the ones not yet granted are requested, all in
     * a single batch under PERMISSION_RESULT_CODE.
     */
    public static String[] permissionArray = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };

    public final int PERMISSION_RESULT_CODE = 100;
    public final int PERMISSION_STORAGE_CODE = 101;

    /**
     * Created once in initDB and released through destroyDownload in onDestroyView. Every
     * DownloadTaskEvent is forwarded to it before the UI reacts.
     */
    private UpdateDBManager mUpdateMgr = null;

    /**
     * Holds the three launch extras read in onCreate. onDownloadComplete passes them to
     * PushUtils.playActivity once, then clears the field so the action runs only once.
     */
    public static class UMengPushCmd {
        public String mCmdValue;
        public String mFilmId;
        public String mStageIndex;

        public UMengPushCmd(String cmd, String filmId, String stageIndex) {
            mCmdValue = cmd;
            mFilmId = filmId;
            mStageIndex = stageIndex;
        }
    }

    /**
     * Stays null when the launch intent has no extras. Any single value may be null if its key was
     * absent, since Bundle.getString returns null for missing keys.
     */
    private UMengPushCmd mPushCmd;

    private CacheSettingUtil mCacheSettingUtil;

    /**
     * At most one retry dialog exists at a time, because showRetry dismisses the current one
     * before creating a new one.
     */
    protected RetryFragment mRetryFrame = null;
    private View mView = null;
    private RelativeLayout mLayoutRetry;
    private TextView mTxtRetry;
    private TextView mTxtCancel;
    private TextView mTxtCopyright;
    private TextView mTxtDetail;
    private ProgressBar mPbdownloading;
    /**
     * Set by whichever of the ad flow and the database flow finishes first, not only by the ad.
     * The second one to finish sees true and moves on to the home screen.
     */
    private boolean isAdCompleted;

    // 升级库相关
    private AutoUpdateManager mAutoUpdateMgr = null;
    private AutoUpdateFragment mUpdateDlg = null;

    /**
     * Internal files directory of the app. It must be filled in before initDB, because
     * UpdateDBManager.getInstance receives it.
     */
    private String mSavePath;
    /**
     * Stays null until the ad info has been loaded on the io thread, so the lifecycle callbacks
     * below check it for null first.
     */
    private SplashAdCtr sp;

    /**
     * Set when the splash ad is shown. onDownloadComplete hands the elapsed milliseconds to the ad
     * controller; for example, a database finished 3200 ms after the ad started gives
     * setDelay(3200).
     */
    private long startTime;
    private boolean isRequestAdState;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The timestamps logged between the setup steps show how long permissions, view setup and
        // database start each take.
        LogUtil.d("UpdateDBFragment->Time:", System.currentTimeMillis());
        BaseApplication.watch(this);
        mView = inflater.inflate(R.layout.fragment_update_db, container, false);

        mSavePath = getContext().getFilesDir().getAbsolutePath();
        // requestPermissions is asynchronous on Android, so setup continues right away without
        // waiting for the user's answer.
        requestPermission();
        LogUtil.d("UpdateDBFragment->Time:", System.currentTimeMillis());
        initView();
        initEvent();
        LogUtil.d("UpdateDBFragment->Time:", System.currentTimeMillis());
        initDB();
        LogUtil.d("UpdateDBFragment->Time:", System.currentTimeMillis());
        keepAwake(null, "UpdateDBFragment");
        SettingAttributeUtil.showProtectTip = true;
        return mView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 检查是从 UMeng Push消息点进来的。
        Bundle bundle = getActivity().getIntent().getExtras();

        if (bundle != null) {
            String cmd = bundle.getString("cmd");
            String filmId = bundle.getString("filmId");
            String staegIndex = bundle.getString("stageIndex");

            mPushCmd = new UMengPushCmd(cmd, filmId, staegIndex);
        }
    }

    /**
     * The null check keeps repeated calls from creating a second manager or starting a second
     * setup thread.
     */
    public void initDB() {
        if (mUpdateMgr == null) {
            mUpdateMgr = UpdateDBManager.getInstance(UtilBase.getAppContext(),
                    "http://recommend.app-host.example/gsbtools/get_scrapyversion?db_version=",
                    "http://update-files.example/api/scrapy_update.json",
                    mSavePath);
            // Cache path, share info and IP parsing run on a plain thread to keep them off the
            // main thread. The manager is started only after they finish and after a one-second
            // pause.
            new Thread(        new Runnable() {
                @Override
                public void run() {
                    //耗时操作
                    try {
                        initDefaultCachePath();
                        ShareUtil.initShareBaseInfo();
                        ParserIPUtil.parseIp3("http://2018.ip138.com/ic.asp", getActivity());
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Reached even when the sleep is interrupted, because the catch only logs the
                    // exception and falls through.
                    mUpdateMgr.start();
                }
            }
            ).start();

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * On the first run of this version the default path is always used and the first-run flag is
     * cleared. On later runs the cache moves to the path with the most space only when the default
     * path is missing or lacks room. For example, if the default path was removed, calcMaxPath
     * picks the largest listed disk, which is converted to a full path and saved.
     */
    public void initDefaultCachePath() {
        boolean isFirstRun = CacheSettingUtil.isFirstRun(UtilBase.getAppContext());
        mCacheSettingUtil = new CacheSettingUtil(UtilBase.getAppContext());
        List<String> pathList = mCacheSettingUtil.getListPath();
        // Both checks run even on a first run, although only the later-run branch reads them.
        boolean isExistDefaultPath = CacheSettingUtil.isExistDefaultPath(UtilBase.getAppContext(), pathList);
        boolean isEnoughRoomDefaultPath = CacheSettingUtil.isEnoughRoomDefaultPath(UtilBase.getAppContext());

        // 如果默认缓存路径不可用，则缓存文件设置到可用空间最大的一块磁盘上
        if (isFirstRun) {    // 如果是当前版本第一次运行，配置默认缓存路径
            // 直接存储到默认路径
            mCacheSettingUtil.setDefaultPathForCache(UtilBase.getAppContext());

            // 清除首次运行的标志
            CacheSettingUtil.setFirstRun(UtilBase.getAppContext(), false);
        } else {
            //默认路径不存在或剩余空间不够时，重新选择缓存路径
            if (isEnoughRoomDefaultPath == false || isExistDefaultPath == false) {
                // 取得具有最大存储空间的路径
                String path = CacheSettingUtil.calcMaxPath(pathList);

                // 将最大空间的路径转化成全路径信息
                String fullPath = CacheSettingUtil.convertDisk2FullPath(path);

                // 设置到缓存路径中
                mCacheSettingUtil.setPathForCache(UtilBase.getAppContext(), fullPath, path);
            }
        }
        // TV packages always load pictures on any network. Other packages follow the stored
        // not-on-WiFi setting.
        GlideUtils.ifOnlyLoadInWiFi = UtilBase.isTVPackage() ? false : CacheSettingUtil.getIsNotGetPicNotInWiFi(UtilBase.getAppContext());
    }

    protected void initEvent() {
        // Registers both onEventMainThread and onAutoUpdateEvent. The matching unregisterEventBus
        // call is made in onDestroyView.
        EventBus.getDefault().register(this);
    }

    protected void initView() {
        mTxtCopyright = (TextView) mView.findViewById(R.id.txt_copyright);
        mTxtDetail = (TextView) mView.findViewById(R.id.txt_showdetail);
        mLayoutRetry = (RelativeLayout) mView.findViewById(R.id.layout_retry);
        mPbdownloading = (ProgressBar) mView.findViewById(R.id.pb_download);

        TextView app_label = (TextView) mView.findViewById(R.id.app_label);
        Drawable icon = getContext().getApplicationInfo().loadIcon(getContext().getPackageManager());
        int bounds = (int) getContext().getResources().getDimension(R.dimen.splash_app_icon_size);
        // setCompoundDrawables draws with the drawable's own bounds, so the icon is sized to
        // splash_app_icon_size first or it would not appear at the right size.
        icon.setBounds(0, 0, bounds, bounds);
        app_label.setCompoundDrawables(icon, null, null, null);

        ad_container_splash = (ViewGroup) initViewById(R.id.ad_container_splash, mView);

        // The ad order and info are loaded on the io thread. True is emitted before initAdState
        // runs, so the main-thread consumer may already be showing the ad while initAdState is
        // still running.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                AdManager.applyAdOrder();
                AdManager.readAllAdInfo();
                emitter.onNext(true);
                AdManager.initAdState();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean b) throws Exception {
                                sp = SplashAdCtr.instance();
                                // When ads are disabled, the else branch counts the ad as finished
                                // at once, so only the database flow is left to wait for.
                                if (sp.isEnable()) {
                                    startTime = System.currentTimeMillis();
                                    sp.showAd(getContext(), ad_container_splash, new AdCallback() {
                                        @Nullable
                                        @Override
                                        public Object doSomething(String action, Object... params) {
                                            // Only the close action matters; every other action
                                            // returns null with no effect. The same three steps
                                            // (start home, post 1401, finish) appear in four
                                            // places, so they must be kept in step when changed.
                                            if (action.equals("onAdClosed")) {
                                                if (isAdCompleted) {
                                                    UtilBase.startActivity(getContext(),UtilBase.getHomeActivityClass());
                                                    EventBus.getDefault().post(new DownloadTaskEvent(1401, null));
                                                    finish();
                                                }
                                                isAdCompleted = true;
                                            }
                                            return null;
                                        }
                                    });
                                } else {
                                    if (isAdCompleted) {
                                        UtilBase.startActivity(getContext(),UtilBase.getHomeActivityClass());
                                        EventBus.getDefault().post(new DownloadTaskEvent(1401, null));
                                        finish();
                                    }
                                    isAdCompleted = true;
                                }
                            }
                        }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (isAdCompleted) {
                                    UtilBase.startActivity(getContext(),UtilBase.getHomeActivityClass());
                                    EventBus.getDefault().post(new DownloadTaskEvent(1401, null));
                                    finish();
                                }
                                isAdCompleted = true;
                            }
                        }
                );

        // The year, two spaces and the team name are inserted into R.string.source with
        // String.format, so that resource must contain exactly one string placeholder.
        if (null != mTxtCopyright) {
            String team = TextUtil.getString(R.string.team_name);
            String copyright = TextUtil.getCurrentYear() + "  " + team;

            String text = String.format(TextUtil.getString(R.string.source), copyright);

            mTxtCopyright.setText(text);
        }
    }

    public void requestPermission() {
        // Below API 23 permissions are granted at install time, so nothing is requested. When
        // every permission is already granted, the list stays empty and no dialog appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<String>();
            for (String permission : permissionArray) {
                int hasPermission = ContextCompat.checkSelfPermission(UtilBase.getAppContext(), permission);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }

            if (permissionList.size() > 0) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), PERMISSION_RESULT_CODE);
            }
        }
    }

    private void setDetailText(int strid) {
        mTxtDetail.setText(strid);
    }

    private void setDetailText(String str) {
        mTxtDetail.setText(str);
    }

    /**
     * Converts a stage-local percent into the overall bar value. The one-argument overload below
     * writes its value unchanged, which is how the completion cases set exactly 100.
     */
    private void setProgressValue(int msgTag, int value) {
        int percent = reCalcPercent(msgTag, value);
        setProgressValue(percent);
    }

    private void setProgressValue(int value) {
        mPbdownloading.setProgress(value);
    }

    /**
     * The percent is mapped before formatting, so the text shows overall progress. For example,
     * tag 1202 with 40 becomes 24 + 20 = 44. The string resource must take one integer argument.
     */
    private void setDetailText(int msgTag, int strid, int percent) {
        percent = reCalcPercent(msgTag, percent);
        String text = getResources().getString(strid);
        text = String.format(text, percent);
        mTxtDetail.setText(text);
    }

    /**
     * Takes a second format argument after the percent; the P2P case passes a speed string there.
     */
    private void setDetailText(int msgTag, int strid, int percent, String subMsg) {
        percent = reCalcPercent(msgTag, percent);
        String text = getResources().getString(strid);
        text = String.format(text, percent, subMsg);
        mTxtDetail.setText(text);
    }

    /**
     * showAllowingStateLoss lets the dialog appear even after the host state was saved. It uses
     * the child fragment manager under the tag retry. The show type passed in this file is always
     * 1215.
     */
    private void showRetry(String text, int showType) {
        if (mRetryFrame != null) {
            mRetryFrame.dismiss();
            mRetryFrame = null;
        }

        mRetryFrame = RetryFragment.newInstance(text, showType);
        mRetryFrame.showAllowingStateLoss(getChildFragmentManager(), "retry");
    }

    private void showRetry(int strid, int showType) {
        String text = getResources().getString(strid);

        showRetry(text, showType);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadTaskEvent event) {
        // Forwarding happens before the switch, so the manager also sees event types that the UI
        // ignores.
        mUpdateMgr.onEvent(event);    // 支持P2P 显示进度。

        switch (event.mMsgType) {
            case 1202: {
                // Progress data is optional. Without it the plain download text is shown and the
                // bar is left alone. The OSS variant of the text is chosen when the manager
                // reports using OSS.
                if (event.mMsgData != null) {
                    int process = (Integer) event.mMsgData;
                    int strId = mUpdateMgr.isUsedOSS() ? R.string.updatedb_oss_downloading : R.string.updatedb_downloading;
                    setDetailText(event.mMsgType, strId, process);
                    setProgressValue(event.mMsgType, process);
                } else {
                    setDetailText(R.string.updatedb_downloading);
                }
                break;
            }

            case 1203: {
                setDetailText(R.string.updatedb_download_failed);
                // The shown error joins the failure text, the error prefix and the String carried
                // in mMsgData.
                String error_s = getResources().getString(R.string.updatedb_download_failed) +
                        getResources().getString(R.string.error_prefix) + (String) event.mMsgData;
                showRetry(error_s, 1215);

                break;
            }

            case 1201: {
                // Mapping puts 0 at 20 on the bar, so starting a download already shows 20
                // percent. Case 1204 below maps 100 to 80.
                setProgressValue(event.mMsgType, 0);
                setDetailText(R.string.updatedb_download_start);
                break;
            }

            case 1204: {
                setDetailText(R.string.updatedb_download_successed);
                setProgressValue(event.mMsgType, 100);

                break;
            }

            case 1222: {
                // Set directly to 100, bypassing reCalcPercent, because this case ends the whole
                // flow.
                setProgressValue(100);

                // 显示到主页去，请参考 DB generating success 的处理
                onDownloadComplete();

                break;
            }

            case 1298: {
                setDetailText(R.string.updatedb_done);
                setProgressValue(100);
                onDownloadComplete();

                break;
            }

            case 1206: {
                if (event.mMsgData != null) {
                    int process = (Integer) event.mMsgData;
                    setDetailText(event.mMsgType, R.string.updatedb_merging, process);
                    setProgressValue(event.mMsgType, process);
                } else {
                    setDetailText(R.string.updatedb_merging);
                }

                break;
            }

            case 1207: {
                setDetailText(R.string.updatedb_merge_failed);
                showRetry(R.string.updatedb_merge_failed, 1215);

                break;
            }
            case 1205: {
                setDetailText(R.string.updatedb_merge_start);
                setProgressValue(event.mMsgType, 0);

                break;

            }
            case 1208: {
                setDetailText(R.string.updatedb_merge_successed);
                setProgressValue(event.mMsgType, 100);

                break;
            }
            case 1213: {
                int errstrId = R.string.updatedb_networkerror;
                if (mUpdateMgr != null) {
                    String filename = mUpdateMgr.getSavePath();
                    // 200 * 1024 * 1024 is 209,715,200 bytes, which fits in an int. Below that
                    // much free space at the save path, the space message replaces the network
                    // message.
                    if (DownloadSpaceChecker.getFreeExternalSize(filename) < 200 * 1024 * 1024) {    // 200M
                        errstrId = R.string.updatedb_not_enough_space;
                    }
                }

                setDetailText(errstrId);
                showRetry(errstrId, 1215);
                break;
            }
            case 1223: {
                // A retry is offered only when the stored update step is below 4 and the recommend
                // table is empty. Otherwise existing data is enough, and the flow completes as a
                // success.
                if (mUpdateMgr.getPrefUpdateDBStep() < 4 && FilmDBUtil.getRecommendCount() <= 0) {
                    setDetailText(R.string.updatedb_networkerror);
                    showRetry(R.string.updatedb_networkerror, 1215);
                } else {
                    setProgressValue(100);
                    onDownloadComplete();
                }
                break;
            }
            case 1216: {
                // 重试，检查是否成功，如果成功，则按照成功处理。否则提示失败
                if (FilmDBUtil.getRecommendCount() > 0) {
                    mRetryFrame.dismiss();

                    // 显示到主页去，请参考 DB generating success 的处理
                    setProgressValue(100);
                    onDownloadComplete();
                } else {
                    Toast.makeText(UtilBase.getAppContext(), R.string.updatedb_cancel_failed, Toast.LENGTH_SHORT).show();
                }

                break;
            }
            // P2P相关的数据库更新。
            case 1006: {
                // Status 1 computes percent as downloaded bytes * 100 / file size. For example, 30
                // MB of 120 MB gives 25, which tag 1202 maps to 15 + 20 = 35, so P2P shares the
                // 20–80 download band. Statuses 3 and 4 both fail with the error code appended,
                // and other statuses change nothing.
                TaskStatus status = (TaskStatus) event.mMsgData;

                if (status.mTaskStatus == 1) {
                    int progress = (int) (status.mDownloadSize * 100.0F / status.mFileSize);
                    String speed = StringEncodeFunction.byte2String(status.mDownloadSpeed);

                    setDetailText(1202, R.string.updatedb_p2p_downloading, progress, speed);
                    setProgressValue(1202, progress);

                } else if (status.mTaskStatus == 2) {
                    setDetailText(R.string.updatedb_p2p_download_successed);
                    setProgressValue(1204, 100);
                } else if (status.mTaskStatus == 3 || status.mTaskStatus == 4) {
                    setDetailText(R.string.updatedb_p2p_download_failed);
                    String error_s = getResources().getString(R.string.updatedb_p2p_download_failed) +
                            getResources().getString(R.string.error_prefix) + String.valueOf(status.mErrorCode);
                    showRetry(error_s, 1215);
                }

                break;
            }
            case 1011: {
                TaskCookFeedback feedback = (TaskCookFeedback) event.mMsgData;
                if (feedback != null) {

                    // Error code 9000 selects the start text, and any other code selects the
                    // start-failed text. Both reset the bar through tag 1201, which maps 0 to 20.
                    int errStrId = R.string.updatedb_download_p2p_start_failed;
                    if (feedback.nErrorCode == 9000) {
                        errStrId = R.string.updatedb_download_p2p_start;
                    }

                    setProgressValue(1201, 0);
                    setDetailText(errStrId);
                }

                break;
            }
            case 1227: {
                // Free text supplied by the manager; a null payload leaves the current text in
                // place.
                String text = (String) event.mMsgData;
                if (text != null) {
                    setDetailText(text);
                }
                break;
            }

            case 1228: {
                // Extract tags use factor 0.2 with no offset: 0 stays 0, 50 becomes 10, and 100
                // becomes 20.
                setProgressValue(event.mMsgType, 0);
                setDetailText(R.string.updatedb_extract_start);
                break;
            }
            case 1229: {
                if (event.mMsgData != null) {
                    int process = (Integer) event.mMsgData;
                    setDetailText(event.mMsgType, R.string.updatedb_extracting, process);
                    setProgressValue(event.mMsgType, process);
                } else {
                    setDetailText(R.string.updatedb_extracting);
                }
                break;
            }
            case 1230: {
                setDetailText(R.string.updatedb_extract_successed);
                setProgressValue(event.mMsgType, 100);
                break;
            }
            case 1231: {
                setDetailText(R.string.updatedb_extract_failed);
                // Failure also moves the bar to 20 and opens no retry dialog, unlike the other
                // failure cases.
                setProgressValue(event.mMsgType, 100);
                break;
            }

            // 解压gzip文件部分。
            case 1209: {
                setDetailText(R.string.updatedb_unzip_start);
                // Unzip tags map into 85–95: 0 becomes 85, 50 becomes 90, and 100 becomes 95.
                setProgressValue(event.mMsgType, 0);
                break;
            }
            case 1210: {
                if (event.mMsgData != null) {
                    int process = (Integer) event.mMsgData;
                    setDetailText(event.mMsgType, R.string.updatedb_unziping, process);
                    setProgressValue(event.mMsgType, process);
                } else {
                    setDetailText(R.string.updatedb_unziping);
                }
                break;
            }
            case 1211: {
                setDetailText(R.string.updatedb_unzip_failed);
                showRetry(R.string.updatedb_unzip_failed, 1215);
                break;
            }
            case 1212: {
                setDetailText(R.string.updatedb_unzip_successed);
                setProgressValue(event.mMsgType, 100);
                break;
            }

            //  升级数据库模块。
            case 1218: {
                // Increment tags map into 95–100: 0 becomes 95, 50 becomes 97, and 100 becomes
                // 100.
                setDetailText(R.string.updatedb_increment_start);
                setProgressValue(event.mMsgType, 0);
                break;
            }
            case 1221: {
                setDetailText(R.string.updatedb_incrementing_successed);
                setProgressValue(event.mMsgType, 100);
                break;
            }
            case 1220: {
                if (event.mMsgData != null) {
                    int process = (Integer) event.mMsgData;
                    setDetailText(event.mMsgType, R.string.updatedb_incrementing_db, process);
                    setProgressValue(event.mMsgType, process);
                } else {
                    setDetailText(R.string.updatedb_incrementing_db);
                }
                break;
            }
            case 1219: {
                setDetailText(R.string.updatedb_incrementing_failed);
                showRetry(R.string.updatedb_incrementing_failed, 1215);
                break;
            }
            // App升级模块。
            case 1217: {
                setDetailText(R.string.updatedb_lowapp);
                // The manager must exist before AutoUpdateRun, because its thread calls
                // CheckNewVersion on mAutoUpdateMgr.
                mAutoUpdateMgr = new AutoUpdateManager();
                AutoUpdateRun();
                break;
            }
            // 数据库文件错误。
            case 1224: {
                // Same free-space check as the network error case, but the default message is the
                // file error text.
                int errstrId = R.string.updatedb_file_error;
                if (mUpdateMgr != null) {
                    String filename = mUpdateMgr.getSavePath();
                    if (DownloadSpaceChecker.getFreeExternalSize(filename) < 200 * 1024 * 1024) {    // 200M
                        errstrId = R.string.updatedb_not_enough_space;
                    }
                }

                setDetailText(errstrId);
                showRetry(errstrId, 1215);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * DB 下载和生成成功后的处理函数
     */
    public void onDownloadComplete() {
        // The second of the two flows to finish navigates home, then runs any pending push command
        // and finishes. The first only sets the flag and reports to the ad controller how long the
        // database took since the ad started.
        if (isAdCompleted) {
            UtilBase.startActivity(getContext(),UtilBase.getHomeActivityClass());
            EventBus.getDefault().post(new DownloadTaskEvent(1401, null));
            if (mPushCmd != null) {
                // 响应 UM的Push有关的动作。
                dealWithCustomAction(getContext(), mPushCmd);

                mPushCmd = null;
            }
            finish();
        } else {
            isAdCompleted = true;
            if (sp != null) {
                sp.setDelay((int) (System.currentTimeMillis() - startTime));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown order: the ad is released first, EventBus is unregistered so no more events
        // reach these views, the retry dialog is closed only if visible, and the update manager is
        // released last.
        if (sp != null) {
            sp.onDestroy();
        }
        unregisterEventBus();
        // 关闭重试窗口。
        if (mRetryFrame != null && mRetryFrame.isVisible()) {
            mRetryFrame.dismiss();
            mRetryFrame = null;
        }
        destroyDownload();

        super.onDestroyView();
    }

    public void destroyDownload() {
        if (mUpdateMgr != null) {
            mUpdateMgr.onDestory();
        }
    }

    /**
     * 启动本地服务器。
     */
    private void startServices() {
        Thread startThread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int ret = ControlPointWrap.getInstance().start();
                            LogUtil.d("UpdateDBFragment->startServices: ret = ", ret);
                        } catch (Exception e) {
                            LogUtil.e("UpdateDBFragment->startServices: start services, err=", e.getMessage());
                        }
                    }
                }
        );

        startThread.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sp != null) {
            sp.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sp != null) {
            sp.onResume();
        }
    }

    public void dealWithCustomAction(Context context, UMengPushCmd umengCmd) {
        // Only the command, film id and stage index reach PushUtils.playActivity.
        PushUtils.playActivity(umengCmd.mCmdValue, umengCmd.mFilmId, umengCmd.mStageIndex);
    }

    /**
     * 启动自动升级检查流程
     */
    public void AutoUpdateRun() {
        Thread updateThread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        String checkUrl = AutoUpdateManager.getCheckUrl(UtilBase.getAppContext());
                        mAutoUpdateMgr.CheckNewVersion(checkUrl);
                    }
                }
        );

        updateThread.start();
    }

    /**
     * 发送启动自动下载
     */
    public void AutoUpdateDownload() {
        // The null check covers a download request arriving before any update manager was created.
        Thread updateThread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mAutoUpdateMgr != null) {
                            mAutoUpdateMgr.StartDownload();
                        }
                    }
                }
        );

        updateThread.start();
    }

    /**
     * 自动升级事件处理
     *
     * @param msg: 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoUpdateEvent(AutoUpdateEvent msg) {
        onAutoUpdateMessage(msg);
    }

    protected void onAutoUpdateMessage(AutoUpdateEvent msg) {
        // 处理消息
        switch (msg.mMsgType) {
            case 1807: {
                UpdateInfo updateInfo = (UpdateInfo) msg.mMsgData;

                // The upgrade dialog opens only for a non-null info with status code 200 while a
                // manager exists. It is shown on the activity's fragment manager under the tag
                // update. Any other case does nothing.
                if (updateInfo != null && updateInfo.m_nStatusCode == 200 && mAutoUpdateMgr != null) {
                    mAutoUpdateMgr.setUpdateInfo(updateInfo);

                    mUpdateDlg = new AutoUpdateFragment();
                    mUpdateDlg.setShowUpdateInfo(mAutoUpdateMgr.getUpdateInfo());
                    mUpdateDlg.configLowAppVersion(
                            TextUtil.getString(R.string.updatedb_lowapp_title),
                            TextUtil.getString(R.string.updatedb_lowapp),
                            TextUtil.getString(R.string.updatedb_lowapp_cancel),
                            TextUtil.getString(R.string.updatedb_lowapp_ok),
                            TextUtil.getString(R.string.updatedb_lowapp_force));
                    mUpdateDlg.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "update");

                    break;
                }

                break;
            }
            case 1808: {
                // 点击下载。
                AutoUpdateDownload();

                break;
            }
            case 1817: {    // 停止下载
                mAutoUpdateMgr.StopDownloading();
                break;
            }
            case 1810: {    // 安装
                // 启动安装程序
                String fullPath = (String) msg.mMsgData;
                if (fullPath != null && fullPath.length() > 0) {
                    // The APK is opened through a file URI with the package archive MIME type.
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than an activity. A null or empty path is ignored.
                    Intent intentInstall = new Intent(Intent.ACTION_VIEW);
                    intentInstall.setDataAndType(Uri.parse("file://" + fullPath), "application/vnd.android.package-archive");
                    intentInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    // 添加FLAG_ACTIVITY_NEW_TASK属性
                    UtilBase.getAppContext().startActivity(intentInstall);
                }
                break;
            }
            case 1814: {    // 升级解析错误
                // 不提示用户更新错误消息
                if (UtilBase.isDebug()) {
                    ToastUtils.show("升级文件解析失败.");
                }

                break;
            }
            case 1812: {    // 最新版本
                if (UtilBase.isDebug()) {
                    ToastUtils.show("已经是最新版本.");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Maps a stage-local percent onto one shared bar: download tags 1201–1204 fill 20–80, merge
     * tags 1205–1208 fill 80–85, unzip tags 1209–1212 fill 85–95, and increment tags 1218–1221
     * fill 95–100. Extract tags 1228–1231 only scale by 0.2 and reach the final return, so they
     * fill 0–20. Any other tag comes back unchanged. Scaling truncates; for example, merge at 99
     * gives 4.95, then 4, then 84.
     */
    public int reCalcPercent(int index, int percent) {
        double factor = 1;
        if (index >= 1228
                && index <= 1231) {
            factor = 0.2;
        } else if (index >= 1201
                && index <= 1204) {
            factor = 0.6;
            percent = (int) (percent * 1.f * factor);

            return percent + 20;
        } else if (index >= 1205
                && index <= 1208) {
            factor = 0.05;
            percent = (int) (percent * 1.f * factor);

            return percent + 80;
        } else if (index >= 1209
                && index <= 1212) {
            factor = 0.1;
            percent = (int) (percent * 1.f * factor);

            return percent + 85;
        } else if (index >= 1218
                && index <= 1221) {
            factor = 0.05;
            percent = (int) (percent * 1.f * factor);

            return percent + 95;
        }

        return (int) (percent * factor);
    }

}
