package com.quamevan.player.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.download.control.DownloadMainManagerEx;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the dispatcher of DownloadTaskEvents (history, favourites, cache, downloads) while the app
 * runs.
 */
public class DownloadService extends Service {
    private static volatile boolean sRunning = false;
    private DownloadMainManagerEx mMainMgr;

    public static boolean isRunning() {
        return sRunning;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMainMgr = new DownloadMainManagerEx(this, CacheSettingUtil.getStoragePathInSP(this), UtilBase.getVersionName());
        EventBus.getDefault().register(this);
        sRunning = true;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DownloadTaskEvent event) {
        mMainMgr.onEvent(event);
    }

    @Override
    public void onDestroy() {
        sRunning = false;
        EventBus.getDefault().unregister(this);
        mMainMgr.destory();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
