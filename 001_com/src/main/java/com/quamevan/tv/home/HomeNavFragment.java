/*
 * Builds a TV home screen with a tab strip, a swipeable page set, a clock, a search bar and a
 * storage-location button, and routes D-pad focus among them. Tab selection and page selection
 * mirror each other through the listener callbacks, and page 1 is both the start page and the page
 * the back action returns to before offering to quit. It also checks for an app update on a
 * background thread. EventBus handlers on the main thread react to update events by showing a
 * dialog or an installer, and to cache-clear events by deleting the listed cache paths under a
 * lock.
 */
package com.quamevan.tv.home;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.player.BaseFragment;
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
import com.quamevan.tv.activity.SearchTVActivity;
import com.quamevan.tv.activity.SettingsTVActivity;
import com.quamevan.tv.autostart.MakeSureQuitDialog;
import com.quamevan.tv.autoupdate.UpdateFragment4TV;
import com.quamevan.tv.databinding.HomeNavBinding;
import com.quamevan.tv.model.GlobalData;
import com.quamevan.tv.model.home.HomeNav;
import com.quamevan.tv.widget.TvTabLayout;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the tab listener and the page listener, so a tab click moves the pager and a swipe
 * moves the tab highlight.
 */
public class HomeNavFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * Data-binding model for the layout; created in onViewCreated, where its time text is set
     * once.
     */
    HomeNav homeNav;

    /**
     * Page adapter sized to the tab count; onResume uses it, so onResume relies on onViewCreated
     * having run first.
     */
    HomeViewPaperAdapter homeViewPaperAdapter;

    /**
     * Inflated in onCreateView and read again in onViewCreated to attach the model.
     */
    private HomeNavBinding homeNavBinding;

    @BindView(R.id.tv_home_search_bar)
    RelativeLayout tv_home_search_bar;
    @BindView(R.id.tv_switch_storage_location)
    TextView tv_switch_storage_location;

    @BindView(R.id.home_tab_nav)
    TvTabLayout tabLayout;
    @BindView(R.id.home_view_paper)
    ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned root to the
        // container itself.
        homeNavBinding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_home_nav, container, false);
        registerEventBus();
        return homeNavBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @BindView fields from the inflated view; every later use of tabLayout,
        // viewPager and the two top controls depends on this running first.
        ViewUtils.bindViews(view, this);
        registerEventBus();
        homeNav = new HomeNav();
        //设置时间
        long time = System.currentTimeMillis();
        // The "HH:mm" pattern gives a 24-hour clock, e.g. 14:05 at five past two in the afternoon.
        homeNav.time.set(TextUtil.formatTime(time, "HH:mm"));

        homeNavBinding.setHomeNav(homeNav);

        // The page count equals the tab count from the layout, so tab position n and page n always
        // refer to the same section.
        homeViewPaperAdapter = new HomeViewPaperAdapter(getContext(), getChildFragmentManager(),
                tabLayout.getTabCount());
        this.viewPager.setAdapter(homeViewPaperAdapter);
        this.viewPager.addOnPageChangeListener(this);
        // Starts on the second page and selects the matching tab; getTabAt returns null when there
        // are fewer than two tabs, hence the check.
        this.viewPager.setCurrentItem(1);
        this.tabLayout.addOnTabSelectedListener(this);
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        if (tab != null) {
            tabLayout.setSelectedTab(tab);
        }

        tabLayout.setFocusOutside(new TvTabLayout.OnFocusOutsideHelper() {
            @Override
            public View findFocusDown(View ft) {
                // Moving down out of the tab strip asks the adapter for a target inside the
                // current page, passing the tab view that had focus.
                return homeViewPaperAdapter
                        .focusView(viewPager.getCurrentItem(), 0, ft, true);
            }

            @Override
            public View findFocusUp(View ft) {
                // The weak reference lets the key listeners return to the last tab without keeping
                // that view reachable; if it has been collected, DOWN is still consumed and focus
                // stays put.
                final WeakReference<View> tabRef = new WeakReference<>(ft);
                // Both listeners are reinstalled on every upward move, so DOWN always goes back to
                // the tab that was left most recently.
                tv_home_search_bar.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            View v1 = tabRef.get();
                            if (v1 != null) {
                                v1.requestFocus();
                            }
                            return true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            tv_switch_storage_location.requestFocus();
                            return true;
                        }
                        // Center/OK on the search bar opens the search screen.
                        if (KeyCodeUtil.INSTANCE.isCenterKeyDown(event)) {
                            getContext().startActivity(new Intent(getContext(), SearchTVActivity.class));
                            return true;
                        }
                        return false;
                    }
                });
                tv_switch_storage_location.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            View v1 = tabRef.get();
                            if (v1 != null) {
                                v1.requestFocus();
                            }
                            return true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                            tv_home_search_bar.requestFocus();
                            return true;
                        }
                        // Center/OK on the storage-location button opens the settings screen.
                        if (KeyCodeUtil.INSTANCE.isCenterKeyDown(event)) {
                            showSettingDialog();
                            return true;
                        }
                        return false;
                    }
                });

                // Chooses the top control on the same side as the selected tab, using integer
                // division: with 5 tabs, 5/2 is 2, so tabs 0 and 1 go to the search bar and tabs 2
                // to 4 go to the storage-location button.
                if (tabLayout.getSelectedTabPosition() < tabLayout.getTabCount() / 2) {
                    tv_home_search_bar.requestFocus();
                    return tv_home_search_bar;
                } else {
                    tv_switch_storage_location.requestFocus();
                    return tv_switch_storage_location;
                }
            }
        });
        //定时器 设置时间的
        Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        GlobalData.time.set(TextUtil.formatTime(System.currentTimeMillis(), "HH:mm"));
                    }
                });
        // The manager must exist before AutoUpdateRun, because the check thread calls it directly.
        mAutoUpdateMgr = new AutoUpdateManager();
        AutoUpdateRun();

        ClearCacheUtil.requestCachePath();

        TextView timeView = view.findViewById(R.id.time);
        ViewGroup.LayoutParams layoutParams = timeView.getLayoutParams();

        UtilBase.getMetaData(UtilBase.getAppContext(), "CHANNEL_NAME");
        timeView.setLayoutParams(layoutParams);
    }

    /**
     * Starts the settings activity with the application context rather than showing a dialog.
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
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the latest-history button on every resume, so it reflects any playback done on
        // another screen.
        homeViewPaperAdapter.initLatestHistoryButton(getContext(), homeViewPaperAdapter
                .getLastHistoryButton());
        DownloadUtils.startDownloadServices();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager with a smooth scroll, then asks the adapter to focus into the new page
        // with no source view.
        tab.select();
        viewPager.setCurrentItem(tab.getPosition(), true);
        homeViewPaperAdapter.focusView(tab.getPosition(), 0, null, false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors a swipe onto the tab strip; page positions with no matching tab are ignored.
        if (tabLayout != null && tabLayout.getTabCount() > position) {
            tabLayout.selectTabAt(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //region 自动更新
    AutoUpdateManager mAutoUpdateMgr = null;
    UpdateFragment4TV mUpdateDlg = null;

    protected void onAutoUpdateMessage(AutoUpdateEvent event) {
        switch (event.mMsgType) {
            case AppMessage.MSG_UPDATE_DOWNLOADEND:
                // For a finished download, mMsgData carries the APK path; null or empty means no
                // installer is launched.
                String szDownloadResult = (null != event.mMsgData) ? (String) event.mMsgData : null;
                if (null != szDownloadResult && szDownloadResult.length() > 0) {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    // Opens the system package installer on the file; NEW_TASK is added to the
                    // intent before it is started.
                    installIntent.setDataAndType(Uri.parse("file://" + szDownloadResult),
                            "application/vnd.android.package-archive");
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(installIntent);
                }
                break;
            case AppMessage.MSG_UPDATE_NEWVERSION:
                UpdateInfo updateInfo = (UpdateInfo) event.mMsgData;
                // A dialog appears only for an HTTP 200 result while the manager exists; it is
                // shown allowing state loss so it can appear even after the fragment's state was
                // saved.
                if (null != updateInfo && updateInfo.m_nStatusCode == 200
                        && null != mAutoUpdateMgr) {
                    mAutoUpdateMgr.setUpdateInfo(updateInfo);

                    mUpdateDlg = new UpdateFragment4TV();
                    mUpdateDlg.setShowUpdateInfo(mAutoUpdateMgr.getUpdateInfo());
                    mUpdateDlg.showAllowingStateLoss(getChildFragmentManager(), "update");

                }
                break;
            case AppMessage.MSG_UPDATE_STARTDOWNLOAD:
                // Downloading runs on its own thread so the main thread is not blocked.
                AutoUpdateDownload();
                break;
            case AppMessage.MSG_UPDATE_PARSEFAILED:
                // Debug-only notices: the update file could not be parsed, and the app is already
                // up to date.
                if (UtilBase.isDebug()) {
                    ToastUtils.show("升级文件解析失败.");
                }
                break;
            case AppMessage.MSG_UPDATE_DONE:
                if (UtilBase.isDebug()) {
                    ToastUtils.show("已经是最新版本.");
                }
                break;
            case AppMessage.MSG_UPDATE_STOPDOWNLOAD:
                mAutoUpdateMgr.StopDownloading();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the check URL and runs the version check on a new thread, keeping network work off
     * the main thread.
     */
    public void AutoUpdateRun() {
        new Thread(new Runnable() {
            public void run() {
                String szUrl = AutoUpdateManager.getCheckUrl(getContext());
                mAutoUpdateMgr.CheckNewVersion(szUrl);
            }
        }).start();

    }

    public void AutoUpdateDownload() {
        (new Thread(new Runnable() {
            public void run() {
                if (null != mAutoUpdateMgr) {
                    mAutoUpdateMgr.StartDownload();
                }
            }
        })).start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a visible update dialog and drops the reference when the view is torn down, so
        // a later check creates a fresh one.
        if (mUpdateDlg != null) {
            if (mUpdateDlg.isVisible()) {
                mUpdateDlg.dismiss();
            }
            mUpdateDlg = null;
        }

    }

    private MakeSureQuitDialog mMakeSureQuitDialog;

    /**
     * Back handling that never asks the caller to finish: it returns false in both cases. Off page
     * 1 it only jumps back to page 1; on page 1 it shows a quit confirmation.
     */
    public boolean exit() {
        if (viewPager != null && viewPager.getCurrentItem() != 1) {
            tabLayout.selectTabAt(1);
            return false;
        }
        // The dialog is created once and reused on later back presses.
        if (mMakeSureQuitDialog == null) {
            mMakeSureQuitDialog = new MakeSureQuitDialog();
        }
        mMakeSureQuitDialog.setClickConfirm(new MakeSureQuitDialog.ClickConfirm() {
            @Override
            public void doOnClick() {
                // On confirm, the app exits 500 ms later on the main thread; errors from the timer
                // are only logged.
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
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
        // Skips showing the dialog again if it is already on screen from an earlier back press.
        if (!mMakeSureQuitDialog.isShowing()) {
            mMakeSureQuitDialog.showAllowingStateLoss(getChildFragmentManager(), "make_sure_quit");
        }
        return false;
    }
    //endregion

    //region 清理缓存

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onClearEvent(DownloadTaskEvent event) {
        // Priority 1 lets this handler receive the event before lower-priority subscribers to the
        // same type.
        switch (event.mMsgType) {
            case AppMessage.MSG_CLEARCACHE_RESPONSE_FILE:

                // mMsgData is expected to be a list of cache paths; an empty list does nothing,
                // otherwise deletion runs on a new thread.
                List<String> listPath = (List<String>) event.mMsgData;
                if (listPath.size() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            doClear(listPath);
                        }
                    }).start();
                }
                break;

            default:
                break;

        }
    }

    /**
     * Serializes doClear, so two cache-clearing threads never remove paths at the same time.
     */
    private Lock clearCacheLock = new ReentrantLock();

    private void doClear(List<String> listPath) {
        boolean bFlag;
        clearCacheLock.lock();

        // bFlag stays false for an empty list and stops the loop at the first failed removal. For
        // example, with three paths where the second fails, the third is never tried and the
        // play-cache records are kept.
        bFlag = false;
        try {
            for (int j = 0; j < listPath.size(); j++) {
                String mTargetPath = listPath.get(j);

                bFlag = CacheSettingUtil.removeTargetPathCache(mTargetPath);

                if (bFlag == false) {
                    break;
                }
            }

            // The play-cache records are deleted only when every path was removed.
            if (bFlag) {
                DownloadDBManager.deletePlayCache(UtilBase.getAppContext());
            }

        } catch (Exception e) {
            // Failures are printed and reported to analytics; the finally block releases the lock
            // even when a removal throws.
            e.printStackTrace();
            MobclickAgent.reportError(UtilBase.getAppContext(), e);
        } finally {
            clearCacheLock.unlock();
        }
    }

    /**
     * Forwards update events, delivered on the main thread, to the shared handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutoUpdateEvent event) {
        onAutoUpdateMessage(event);
    }

//endregion
}
