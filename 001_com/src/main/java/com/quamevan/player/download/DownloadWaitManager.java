/*
 * Holds download requests in a wait queue and passes them to a DownloadTaskManager from a
 * background polling thread once the concurrency limit allows. Init sets the running flag, starts
 * that thread and then initialises the task manager; unInit clears the flag so the loop stops
 * after its current pass. A list of init URLs reserves slots for mode-2 tasks, and the task-cook
 * and play-id calls go straight to the task manager. Queue access is guarded by a ReentrantLock,
 * while the group list, limit and running flag use this object's monitor.
 */
package com.quamevan.player.download;

import android.content.Context;

import com.quamevan.player.common.download.DownloadManagerBase;
import com.quamevan.player.common.download.DownloadManagerXL;
import com.quamevan.player.common.download.TaskCookFeedback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DownloadWaitManager {
    private DownloadTaskManager mTaskMgr;
    /**
     * FIFO of pending raw tasks; every access in this class takes lockRawTask first.
     */
    private Queue<DownloadManagerXL.DownloadRawTask> mRawTaskList = new LinkedList<>();
    private Lock lockRawTask = new ReentrantLock();

    /**
     * Cap on running downloads checked by the polling thread; mode-1 tasks skip this check.
     */
    private int mMaxDownloadTaskCount = 1;
    /**
     * Init URLs of mode-2 tasks that have claimed a slot; addGroupUrl keeps entries unique, and
     * only removeGroupUrl takes them out.
     */
    private ArrayList<String> mGroupInitUrlList = new ArrayList<>();

    private boolean mRunningState = false;

    public DownloadWaitManager(Context context, String saveDir, String saveTmp) {
        this.mTaskMgr = new DownloadTaskManager(context, saveDir, saveTmp);
    }

    public void Init() {
        // The flag must be true before the thread starts, or its loop condition fails at once and
        // the thread exits.
        setRunningState(true);
        RunWaitTaskInThread();
        mTaskMgr.Init();
    }

    public void unInit() {
        setRunningState(false);
    }

    /**
     * Group manage
     * */

    public boolean addGroupUrl(String initUrl) {
        // The lookup and add share one monitor hold, so two callers cannot both insert the same
        // URL.
        synchronized (this) {
            if (findGroupUrl(initUrl) < 0) {
                mGroupInitUrlList.add(initUrl);
                return true;
            } else {
                return false;
            }
        }
    }

    public void removeGroupUrl(String initUrl) {
        synchronized (this) {
            int pos = findGroupUrl(initUrl);
            if (pos >= 0) {
                mGroupInitUrlList.remove(pos);
            }
        }
    }

    /**
     * Linear equals search returning the index or -1; it takes no lock itself, and this class
     * calls it only inside synchronized(this).
     */
    public int findGroupUrl(String initUrl) {
        for (int i = 0; i < mGroupInitUrlList.size(); ++i) {
            if (mGroupInitUrlList.get(i).equals(initUrl))
                return i;
        }
        return -1;
    }

    public boolean isGroupUrl(String initUrl) {
        synchronized (this) {
            return (findGroupUrl(initUrl) >= 0);
        }
    }

    public int getGroupUrlCount() {
        synchronized (this) { return mGroupInitUrlList.size(); }
    }

    public int getMaxTaskCount() { return mMaxDownloadTaskCount; }
    public void setMaxTaskCount(int maxCount) {
        synchronized (this) {
            mMaxDownloadTaskCount = maxCount;
        }
    }


    /**
     * Task manager
     * */

    public DownloadManagerBase.TaskCook findTaskCook(String initUrl) { return mTaskMgr.findTaskCook(initUrl); }

    public DownloadManagerBase.TaskCook findTaskCook(long id) {
        return mTaskMgr.findTaskCook(id);
    }

    public TaskCookFeedback updateTaskMode(String initUrl, int newMode) {
        return mTaskMgr.updateTaskMode(initUrl, newMode);
    }

    public void setPlayTaskId(long id) {
        mTaskMgr.setPlayTaskId(id);
    }
    public long getPlayTaskId() {
        return mTaskMgr.getPlayTaskId();
    }
    public void releasePlayTaskId() {
        mTaskMgr.releasePlayTaskId();
    }

    public void  addWaitTask(DownloadManagerXL.DownloadRawTask task) {
        lockRawTask.lock();
        try {
            mRawTaskList.add(task);
        } finally {
            lockRawTask.unlock();
        }
    }

    /**
     * Only the first matching task is removed, and returning straight after remove stops iteration
     * over the LinkedList that was just changed.
     */
    public void removeWaitTask(String initUrl) {
        lockRawTask.lock();
        try {
            for (DownloadManagerXL.DownloadRawTask task : mRawTaskList) {
                if (task.mInitUrl.equals(initUrl)) {
                    mRawTaskList.remove(task);
                    return;
                }
            }
        } finally {
            lockRawTask.unlock();
        }
    }

    /**
     * Returns null when the queue is empty.
     */
    public DownloadManagerXL.DownloadRawTask popWaitTask() {
        DownloadManagerXL.DownloadRawTask task = null;
        lockRawTask.lock();
        try {
            if (mRawTaskList.isEmpty() == false)
                task = mRawTaskList.poll();
        } catch (Throwable e) {
        } finally {
            lockRawTask.unlock();
        }
        return task;
    }

    /**
     * The matching task stays in the queue; null means no queued task has this URL.
     */
    public DownloadManagerXL.DownloadRawTask findSameRawTask(String initUrl) {
        lockRawTask.lock();
        try {
            for (DownloadManagerXL.DownloadRawTask task : mRawTaskList) {
                if (task.mInitUrl.equals(initUrl)) {
                    return task;
                }
            }
        } catch (Throwable e) {
        } finally {
            lockRawTask.unlock();
        }
        return null;
    }

    public void setRunningState(boolean state) { synchronized (this) { mRunningState = state; } }
    public boolean getRunningState() { synchronized (this) { return mRunningState; } }
    /**
     * A nonzero command first drops any queued task with the same URL so the poller cannot start
     * it later; this needs findTaskCook(id) to find the task.
     */
    public void addTaskRawControl(long id, int command) {
        if (command != 0) {
            removeWaitTask(mTaskMgr.findTaskCook(id).mInitUrl);
        }
        mTaskMgr.addTaskRawControl(id, command);
    }

    public void onTaskFinished(int result, String initUrl) {

    }

    /**
     * Each call starts another polling thread.
     */
    public void RunWaitTaskInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (getRunningState()) {
                    DownloadManagerXL.DownloadRawTask task = popWaitTask();
                    if (task != null) {
                        // Mode 1 always runs; mode 0 runs while running count is below the cap;
                        // mode 2 runs if its URL is already grouped, or if group count plus
                        // running count is still below the cap, which then groups it; other modes
                        // wait. Example with cap 3, one running, one grouped URL: a new mode-2 URL
                        // gives 1+1<3 and runs, and a further new one gives 2+1<3, false, so it
                        // waits.
                        boolean canRun = true;

                        // 播放任务总是可以的
                        if (task.mTaskMode != 1) {
                            int currTaskCount = mTaskMgr.getDownloadTaskCount();
                            if (getMaxTaskCount() > currTaskCount) {
                                if (task.mTaskMode == 2) {
                                    if (!isGroupUrl(task.mInitUrl)) {
                                        if (getGroupUrlCount() + currTaskCount < getMaxTaskCount()) {
                                            addGroupUrl(task.mInitUrl);
                                        } else {
                                            canRun = false;
                                        }
                                    }
                                } else if (task.mTaskMode != 0) {
                                    canRun = false;
                                }
                            } else {
                                canRun = false;
                            }
                        }

                        if (canRun) {
                            mTaskMgr.addRawTask(task);
                        }
                        else {
                            // A rejected task goes to the back of the queue, so tasks behind it
                            // are tried first and it is retried on a later pass.
                            addWaitTask(task);
                        }

                        // The 100 ms pause follows every pass, so a requeued task is retried at
                        // most about ten times a second.
                        mySleep(100);
                    } else {
                        mySleep(100);
                    }
                }
            }
        }).start();
    }

    /**
     * An interrupt is printed and swallowed, so only the running flag ends the polling loop.
     */
    public static void mySleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
