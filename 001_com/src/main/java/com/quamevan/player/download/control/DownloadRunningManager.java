package com.quamevan.player.download.control;

import com.quamevan.player.common.download.DownloadDBTask;

import java.util.ArrayList;

/**
 * The tasks that hold a download slot.
 */
public class DownloadRunningManager {
    private final ArrayList<DownloadDBTask> mTasks = new ArrayList<>();

    public synchronized void addRunningTask(DownloadDBTask task) {
        if (find(task.mAutoId) < 0) {
            mTasks.add(task);
        }
    }

    private int find(long autoId) {
        for (int i = 0; i < mTasks.size(); i++) {
            if (mTasks.get(i).mAutoId == autoId) {
                return i;
            }
        }
        return -1;
    }

    public synchronized int getTaskCount() {
        return mTasks.size();
    }

    public synchronized void removeTask(long autoId) {
        int i = find(autoId);
        if (i >= 0) {
            mTasks.remove(i);
        }
    }

    /** The running group task, to go on with its next segment; null when it is not running. */
    public synchronized DownloadDBTask nextGroupTask(long autoId) {
        int i = find(autoId);
        return i < 0 ? null : mTasks.get(i);
    }

    /** mode of the running task, 9 (unknown) when it is not running */
    public synchronized int getTaskMode(long autoId) {
        int i = find(autoId);
        return i < 0 ? 9 : mTasks.get(i).mTaskBase.mTaskMode;
    }

    public synchronized void clear() {
        mTasks.clear();
    }
}
