package com.quamevan.player.download.control;

import android.content.Context;

import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadDBTask;
import com.quamevan.player.paly.download_base.DownloadDBManager;
import com.quamevan.player.paly.download_base.DownloadDatasBase;
import com.quamevan.player.paly.download_base.DownloadManagerBase;
import com.quamevan.player.paly.download_base.DownloadUtils;

import java.util.LinkedList;

/**
 * Unfinished downloads read back from the database (1005): shown in the list as stopped (1002).
 */
public class DownloadRestoreManager extends DownloadManagerBase {
    private final LinkedList<DownloadDBTask> mTasks = new LinkedList<>();
    private final DownloadDBManager mDBMgr;

    public DownloadRestoreManager(Context context, DownloadDBManager dbMgr, String savePath) {
        super(context);
        mDBMgr = dbMgr;
        mSavePath = savePath;
    }

    public void addRestore(DownloadDBTask task) {
        synchronized (mTasks) {
            mTasks.add(task);
        }
    }

    @Override
    public boolean DoRunning() {
        DownloadDBTask task;
        synchronized (mTasks) {
            task = mTasks.poll();
        }
        if (task == null) {
            return false;
        }
        DownloadDatasBase.TaskShowUIInfo info = DownloadUtils.DBTask2ShowInfo(task);
        info.mSubGroupId = 0;
        if (info.mLocalUrl == null || info.mLocalUrl.length() <= 0) {
            info.mLocalUrl = getSaveFolder(task.mTaskBase);
        }
        info.mStatus.mTaskStatus = 4;
        postEvent(AppMessage.MSG_DOWNLOAD_NEWTASK, info);
        return true;
    }
}
