/*
 * Keeps a registry of download tasks (TaskCook) guarded by lockTask, and a FIFO queue of restart,
 * stop and delete requests (TaskRawControl) guarded by a separate lockCtrlState. Any thread can
 * queue a control request with addTaskRawControl, and a polling loop takes them one by one with
 * popTaskRawState. Tasks are deduplicated by initial URL when added and looked up later by task id
 * or initial URL. The save path uses the object's own monitor rather than either lock. CreateTask,
 * RestartTask, StopTask and RunCheckingStatusThread are empty defaults that return 0 or do
 * nothing.
 */
package com.quamevan.player.common.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DownloadManagerBase {
    /**
     * All reads and writes of this list are meant to happen while lockTask is held.
     */
    protected ArrayList<TaskCook> mTaskIdList = new ArrayList<TaskCook>();
    protected Lock lockTask = new ReentrantLock();  // 锁

    protected Lock lockCtrlState = new ReentrantLock();  // 锁
    /**
     * Queue of pending control requests, consumed in arrival order.
     */
    protected Queue<TaskRawControl> mTaskRawStateList = new LinkedList<TaskRawControl>();

    private Context mContext = null;
    private String mSavePath = "";
    private String mAppVersion = "";

    public DownloadManagerBase(Context pContext, String pPath, String pUid) {
        mContext = pContext;
        mSavePath = pPath;
        mAppVersion = pUid;
    }

    public Context getContext() {
        return mContext;
    }

    public String getSavePath() {
        synchronized (this) {
            return mSavePath;
        }
    }

    public void setSavePath(String strPath) {
        synchronized (this) {
            mSavePath = strPath;
        }
    }

    public String getAppVersion() {
        return mAppVersion;
    }



    // 新增任务
    public void addTaskId(TaskCookFeedback feedback, DownloadManagerXL.DownloadRawTask downloadRawTask) {
        // The duplicate check and the add happen under one lock hold, so two threads cannot both
        // add the same initial URL.
        lockTask.lock();

        try {
            int nExistTask = isExistTask(downloadRawTask.mInitUrl);
            // A task whose initial URL is already registered is ignored without any signal to the
            // caller.
            if (nExistTask < 0) {
                TaskCook taskCook = new TaskCook(feedback, downloadRawTask);
                mTaskIdList.add(taskCook);
            }
        } finally {
            lockTask.unlock();
        }
    }

    // 组
    public void addTaskId(TaskCookFeedback feedback, String strM3U8, int nTaskMode) {
        // Group variant: the playlist URL is both the lookup key and the task's URL.
        lockTask.lock();

        try {
            int nExistTask = isExistTask(strM3U8);
            if (nExistTask < 0) {
                TaskCook taskCook = new TaskCook(feedback, strM3U8, nTaskMode);
                mTaskIdList.add(taskCook);
            }
        } finally {
            lockTask.unlock();
        }
    }

    public void updateFeedback(TaskCookFeedback feedback, DownloadManagerXL.DownloadRawTask downloadRawTask, int nErrorCode) {
        // Copies the raw task's identifiers into the feedback without taking any lock.
        feedback.mAutoId = downloadRawTask.mAutoID;
        feedback.nErrorCode = nErrorCode;
        feedback.mTaskMode = downloadRawTask.mTaskMode;
        feedback.mSubGroupId = downloadRawTask.mSubGroupID;
        feedback.mInitUrl = downloadRawTask.mInitUrl;
    }

    // 删除任务
    public void removeTask(long nTaskId) {
        lockTask.lock();

        try {
            // Removes only the first entry with the id. An unknown id leaves the list unchanged.
            for (int i = 0; i < mTaskIdList.size(); i++) {
                long nTmpId = mTaskIdList.get(i).mTaskId;

                if (nTaskId == nTmpId) {
                    mTaskIdList.remove(i);
                    break;
                }
            }
        } finally {
            lockTask.unlock();
        }
    }

    // 按初始链接查找任务索引
    public int isExistTask(String strTaskName) {
        // Takes no lock itself, so it relies on the caller holding lockTask, as both addTaskId
        // overloads do.
        int nIndex = -1;
        for (int i = 0; i < mTaskIdList.size(); i++) {
            String strTmpName = mTaskIdList.get(i).mInitUrl;

            if (strTmpName.equals(strTaskName)) {
                nIndex = i;
                break;
            }
        }

        return nIndex;
    }

    // 存在的任务
    public int isExistTask(long nTaskId) {
        lockTask.lock();
        try {
            // Returns the index of the first match or -1. The index is only valid until another
            // thread changes the list.
            for (int i = 0; i < mTaskIdList.size(); i++) {
                long nTmpId = mTaskIdList.get(i).mTaskId;

                if (nTmpId == nTaskId) {
                    return i;
                }
            }
        } catch (Throwable e) {
            return -1;
        } finally {
            lockTask.unlock();
        }
        return -1;
    }

    // 任务的索引
    public TaskCook getTaskId(int nIndex) {
        lockTask.lock();
        TaskCook taskcook = null;
        try {
            // An index outside 0..size-1 gives null instead of an exception.
            taskcook = (nIndex >= 0 && nIndex < mTaskIdList.size()) ? mTaskIdList.get(nIndex) : null;
        } catch (Throwable e) {
            return null;
        } finally {
            lockTask.unlock();
        }
        return taskcook;
    }

    // 任务
    public TaskCook findTaskCook(String strInitUrl) {
        lockTask.lock();
        try {
            for (int i = 0; i < mTaskIdList.size(); i++) {
                String strTmpUrl = mTaskIdList.get(i).mInitUrl;

                if (strTmpUrl.equals(strInitUrl)) {
                    // Returns the registry's own object, so changes made through it affect the
                    // stored task.
                    return mTaskIdList.get(i);
                }
            }
        } catch (Throwable e) {
            return null;
        } finally {
            lockTask.unlock();
        }
        return null;
    }

    // 任务
    public TaskCook findTaskCook(long nTaskId) {
        lockTask.lock();
        try {
            for (int i = 0; i < mTaskIdList.size(); i++) {
                long nTmpId = mTaskIdList.get(i).mTaskId;

                if (nTmpId == nTaskId) {
                    return mTaskIdList.get(i);
                }
            }
        } catch (Throwable e) {
            return null;
        } finally {
            lockTask.unlock();
        }
        return null;
    }

    // 播放缓存模式还是下载模式
    public boolean isPlayTaskMode(long nTaskId) {
        boolean bPlayMode = false;
        lockTask.lock();
        try {
            for (int i = 0; i < mTaskIdList.size(); i++) {
                long nTmpId = mTaskIdList.get(i).mTaskId;

                if (nTmpId == nTaskId) {
                    // Mode 1 is download-and-play and 0 is download-only. An unknown id is
                    // reported as download-only.
                    if (mTaskIdList.get(i).mTaskMode == 1) {
                        bPlayMode = true;
                    } else {
                        bPlayMode = false;
                    }
                    break;
                }
            }
        } catch (Throwable e) {
        } finally {
            lockTask.unlock();
        }
        return bPlayMode;
    }

    // 当前任务数
    public int getTaskCount() {
        int nCount = 0;
        lockTask.lock();

        try {
            nCount = mTaskIdList.size();
        } catch (Throwable e) {
            return 0;
        } finally {
            lockTask.unlock();
        }

        return nCount;
    }

    public static class TaskCook {
        public long mTaskId;
        public long mAutoId;
        public String mUrl;
        public long mSubGroupId;        // 任务的集合
        public int mTaskMode;  // 任务模式 1 下载和播放 0 纯下载
        public String mInitUrl;
        public boolean mUsedP2P = true;
        public TaskCookFeedback feedback = null;

        // 任务
        public TaskCook(TaskCookFeedback pFeedback, DownloadManagerXL.DownloadRawTask downloadRawTask) {
            // The task id comes from the feedback, so nTaskId must be set on it before
            // construction.
            mTaskId = pFeedback.nTaskId;
            mAutoId = downloadRawTask.mAutoID;
            mUrl = downloadRawTask.mStrUrl;
            mSubGroupId = downloadRawTask.mSubGroupID;
            mTaskMode = downloadRawTask.mTaskMode;
            mInitUrl = downloadRawTask.mInitUrl;
            feedback = pFeedback;
            mUsedP2P = downloadRawTask.mUsedP2P;
        }

        // 组任务
        public TaskCook(TaskCookFeedback pFeedback, String strM3U8, int nTaskMode) {
            mTaskId = pFeedback.nTaskId;
            mAutoId = pFeedback.mAutoId;
            mUrl = strM3U8;
            // Group tasks belong to no sub-group and always allow P2P.
            mSubGroupId = 0;
            mTaskMode = nTaskMode;      // 任务模式 1 下载和播放 0 纯下载
            mInitUrl = strM3U8;
            feedback = pFeedback;
            mUsedP2P = true;
        }
    }

    /**
     * Values for TaskRawControl.mState, passed to addTaskRawControl.
     */
    public static final int TASK_RAW_STATE_RESTART = 0;
    public static final int TASK_RAW_STATE_STOP    = 1;
    public static final int TASK_RAW_STATE_DELETE  = 2;

    public static class TaskRawControl {
        public long mTaskId;
        public int mState;

        public TaskRawControl(long nTaskId, int nState) {
            mTaskId = nTaskId;
            mState  = nState;
        }
    }

    public void addTaskRawControl(long nTaskId, int nState) {
        lockCtrlState.lock();

        try {
            TaskRawControl taskRawState = new TaskRawControl(nTaskId, nState);
            mTaskRawStateList.add(taskRawState);
        } finally {
            lockCtrlState.unlock();
        }
    }

    public TaskRawControl popTaskRawState() {
        TaskRawControl taskRawState = null;
        lockCtrlState.lock();

        try {
            if (!mTaskRawStateList.isEmpty()) {
                // Returns null when nothing is queued; otherwise it removes and returns the oldest
                // request.
                taskRawState = mTaskRawStateList.poll();
            }
        } catch (Throwable e) {
            return null;
        } finally {
            lockCtrlState.unlock();
        }

        return taskRawState;
    }

    public static void mySleep(long nValue) {
        try {
            // An interrupt is printed and swallowed, so the sleep just ends early and the
            // interrupt flag stays cleared.
            Thread.sleep(nValue);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    public int CreateTask(DownloadManagerXL.DownloadRawTask pDownloadRawTask, TaskCookFeedback feedback) {
        return 0;
    }

    public int RestartTask(long mTaskId) {
        return 0;
    }

    public int StopTask(long nTaskId) {
        return 0;
    }

    public void RunCheckingStatusThread() {
    }
}
