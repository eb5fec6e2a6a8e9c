package com.quamevan.player.download.control;

import com.quamevan.player.common.download.TaskStatus;

import java.util.ArrayList;

/**
 * Finished play tasks, kept until playback stops and their files are deleted.
 */
public class DownloadSuccessTaskManager {
    private final ArrayList<TaskStatus> mTasks = new ArrayList<>();

    public synchronized void addTask(TaskStatus status) {
        mTasks.add(status);
    }

    public synchronized int getCount() {
        return mTasks.size();
    }

    public synchronized TaskStatus getData(int index) {
        return index >= 0 && index < mTasks.size() ? mTasks.get(index) : null;
    }

    public synchronized void clear() {
        mTasks.clear();
    }
}
