package com.quamevan.player.download.control;

import com.quamevan.player.common.download.DownloadTaskHttp;

import java.util.ArrayList;

/**
 * The plain HTTP downloads (sources that do not go through P2P), found by their init URL.
 */
public class DownloadHttpTaskManager {
    private final ArrayList<DownloadTaskHttp> mTasks = new ArrayList<>();

    public synchronized void addTask(DownloadTaskHttp task) {
        mTasks.add(task);
    }

    /** index of the task of this init URL, -1 when there is none */
    public synchronized int findTask(String initUrl) {
        for (int i = 0; i < mTasks.size(); i++) {
            DownloadTaskHttp.HttpTaskInfo info = mTasks.get(i).getTaskInfo();
            if (info != null && initUrl != null && initUrl.equals(info.mInitUrl)) {
                return i;
            }
        }
        return -1;
    }

    public synchronized void stopTask(String initUrl, int state) {
        int i = findTask(initUrl);
        if (i >= 0) {
            mTasks.get(i).setRunning(state);
        }
    }

    public synchronized boolean isFinished(String initUrl) {
        int i = findTask(initUrl);
        return i < 0 || mTasks.get(i).isIsFinished();
    }

    public synchronized void removeTask(String initUrl) {
        int i = findTask(initUrl);
        if (i >= 0) {
            mTasks.remove(i);
        }
    }
}
