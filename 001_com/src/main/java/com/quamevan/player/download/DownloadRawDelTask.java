package com.quamevan.player.download;

import com.quamevan.player.paly.download_base.DownloadDatasBase;

import java.util.ArrayList;

/**
 * Delete requests waiting for their download thread to stop; the files go once it has.
 */
public class DownloadRawDelTask {
    private final ArrayList<DownloadDatasBase.TaskRequestDelete> mTasks = new ArrayList<>();

    public synchronized void addDelTask(DownloadDatasBase.TaskRequestDelete task) {
        mTasks.add(task);
    }

    /** Takes the request of this task id out of the list; null when there is none. */
    public synchronized DownloadDatasBase.TaskRequestDelete isDelTaskAndRemove(long taskId) {
        for (int i = 0; i < mTasks.size(); i++) {
            if (mTasks.get(i).mTaskId == taskId) {
                return mTasks.remove(i);
            }
        }
        return null;
    }
}
