/*
 * Runs the TV home screen: a tab strip tied to a ViewPager of pages, a clock refreshed every five
 * seconds, and a search bar and a storage-settings button that focus reaches by moving up from the
 * tabs. Tab selection and page changes drive each other: onTabSelected moves the pager, and
 * onPageSelected selects the matching tab. Index 2 is both the start page and the page Back
 * returns to before quitting is offered. The activity registers on the default EventBus in
 * onCreate and unregisters in onDestroy. Update events drive a check, download and install
 * sequence whose blocking steps run on new threads, and cache-clear events delete files on a
 * worker thread guarded by clearCacheLock.
 */
package com.quamevan.tv.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.player.activity.BaseActivity;
import com.quamevan.player.autoupdate.mgr.AutoUpdateEvent;
import com.quamevan.player.autoupdate.mgr.AutoUpdateManager;
import com.quamevan.player.autoupdate.mgr.UpdateInfo;
import com.quamevan.player.common.BindView;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.ViewUtils;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.download.ClearCacheUtil;
import com.quamevan.player.download.DownloadUtils;
import com.quamevan.player.paly.download_base.DownloadDBManager;
import com.quamevan.tv.R;
import com.quamevan.tv.TVApp;
import com.quamevan.tv.autostart.MakeSureQuitDialog;
import com.quamevan.tv.autoupdate.UpdateFragment4TV;
import com.quamevan.tv.databinding.HomeNavBinding;
import com.quamevan.tv.home.HomeViewPaperAdapter;
import com.quamevan.tv.model.GlobalData;
import com.quamevan.tv.model.home.HomeNav;
import com.quamevan.tv.widget.TvTabLayout;
import com.welritec.sdk.AdEvent.SDKFun;
import com.norbelio.fc.util.KeyCodeUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own tab and page listener so that the tab strip and the pager stay in step in both
 * directions.
 */
public class HomeActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * Sized from the tab count read in onCreate; it also supplies focus targets inside each page.
     */
    HomeViewPaperAdapter homeViewPaperAdapter;
    HomeNav homeNav;
    /**
     * Comes from DataBindingUtil.setContentView and carries homeNav to the layout.
     */
    private HomeNavBinding homeNavBinding;
    @BindView(R.id.home_tab_nav)
    TvTabLayout tabLayout;
    @BindView(R.id.home_view_paper)
    ViewPager viewPager;
    @BindView(R.id.home_container)
    RelativeLayout home_container;
    @BindView(R.id.tv_home_search_bar)
    RelativeLayout tv_home_search_bar;
    @BindView(R.id.tv_switch_storage_location)
    TextView tv_switch_storage_location;
    /**
     * Created lazily by exit and reused on later Back presses; its confirm callback is replaced on
     * each call.
     */
    private MakeSureQuitDialog mMakeSureQuitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout and sets it as the content view; bindViews below needs the views
        // this creates.
        homeNavBinding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        // If SDK initialisation fails, the error is logged and reported but not rethrown, so the
        // home screen still opens.
        try {
            SDKFun.getInstance().OnCreateInit(this);
        } catch (Exception e) {
            LogUtil.e(e);
            MobclickAgent.reportError(UtilBase.getAppContext(), e);
        }
        ViewUtils.bindViews(this, this);
        // EventBus throws if the same subscriber registers twice, so any existing registration is
        // removed first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);
        homeNav = new HomeNav();
        // Sets the shared clock text at once, so it is not blank until the first five-second tick.
        GlobalData.time.set(TextUtil.formatTime(System.currentTimeMillis(),"HH:mm"));
        homeNavBinding.setHomeNav(homeNav);
        // The tab count must already be readable here, which is why bindViews runs before this
        // line.
        homeViewPaperAdapter = new HomeViewPaperAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(homeViewPaperAdapter);
        viewPager.addOnPageChangeListener(this);
        // Page 2 is the start page; exit treats any other page as one to return from.
        viewPager.setCurrentItem(2);
        tabLayout.addOnTabSelectedListener(this);
        // Selects tab 2 as well so that the tab and the page agree at start; getTabAt returns null
        // when there are fewer than three tabs.
        TabLayout.Tab tabAt = tabLayout.getTabAt(2);
        if (tabAt != null) {
            tabLayout.setSelectedTab(tabAt);
        }
        // Down from the tab strip moves into the current page's content; up lands on the search
        // bar or the storage button.
        tabLayout.setFocusOutside(new TvTabLayout.OnFocusOutsideHelper() {
            @Override
            public View findFocusDown(View origin) {
                // Asks the adapter for a focus target in the current page and passes along the tab
                // view that focus came from.
                return homeViewPaperAdapter.focusView(viewPager.getCurrentItem(), 0, origin, true);
            }

            @Override
            public View findFocusUp(View origin) {
                // Keeps the tab that focus left, so Down from either header button can return to
                // it; the weak reference does not keep that view alive.
                WeakReference<View> viewWeakReference = new WeakReference<>(origin);
                // Both key listeners are installed again on every upward move, so each one
                // captures the latest origin tab.
                tv_home_search_bar.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Direction keys act only on ACTION_DOWN; their key-ups fall through to
                        // return false.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (viewWeakReference.get() != null) {
                                viewWeakReference.get().requestFocus();
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                            tv_switch_storage_location.requestFocus();
                            return true;
                        } else if (KeyCodeUtil.INSTANCE.isCenterKeyDown(event)) {
                            startActivity(new Intent(HomeActivity.this, SearchTVActivity.class));
                            return true;
                        }
                        return false;
                    }
                });
                tv_switch_storage_location.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (viewWeakReference.get() != null) {
                                viewWeakReference.get().requestFocus();
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                            tv_home_search_bar.requestFocus();
                            return true;
                        } else if (KeyCodeUtil.INSTANCE.isCenterKeyDown(event)) {
                            showSettingDialog();
                            return true;
                        }
                        return false;
                    }
                });
                // Tabs in the left half send focus to the search bar and the rest to the storage
                // button. For example, with 5 tabs 5/2 = 2, so positions 0 and 1 pick search and
                // positions 2 to 4 pick storage.
                if (tabLayout.getSelectedTabPosition() < tabLayout.getTabCount() / 2) {
                    tv_home_search_bar.requestFocus();
                    return tv_home_search_bar;
                } else {
                    tv_switch_storage_location.requestFocus();
                    return tv_switch_storage_location;
                }
            }
        });
        // Observable.interval emits on a background scheduler, so observeOn moves each clock
        // update onto the main thread.
        Observable.interval(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        GlobalData.time.set(TextUtil.formatTime(System.currentTimeMillis(), "HH:mm"));
                    }
                });
        // The manager must exist before AutoUpdateRun, because that thread uses it without a null
        // check.
        mAutoUpdateMgr = new AutoUpdateManager();
        AutoUpdateRun();
        // 在首页请求sd卡目录
        ClearCacheUtil.requestCachePath();

        TextView textView = (TextView) findViewById(R.id.time);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        UtilBase.getMetaData(UtilBase.getAppContext(), "CHANNEL_NAME");
        textView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 将返回键事件消耗掉，不让他传给fragment
       if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
           if (event.getAction() == KeyEvent.ACTION_DOWN) {
               exit();
           } return true;
       }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Reached by pressing the center key on the storage button.
     */
    private void showSettingDialog() {
        startActivity(new Intent(UtilBase.getAppContext(), SettingsTVActivity.class));
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("onPause");
    }

    @Override
    public void onDestroy() {
        // Unregistering stops events from reaching a destroyed activity; the update dialog is
        // dismissed only if it is visible, and then the reference is dropped.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mUpdateDlg != null) {
            if (mUpdateDlg.isVisible()) {
                mUpdateDlg.dismiss();
            }
            mUpdateDlg = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the front: it refreshes the latest-history button and starts the
        // download services.
        homeViewPaperAdapter.initLatestHistoryButton(this, homeViewPaperAdapter.getLastHistoryButton());
        DownloadUtils.startDownloadServices();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tab.select();
        viewPager.setCurrentItem(tab.getPosition(), true);
        homeViewPaperAdapter.focusView(tab.getPosition(), 0, null, false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Each handled case returns at once; other message types do nothing.
     */
    protected void onAutoUpdateMessage(AutoUpdateEvent event) {
        switch (event.mMsgType) {
            case AppMessage.MSG_UPDATE_NEWVERSION: { // 完成新版本检测
                UpdateInfo nUpdateInfo = (UpdateInfo) event.mMsgData;
                if (nUpdateInfo != null) {
                    // Only status code 200 shows the update dialog; any other code is ignored
                    // without notice.
                    if (nUpdateInfo.m_nStatusCode == 200) { // 成功
                        if (mAutoUpdateMgr != null) {
                            mAutoUpdateMgr.setUpdateInfo(nUpdateInfo);

                            // A new dialog is made for each result; showAllowingStateLoss lets it
                            // appear even after the activity state has been saved.
                            mUpdateDlg = new UpdateFragment4TV();
                            mUpdateDlg.setShowUpdateInfo(mAutoUpdateMgr.getUpdateInfo());
                            mUpdateDlg.showAllowingStateLoss(getSupportFragmentManager(), "update");
                        }
                    }
                }
            }
            return;
            case AppMessage.MSG_UPDATE_DOWNLOADEND: { // 完成新版本下载
                String path_apk = (String) event.mMsgData;
                // Opens the package installer on the downloaded APK through a file URI; a null or
                // empty path is skipped.
                if (path_apk != null && path_apk.length() > 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + path_apk), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
            return;
            case AppMessage.MSG_UPDATE_STOPDOWNLOAD: { // 即将停止下载新版本
                mAutoUpdateMgr.StopDownloading();
            }
            return;
            case AppMessage.MSG_UPDATE_STARTDOWNLOAD: { // 开始下载新版本
                AutoUpdateDownload();
            }
            return;
            case AppMessage.MSG_UPDATE_DONE: { // 不需要升级
                // These messages are shown only in debug builds.
                if (UtilBase.isDebug()) {
                    ToastUtils.show("已经是最新版本.");
                }
            }
            return;
            case AppMessage.MSG_UPDATE_PARSEFAILED: { // 升级文件解析失败
                if (UtilBase.isDebug()) {
                    ToastUtils.show("升级文件解析失败.");
                }
            }
            return;
        }
    }

    /**
     * Assigned in onCreate and then used from the worker threads started below.
     */
    AutoUpdateManager mAutoUpdateMgr = null;
    /**
     * Holds the last update dialog shown, so onDestroy can dismiss it.
     */
    UpdateFragment4TV mUpdateDlg = null;

    /**
     * The version check runs on a new thread; its outcome is handled when an AutoUpdateEvent
     * reaches onEventMainThread.
     */
    public void AutoUpdateRun() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url_getnewversion_info = AutoUpdateManager.getCheckUrl(HomeActivity.this);
                mAutoUpdateMgr.CheckNewVersion(url_getnewversion_info);
            }
        }).start();
    }

    /**
     * Started by MSG_UPDATE_STARTDOWNLOAD; the download call runs on a new thread.
     */
    public void AutoUpdateDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mAutoUpdateMgr != null) {
                    mAutoUpdateMgr.StartDownload();
                }
            }
        }).start();
    }

    /**
     * Always returns false. On any page other than 2 it only selects tab 2; on page 2 it shows the
     * quit dialog, whose confirm button exits the app after 500 ms.
     */
    public boolean exit() {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() != 2) {
                // Selecting the tab fires onTabSelected, which moves the pager back to page 2.
                tabLayout.selectTabAt(2);
                return false;
            }
        }
        if (mMakeSureQuitDialog == null) {
            mMakeSureQuitDialog = new MakeSureQuitDialog();
        }
        mMakeSureQuitDialog.setClickConfirm(new MakeSureQuitDialog.ClickConfirm() {
            @Override
            public void doOnClick() {
                // 延迟退出
                Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                TVApp.exit();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.e(throwable);
                            }
                        });
            }
        });
        // Prevents a second show when Back is pressed while the dialog is already open.
        if (!mMakeSureQuitDialog.isShowing()) {
            mMakeSureQuitDialog.showAllowingStateLoss(getSupportFragmentManager(), "make_sure_quit");
        }
        return false;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutoUpdateEvent event) {
        onAutoUpdateMessage(event);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab in step when the pager is swiped; positions beyond the last tab are
        // ignored.
        if (tabLayout != null) {
            if (tabLayout.getTabCount() > position ) {
                tabLayout.selectTabAt(position);
            }
        }
    }

    /**
     * Priority 1 means this subscriber receives the event before default-priority subscribers in
     * the same thread mode.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onClearEvent(DownloadTaskEvent pEvent) {
        if (pEvent.mMsgType == AppMessage.MSG_CLEARCACHE_RESPONSE_FILE) {
            // The payload is cast unchecked to a list of paths; an empty list starts no thread.
            final List<String> listPath = (List<String>) pEvent.mMsgData;
            if(listPath.size() > 0){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        doClear(listPath);
                    }
                }).start();
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Removes each path's cache in order and stops at the first failure; holding the lock keeps
     * clears from overlapping events from running at once, and finally releases it even when an
     * exception occurs.
     */
    private void doClear(List<String> listPath){
        int clearSuccess = 1;
        clearCacheLock.lock();
        try {
            for(int i = 0; i < listPath.size(); i++){
                if(!CacheSettingUtil.removeTargetPathCache(listPath.get(i))){
                    clearSuccess = 0;
                    break;
                }
            }

            // For example, with three paths where the second fails, the third is never tried and
            // the play-cache database records stay.
            if (clearSuccess == 1) {
                DownloadDBManager.deletePlayCache(UtilBase.getAppContext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(UtilBase.getAppContext(), e);
        }finally {
            clearCacheLock.unlock();
        }
    }

    /**
     * Shared by every clear thread started from onClearEvent.
     */
    private Lock clearCacheLock = new ReentrantLock();
}
