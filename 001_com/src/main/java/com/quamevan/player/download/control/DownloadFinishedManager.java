package com.quamevan.player.download.control;

import android.content.Context;

import com.quamevan.player.common.download.TaskStatus;
import com.quamevan.player.paly.download_base.DownloadManagerBase;

import java.util.LinkedList;

/**
 * Hands finished task statuses to the control manager on its own thread.
 */
public class DownloadFinishedManager extends DownloadManagerBase {
    private final LinkedList<TaskStatus> mStatus = new LinkedList<>();
    private final DownloadControlManager mCtrlMgr;

    public DownloadFinishedManager(Context context, DownloadControlManager ctrlMgr) {
        super(context);
        mCtrlMgr = ctrlMgr;
    }

    public void addStatus(TaskStatus status) {
        synchronized (mStatus) {
            mStatus.add(status);
        }
    }

    @Override
    public boolean DoRunning() {
        TaskStatus status;
        synchronized (mStatus) {
            status = mStatus.poll();
        }
        if (status == null) {
            return false;
        }
        mCtrlMgr.onTaskFinished(status);
        return true;
    }
}
