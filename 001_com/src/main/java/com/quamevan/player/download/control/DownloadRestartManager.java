package com.quamevan.player.download.control;

import android.content.Context;

import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadDBTask;
import com.quamevan.player.paly.download_base.DownloadDBManager;
import com.quamevan.player.paly.download_base.DownloadDatasBase;
import com.quamevan.player.paly.download_base.DownloadManagerBase;

import java.util.LinkedList;

/**
 * Tasks the user starts again (1012, 1022): their stored rows go back to the control manager
 * (1061).
 */
public class DownloadRestartManager extends DownloadManagerBase {
    private final LinkedList<DownloadDatasBase.TaskShowUIInfo> mInfos = new LinkedList<>();
    private final DownloadDBManager mDBMgr;

    public DownloadRestartManager(Context context, DownloadDBManager dbMgr) {
        super(context);
        mDBMgr = dbMgr;
    }

    public void addRestartInfo(DownloadDatasBase.TaskShowUIInfo info) {
        synchronized (mInfos) {
            mInfos.add(info);
        }
    }

    @Override
    public boolean DoRunning() {
        DownloadDatasBase.TaskShowUIInfo info;
        synchronized (mInfos) {
            info = mInfos.poll();
        }
        if (info == null) {
            return false;
        }
        DownloadDBTask task = mDBMgr.findTask(info.mAutoId);
        if (task != null) {
            postEvent(AppMessage.MSG_DOWNLOAD_THREAD_ADDCTRL, task);
        }
        return true;
    }
}
