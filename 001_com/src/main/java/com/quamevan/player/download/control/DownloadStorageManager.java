package com.quamevan.player.download.control;

import android.content.Context;

import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadDBTask;
import com.quamevan.player.common.download.DownloadSpaceChecker;
import com.quamevan.player.common.download.DownloadTaskBase;
import com.quamevan.player.download.DownloadTaskManager;
import com.quamevan.player.paly.download_base.DownloadDBManager;
import com.quamevan.player.paly.download_base.DownloadManagerBase;

import java.io.File;
import java.util.LinkedList;

/**
 * New download requests (1014): checks the storage, stores the task and hands it to the control
 * manager (1061); a task already listed is reported as 1017.
 */
public class DownloadStorageManager extends DownloadManagerBase {
    private final LinkedList<DownloadTaskBase> mTasks = new LinkedList<>();
    private final DownloadDBManager mDBMgr;
    private final DownloadTaskManager mTaskMgr;
    private final DownloadSpaceChecker mSpaceChecker;

    public DownloadStorageManager(Context context, DownloadDBManager dbMgr, DownloadTaskManager taskMgr, String savePath) {
        super(context);
        mDBMgr = dbMgr;
        mTaskMgr = taskMgr;
        mSavePath = savePath;
        mSpaceChecker = new DownloadSpaceChecker(context);
    }

    public void addDownload(DownloadTaskBase task) {
        synchronized (mTasks) {
            mTasks.add(task);
        }
    }

    @Override
    public boolean DoRunning() {
        DownloadTaskBase task;
        synchronized (mTasks) {
            task = mTasks.poll();
        }
        if (task == null) {
            return false;
        }
        new File(mTaskMgr.getSavePath()).mkdirs();
        if (mSpaceChecker.getFreeSpaceSize() < mSpaceChecker.getMinSpaceSize()) {
            postEvent(AppMessage.MSG_APP_REQCHECKSPACE, null);
        }
        DownloadDBTask dbTask = mDBMgr.saveNewTask2DB(task);
        if (dbTask == null) {
            postEvent(AppMessage.MSG_DOWNLOAD_TASKISEXIST, task);
        } else {
            postEvent(AppMessage.MSG_DOWNLOAD_THREAD_ADDCTRL, dbTask);
        }
        return true;
    }
}
