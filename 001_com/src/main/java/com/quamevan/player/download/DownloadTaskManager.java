/*
 * Queues, creates and supervises downloads on top of DownloadManagerXL. P2P tasks run through the
 * inherited xlDownloadManager and plain HTTP tasks through a DownloadHttpTaskManager. Callers push
 * DownloadRawTask requests with addRawTask; a creator thread started by RunCreateTaskInThread pops
 * them, builds either kind of task, registers it in the inherited mTaskIdList and posts EventBus
 * events. A second, maximum-priority thread started by RunCheckingStatusThread visits that list
 * one entry per pass, applies any queued control request, publishes progress and releases tasks
 * that finished, failed, stopped or went idle. One task id may be marked as the play task; it is
 * left out of the download count and has its own release paths, and each thread leaves its loop
 * once the running state becomes false.
 */
package com.quamevan.player.download;

import android.content.Context;
import android.widget.Toast;

import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.States;
import com.quamevan.player.common.UmengUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.download.DownloadManagerBase;
import com.quamevan.player.common.download.DownloadManagerXL;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.download.DownloadTaskHttp;
import com.quamevan.player.common.download.TaskCookFeedback;
import com.quamevan.player.common.download.TaskStatus;
import com.quamevan.player.download.control.DownloadHttpTaskManager;
import com.xunlei.downloadlib.parameter.GetDownloadLibVersion;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class DownloadTaskManager extends DownloadManagerXL {
    /**
     * Shared run flag for both worker threads, read and written only under synchronized(this);
     * RunCheckingStatusThread sets it and setRunningState(false) ends both loops after their
     * current pass.
     */
    private boolean mRunningState = false;
    /**
     * FIFO of raw requests waiting for the creator thread, guarded by lockRawTask.
     */
    private Queue<DownloadRawTask> mRawTaskList = new LinkedList<>();
    private Lock lockRawTask = new ReentrantLock();
    /**
     * Records init URLs for which a space-check request was already posted, so
     * MSG_APP_REQCHECKSPACE goes out once per URL until removeTask or stopCookPlayTask calls
     * removeNotify for it.
     */
    private DownloadSpaceNotifyManager mNotifyMgr = new DownloadSpaceNotifyManager();
    /**
     * Id of the task being played; 0 means none. getDownloadTaskCount leaves this task out of the
     * count.
     */
    private long mCurPlayTaskId = 0;
    private final int MAX_DOWNLOAD_TASK_COUNT = 3;
    private boolean mNetworkAllowed = true;
    /**
     * False while the checking thread is working on one list entry; stopCookPlayTask waits on it
     * before touching mTaskIdList. Writes go through lockCookLoop.
     */
    private boolean mCookLoopDone = true;
    private Lock lockCookLoop = new ReentrantLock();

    private DownloadHttpTaskManager mHttpMgr = new DownloadHttpTaskManager();

    private boolean mPrintLog = false;
    /**
     * Limit compared against getDownloadTaskCount in isAllowDownload; starts at 3.
     */
    private int mMaxDownloadTaskCount = MAX_DOWNLOAD_TASK_COUNT;

    public DownloadTaskManager(Context context, String savedPath, String appVersion) {
        super(context, savedPath, appVersion);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns false in non-debug builds whatever mPrintLog holds, so the verbose polling logs
     * appear only in debug builds.
     */
    public boolean isPrintLog() {
        if (UtilBase.isDebug()) {
            return mPrintLog;
        } else {
            return false;
        }
    }

    public int getMaxDownloadTaskCount() {
        return mMaxDownloadTaskCount;
    }

    /**
     * True only when DownloadSettings allows starting tasks and the non-play task count is below
     * the limit. With the limit of 3 and four listed tasks, one of them the play task, the count
     * is 4 - 1 = 3 and this returns false.
     */
    public boolean isAllowDownload() {
        if (isNetworkAllowed()) {
            return (getMaxDownloadTaskCount() > getDownloadTaskCount());
        } else {
            return false;
        }
    }

    /**
     * Decided by DownloadSettings for the current context on each call.
     */
    public boolean isNetworkAllowed() {
        return DownloadSettings.isAllowStartTask(getContext());
    }

    public void setNetworkAllowed(boolean allowed) {
        synchronized (this) {
            mNetworkAllowed = allowed;
        }

    }

    /**
     * Written under the inherited lockTask, the same lock getPlayTaskId reads under.
     */
    public void setPlayTaskId(long taskId) {
        lockTask.lock();
        try {
            mCurPlayTaskId = taskId;
        } finally {
            lockTask.unlock();
        }
    }

    /**
     * Returns 0 if reading under the lock throws.
     */
    public long getPlayTaskId() {
        lockTask.lock();
        try {
            return mCurPlayTaskId;
        } catch (Throwable e) {

        } finally {
            lockTask.unlock();
        }
        return 0;
    }

    /**
     * Stops the play task with reason 193 and releases it in the library directly, then clears the
     * id; does nothing when no play id is set.
     */
    public void releasePlayTaskId() {
        if (mCurPlayTaskId > 0) {
            LogUtil.d("DownloadTaskManager->releasePlayTaskId:mCurPlayTaskId=",
                mCurPlayTaskId);
            xlDownloadManager.stopTaskWithReason(mCurPlayTaskId, 193);
            xlDownloadManager.releaseTask(mCurPlayTaskId);
            mCurPlayTaskId = 0;
        }
    }

    /**
     * TV variant: first queues a control request with state 1 for the play id through
     * addTaskRawControl, which the checking thread handles by stopping that id. It then waits
     * before stopping with reason 0 and releasing directly. Library exceptions are caught and
     * logged, so the id is still cleared.
     */
    public void releasePlayTaskId4TV() {
        if (mCurPlayTaskId > 0) {
            addTaskRawControl(mCurPlayTaskId, 1);
            try {
                // The pause gives the checking thread time to act on the queued request before the
                // direct stop below.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                LogUtil.d("DownloadTaskManager->releasePlayTaskId4TV:mCurPlayTaskId=",
                    mCurPlayTaskId);
                xlDownloadManager.stopTaskWithReason(mCurPlayTaskId, 0);
                xlDownloadManager.releaseTask(mCurPlayTaskId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCurPlayTaskId = 0;
        }
    }

    /**
     * A tid of 0 matches whenever no play task is set.
     */
    public boolean isPlayTaskId(long tid) {
        return (mCurPlayTaskId == tid);
    }

    /**
     * Linear search of mTaskIdList under lockTask; returns the initial URL of the first entry with
     * this id, or null when none matches. The checking thread uses it to map a control request's
     * task id to the URL key of the HTTP manager.
     */
    private String findInitUrl(long taskId) {
        lockTask.lock();
        try {
            for (int i = 0; i < mTaskIdList.size(); i++) {
                TaskCook cook = mTaskIdList.get(i);
                if (cook != null && cook.mTaskId == taskId) {
                    return cook.mInitUrl;
                }
            }
        } finally {
            lockTask.unlock();
        }
        return null;
    }

    /**
     * Starts the checking thread and then the creator thread only when initXunlei succeeds; on
     * failure it shows a short toast and no worker runs. Returns the init result.
     */
    public boolean Init() {
        // Init Download Libs
        boolean ret = initXunlei();
        if (ret) {
            RunCheckingStatusThread();
            RunCreateTaskInThread();
        } else {
            Toast.makeText(getContext(), "init p2p component failed", Toast.LENGTH_SHORT).show();
        }
        
        if (UtilBase.isDebug()) {
            GetDownloadLibVersion getDownloadLibVersion = new GetDownloadLibVersion();
            xlDownloadManager.getDownloadLibVersion(getDownloadLibVersion);
            LogUtil.d("DownloadTaskManager->DownloadManagerXL: DownloadLibVersion version = ",
                getDownloadLibVersion.mVersion);
        }
        
        return ret;
    }

    @Override
    public void unInit() {
        super.unInit();
    }

    public void addRawTask(DownloadRawTask rawTask) {
        boolean ret = false;
        int count = 10;
        // Non-play requests wait while isAllowDownload is false; play requests (mode 1) skip the
        // wait. There are up to ten checks with mySleep(50) after each failure. If a check passes
        // while count is still above 0, the task is queued; if the tenth check fails, count drops
        // to 0 and the task is not queued.
        while (count > 0 && (!isAllowDownload() && rawTask.mTaskMode != 1)) {
            count--;
            mySleep(50);
            if (UtilBase.isDebug()) {
                LogUtil.d(
                    "DownloadTaskManager:addRawTask-> add task failed , try it again(", count,
                    ") times , savepath=", rawTask.mSavePath);
            }
        }

        // Once all retries are used up the task is dropped
        if (count > 0) {
            lockRawTask.lock();
            try {
                ret = mRawTaskList.add(rawTask);
            } catch (Throwable e) {
            } finally {
                lockRawTask.unlock();
            }
        }

        // While the addRawTask failed , print the cause
        if (!ret) {
            if (UtilBase.isDebug()) {
                int maxCount = getMaxDownloadTaskCount();
                int count2 = getDownloadTaskCount();
                LogUtil.d("DownloadTaskManager:addRawTask-> add task failed , savepath=",
                    rawTask.mSavePath, " MaxCount=", maxCount, ",TaskCount=", count2);
            }
        }
    }

    /**
     * Does not block; returns null when the queue is empty.
     */
    public DownloadRawTask popRawTask() {
        DownloadRawTask rawTask = null;

        lockRawTask.lock();
        try {
            if (!mRawTaskList.isEmpty()) {
                rawTask = mRawTaskList.poll();
            }

        } catch (Throwable e) {

        }
        lockRawTask.unlock();

        return rawTask;
    }

    /**
     * Example: three listed tasks with a play id set gives 3 - 1 = 2.
     */
    public int getDownloadTaskCount() {
        int extraTask = 0;
        if (getPlayTaskId() > 0) {
            extraTask = 1;
        }
        return getTaskCount() - extraTask;
    }

    /**
     * Removes only the first entry with this id. The notify record for its URL is dropped unless
     * the entry is in mode 2, so a later creation for that URL posts a fresh space-check request.
     */
    @Override
    public void removeTask(long taskId) {
        boolean found = false;
        lockTask.lock();
        try {
            for (int i = 0; i < mTaskIdList.size(); i++) {
                TaskCook taskCook = mTaskIdList.get(i);
                if (taskId == taskCook.mTaskId) {
                    found = true;
                    if (taskCook.mTaskMode != 2) {
                        mNotifyMgr.removeNotify(mTaskIdList.get(i).mInitUrl);
                    }
                    mTaskIdList.remove(i);
                    break;
                }
            }
            if (UtilBase.isDebug()) {
                if (!found) {
                    LogUtil.d("DownloadTaskManager:removeTask failed , id = ", taskId);
                } else {
                    LogUtil.d("DownloadTaskManager:removeTask successed , id = ", taskId);
                }
            }
        } finally {
            lockTask.unlock();
        }

    }

    /**
     * This loop only runs while getRunningState() is true, and RunCheckingStatusThread is what
     * sets that flag. Init therefore starts the checking thread first, so this loop sees the
     * running state already set.
     */
    public void RunCreateTaskInThread() {
        // Pops one raw request per pass and creates it synchronously on this thread, as a P2P task
        // when mUsedP2P is set and as an HTTP task otherwise. With an empty queue it sleeps 200
        // before polling again. Results reach listeners through the events the create methods
        // post, so the feedback object is not kept here.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    boolean state = getRunningState();
                    if (state == false) {
                        break;
                    }

                    DownloadRawTask rawTask = null;
                    rawTask = popRawTask();

                    if (rawTask != null) {
                        TaskCookFeedback feedback = new TaskCookFeedback();
                        if (rawTask.mUsedP2P) {
                            CreateTask(rawTask, feedback);
                        } else {
                            CreateHttpTask(rawTask, feedback);
                        }
                    } else {
                        mySleep(200);
                    }
                }
            }
        });

        thread.start();
    }

    // HTTP task
    public int CreateHttpTask(DownloadRawTask rawTask, TaskCookFeedback feedback) {
        // A URL already known to mHttpMgr yields 9103 with no event posted. Otherwise a new
        // DownloadTaskHttp is created. On 9000 the task id is registered in mTaskIdList and the
        // HTTP task is handed to mHttpMgr, where the checking thread looks it up by URL. Other
        // codes are reported through UmengUtils.reportBTError.
        int retVal;
        int findpos = mHttpMgr.findTask(rawTask.mInitUrl);
        if (findpos >= 0) {
            retVal = 9103;
        } else {
            DownloadTaskHttp taskHttp = new DownloadTaskHttp(getContext(), getSavePath(), "1.0");

            retVal = taskHttp.CreateTask(rawTask, feedback);
            if (retVal == 9000) {
                // The first success for a URL asks the app to check free space; the URL is then
                // recorded, so later successes for it post nothing until its notify record is
                // removed.
                if (!mNotifyMgr.isExist(rawTask.mInitUrl)) {
                    DownloadTaskEvent downloadTaskEvent = new DownloadTaskEvent(AppMessage.MSG_APP_REQCHECKSPACE, null);
                    EventBus.getDefault().post(downloadTaskEvent);
                    mNotifyMgr.addNotify(rawTask.mInitUrl);
                }

                // register the task id
                addTaskId(feedback, rawTask);

                mHttpMgr.addTask(taskHttp);
            } else {
                UmengUtils.reportBTError(getContext(), String.valueOf(retVal));
            }

            // The result code is copied into feedback, and MSG_DOWNLOAD_REPORT_NEWTASK is posted
            // for success and failure alike.
            feedback.nErrorCode = retVal;

            DownloadTaskEvent downloadTaskEvent = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_REPORT_NEWTASK, feedback);
            EventBus.getDefault().post(downloadTaskEvent);
        }
        return retVal;
    }

    @Override
    public int CreateTask(DownloadRawTask rawTask, TaskCookFeedback feedback) {
        // Same flow as CreateHttpTask, but duplicates are found by isExistTask on the URL, the
        // save directory is created first, and creation is delegated to the inherited CreateTask.
        int retVal;

        final String strUrl = rawTask.mInitUrl;

        // confirm whether the download task exists in the list
        int findpos = isExistTask(strUrl);

        if (findpos >= 0) {
            retVal = 9103;
        } else {
            FileUtils.makeDirs(rawTask.mSavePath);
        	
        	String savePathDetectStr = "";
        	// Debug builds only: for every configured storage path and for the one used here,
        	// appends the detectSDCardAvailability result to the shared States.savePath string,
        	// which grows on each creation.
        	if (UtilBase.isDebug()) {
        		CacheSettingUtil util = new CacheSettingUtil(UtilBase.getAppContext());
        		List<String> pathList = util.getListPath();
        		for (String pathStr : pathList) {
        			savePathDetectStr += pathStr + "     detectResult: " + CacheSettingUtil.detectSDCardAvailability(UtilBase.getAppContext(), pathStr) + "          ";
        		}
				
				States.savePath += "used:--> " + rawTask.mSavePath + "     detectResult: " + CacheSettingUtil.detectSDCardAvailability(UtilBase.getAppContext(), 
																								rawTask.mSavePath) + "\n"
																		+ " all:--> " + savePathDetectStr + "\n"
																		+ " sharep location:--> " + CacheSettingUtil.getStoragePathInSP2(UtilBase.getAppContext()).mFullPath + "\n";
			}
        	
            // start to create download task
            retVal = super.CreateTask(rawTask, feedback);

            // 9000 selects the success path here, as in CreateHttpTask.
            if (retVal == 9000) {
                if (!mNotifyMgr.isExist(rawTask.mInitUrl)) {
                    DownloadTaskEvent downloadTaskEvent = new DownloadTaskEvent(AppMessage.MSG_APP_REQCHECKSPACE, null);
                    EventBus.getDefault().post(downloadTaskEvent);
                    mNotifyMgr.addNotify(rawTask.mInitUrl);
                }
                LogUtil.d("DownloadTaskManager->CreateTask: url=", rawTask.mStrUrl,
                    " , localfile=", feedback.mFileName);
            } else {
                UmengUtils.reportBTError(getContext(), String.valueOf(retVal));
            }

            feedback.nErrorCode = retVal;

            DownloadTaskEvent downloadTaskEvent = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_REPORT_NEWTASK, feedback);
            EventBus.getDefault().post(downloadTaskEvent);

        }

        return retVal;
    }

    /**
     * Read by both worker loops at the top of each pass; false makes each loop exit before
     * starting another pass.
     */
    public void setRunningState(boolean state) {
        synchronized (this) {
            mRunningState = state;
        }
    }

    public boolean getRunningState() {
        synchronized (this) {
            return mRunningState;
        }
    }

    @Override
    public void RunCheckingStatusThread() {
        // Returns at once if the flag is already set, so a second call starts no second checker;
        // otherwise the flag is set before the thread starts.
        boolean state = getRunningState();
        if (state == true) {
            return;
        }

        setRunningState(true);

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Round-robin position in mTaskIdList, one entry per pass. After a removal the
                // code decrements it, so the ++ at the end lands on the same slot, which now holds
                // the next entry. With [A, B, C] and B removed at index 1, index goes 1 to 0 to 1,
                // and C is checked next.
                int index = 0;
                long size;
                boolean bOK;
                TaskCook taskCook;
                TaskStatus taskStatus;
                long nTaskId;

                while (true) {
                    boolean running = getRunningState();
                    if (running == false)
                        break;
                    
                    if (isPrintLog()) {
                        LogUtil.d("DownloadTaskManager->RunCheckingStatusThread: start... ");
                    }

                    // Marks the loop as idle between entries so stopCookPlayTask may proceed; the
                    // flag is cleared only once a concrete entry is in hand.
                    setCookLoopDone(true);
                    size = getTaskCount();
                    if (size <= 0) {

                        mySleep(500);
                        
                        if (isPrintLog()) {
                            LogUtil.d("DownloadTaskManager->RunCheckingStatusThread: continue getTaskCount <= 0  ");
                        }

                        continue;
                    }
                    // Reclamps because the list may have shrunk since the last pass, or index may
                    // be negative after decrements; for example, index 3 with size now 2 restarts
                    // at 0.
                    if (index < 0) {
                        index = 0;
                    }
                    if (index >= size) {
                        index = 0;
                    }

                    taskCook = getTaskId(index);
                    // On a null entry the pass starts over at the same index without sleeping or
                    // advancing.
                    if (taskCook == null) {
                        if (isPrintLog()) {
                            LogUtil.d("DownloadTaskManager->RunCheckingStatusThread: continue taskCook == 0");
                        }
                        continue;
                    }
                    setCookLoopDone(false);

                    nTaskId = taskCook.mTaskId;

                    // At most one control request is taken per pass, and it acts on
                    // rawCtrl.mTaskId, which need not be the entry being checked.
                    TaskRawControl rawCtrl = popTaskRawState();

                    if (taskCook.mUsedP2P) {

                        // bOK records that a control stop already went out this pass, so the
                        // status branches below skip a second stopTaskWithReason and only release.
                        bOK = false;
                        if (rawCtrl != null && rawCtrl.mState != 0) {
                            if (rawCtrl.mState == 1) {
                                // 停止任务
                                xlDownloadManager.stopTaskWithReason(rawCtrl.mTaskId, 193);
                                mySleep(100);
                                bOK = true;
                                LogUtil
                                    .d("DownloadTaskManager->RunCheckingStatusThread->topPlay:request task stop , task id = "
                                        + rawCtrl.mTaskId);
                            } else if (rawCtrl.mState == 2) {
                                // State 2 also stops the task but decrements index; with the ++ at
                                // the end, the same slot is visited again next pass. If the status
                                // branch also removes this entry, index can reach -1, which the
                                // clamp above resets to 0.
                                xlDownloadManager.stopTaskWithReason(rawCtrl.mTaskId, 193);
                                mySleep(100);
                                bOK = true;
                                index--;
                            }
                        } // end if(rawCtrl != null)

                        // Stop normal downloads while the network does not allow them
                        if (!isNetworkAllowed() && taskCook.mTaskMode != 1) {
                            // Play tasks (mode 1) are exempt from this stop and keep running when
                            // the setting disallows new downloads.
                            xlDownloadManager.stopTaskWithReason(taskCook.mTaskId, 193);
                            LogUtil.d(
                                "DownloadTaskManager->RunCheckingStatusThread: use 4G , stopTaskWithReason , id= ",
                                taskCook.mTaskId);
                        }

                        taskStatus = new TaskStatus();
                        int nStatus = CheckingAndPostTask(taskCook, taskStatus);
                        // Status 2 is logged as TASK_SUCCESS. A finished play task is neither
                        // stopped nor released here, but its list entry is removed either way.
                        if (nStatus == 2) {
                            // Release the finished task
                            if (!isPlayTaskId(nTaskId)) {
                                xlDownloadManager.stopTaskWithReason(nTaskId, 0);
                                xlDownloadManager.releaseTask(nTaskId);
                            }
                            removeTask(nTaskId);
                            --index;

                            LogUtil
                                .d("DownloadTaskManager->RunCheckingStatusThread:release task on TASK_SUCCESS, id = "
                                    + nTaskId);
                        } else if (nStatus == 4) {
                            // Statuses 4, 3 and 0, logged as stopped, failed and idle, are handled
                            // alike: stop with the status error code unless a control stop already
                            // went out, then release and remove. Status 0 is also what
                            // CheckingAndPostTask returns when getTaskInfo itself fails.
                            if (!bOK) {
                                xlDownloadManager.stopTaskWithReason(taskCook.mTaskId,
                                    taskStatus.mErrorCode);
                                LogUtil
                                    .d("DownloadTaskManager->RunCheckingStatusThread:try stopTaskWithReason, task status is stopped,  err = ",
                                        taskStatus.mErrorCode);
                            }
                            xlDownloadManager.releaseTask(nTaskId);
                            removeTask(nTaskId);
                            --index;

                            LogUtil
                                .d("DownloadTaskManager->DownloadTaskManager:release task on TASK_STOPPED, id = "
                                    + nTaskId);
                        } else if (nStatus == 3) {
                            if (!bOK) {
                                xlDownloadManager.stopTaskWithReason(taskCook.mTaskId,
                                    taskStatus.mErrorCode);
                                LogUtil
                                    .d("DownloadTaskManager->RunCheckingStatusThread:try stopTaskWithReason, task status is failed,  err = ",
                                        taskStatus.mErrorCode);
                            }
                            xlDownloadManager.releaseTask(nTaskId);
                            removeTask(nTaskId);
                            --index;

                            LogUtil
                                .d("DownloadTaskManager->RunCheckingStatusThread:release task on TASK_FAILED, id = "
                                    + nTaskId);
                        } else if (nStatus == 0) {
                            if (!bOK) {
                                xlDownloadManager.stopTaskWithReason(taskCook.mTaskId,
                                    taskStatus.mErrorCode);
                                LogUtil
                                    .d("DownloadTaskManager->RunCheckingStatusThread:try stopTaskWithReason, task status is idle,  err = ",
                                        taskStatus.mErrorCode);
                            }
                            xlDownloadManager.releaseTask(nTaskId);
                            removeTask(nTaskId);
                            --index;
                            LogUtil
                                .d("DownloadTaskManager->RunCheckingStatusThread:release task on TASK_IDLE, id = "
                                    + nTaskId);
                        } else if (nStatus == 1) {
                            // still running, nothing to do

                        } else {
                            
                            if (isPrintLog()) {
                                LogUtil
                                    .d("DownloadTaskManager->RunCheckingStatusThread:stopPlay:task nStatus = "
                                        + nStatus);
                            }
                            
                        }

                        // Post download information
                        DownloadTaskEvent downloadTaskEvent = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_TASKINFO_UPDATE, taskStatus);
                        // Posted on every P2P pass, including passes that just removed the task,
                        // so listeners also receive its final status.
                        EventBus.getDefault().post(downloadTaskEvent);

                    } else {
                        // HTTP branch: control requests are mapped to a URL through findInitUrl,
                        // and states 1 and 2 both stop the HTTP task; nothing happens when the id
                        // has no list entry.
                        if (rawCtrl != null && rawCtrl.mState != 0) {
                            String ctrlUrl = findInitUrl(rawCtrl.mTaskId);
                            if (ctrlUrl != null && rawCtrl.mState == 1) {
                                // 停止任务
                                mHttpMgr.stopTask(ctrlUrl, 2);
                                mySleep(100);
                            } else if (ctrlUrl != null && rawCtrl.mState == 2) {
                                mHttpMgr.stopTask(ctrlUrl, 2);
                                mySleep(100);
                            }

                        } // end if(rawCtrl != null)

                        // A finished HTTP task is dropped from mHttpMgr and from the list
                        // together; unlike the P2P branch, no status event is posted for HTTP
                        // entries.
                        if (mHttpMgr.isFinished(taskCook.mInitUrl)) {
                            mHttpMgr.removeTask(taskCook.mInitUrl);
                            removeTask(taskCook.mTaskId);
                            --index;
                        }
                    }

                    // Marks the loop idle again before sleeping, so a waiting stopCookPlayTask can
                    // run during the pause; TV builds pause 300 per pass, others 100.
                    setCookLoopDone(true);
                    if (UtilBase.isTVPackage()) {
                        mySleep(300);
                    } else {
                        mySleep(100);
                    }

                    ++index;
                    
                    if (isPrintLog()) {
                        LogUtil.d("DownloadTaskManager->RunCheckingStatusThread: end...");
                    }
                    
                }

                LogUtil.d("DownloadTaskManager->RunCheckingStatusThread stop.");

            }
        });

        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     * Queries getTaskInfo for the cook's id and fills taskStatus. When the query returns 9000, it
     * copies the library fields and returns the library status. Any other result marks taskStatus
     * as 4 with that result as the error code but returns 0, so the caller takes the idle branch:
     * stop with that code, release and remove.
     */
    public int CheckingAndPostTask(TaskCook cook, TaskStatus taskStatus) {
        int nStatus = 0;

        XLTaskInfo taskInfo = new XLTaskInfo();

        if (isPrintLog()) {
            LogUtil.d("DownloadTaskManager->RunCheckingStatusThread: CheckingAndPostTask getTaskInfo start ...  ");
        }

        int error = xlDownloadManager.getTaskInfo(cook.mTaskId, 1, taskInfo);

        if (isPrintLog()) {
            LogUtil
                .d("DownloadTaskManager->RunCheckingStatusThread: CheckingAndPostTask getTaskInfo end ...  , speed = ",
                    taskInfo.mDownloadSpeed);
        }

        if (error == 9000) {
            nStatus = taskInfo.mTaskStatus;
            taskStatus.mTaskStatus = nStatus;
            taskStatus.mDownloadSize = taskInfo.mDownloadSize;
            taskStatus.mDownloadSpeed = taskInfo.mDownloadSpeed;
            taskStatus.mFileSize = taskInfo.mFileSize;
            taskStatus.mTaskId = cook.mTaskId;
            taskStatus.mAutoId = cook.mAutoId;
            taskStatus.mSubGroupId = cook.mSubGroupId;
            taskStatus.mTaskMode = cook.mTaskMode;
            taskStatus.mErrorCode = taskInfo.mErrorCode;

            if (UtilBase.isDebug()) {
                if (nStatus == 3 || nStatus == 4 || nStatus == 0) {
                    int nError = 0;
                    if (UtilBase.isDebug()) {
                        nError = taskInfo.mErrorCode;
                    }
                    LogUtil.d(
                        "DownloadTaskManager->CheckingAndPostTask:task is stopped , status=",
                        nStatus);
                }
                if (nStatus == 2) {
                    LogUtil.d("DownloadTaskManager->任务下载完成(" + System.currentTimeMillis() + ")!");
                }

                long lSpeed = taskInfo.mDownloadSpeed;
                int nSign;
                if (lSpeed < 0) {
                    nSign = -1;
                } else if (lSpeed == 0) {
                    nSign = 0;
                } else {
                    nSign = 1;
                }
            }
        } else {
            // The identifying fields are filled in on failure too, so the event the checking
            // thread posts still names the task.
            taskStatus.mTaskId = cook.mTaskId;
            taskStatus.mAutoId = cook.mAutoId;
            taskStatus.mTaskMode = cook.mTaskMode;
            taskStatus.mSubGroupId = cook.mSubGroupId;
            taskStatus.mTaskStatus = 4;
            taskStatus.mErrorCode = error;
            taskStatus.mDownloadSize = taskInfo.mDownloadSize;
            taskStatus.mDownloadSpeed = taskInfo.mDownloadSpeed;
            taskStatus.mFileSize = taskInfo.mFileSize;

            LogUtil
                .d("DownloadTaskManager->CheckingAndPostTask:getTaskInfo is failed. err = ", error);

            nStatus = 0;
        }

        return nStatus;
    }

    // Stop all play tasks
    public void stopAllPlayTask() {
        // Order: queued play requests go first, then listed play tasks other than the current play
        // id, and last the current play id, which stopCookPlayTask leaves for releasePlayTaskId.
        stopRawPlayTask();
        stopCookPlayTask();
        releasePlayTaskId();
    }
    
    /**
     * The TV path releases only the current play id; queued and listed play tasks stay as they
     * are.
     */
    public void stopAllPlayTask4TV() {
    	LogUtil.d("DownloadTaskManager->stopPlay:releasePlayTaskId start ");
        releasePlayTaskId4TV();
        LogUtil.d("DownloadTaskManager->stopPlay:releasePlayTaskId end ");
    }

    // Stop some raw play tasks
    protected void stopRawPlayTask() {
        // Drains the queue under lockRawTask and re-adds only non-play requests, in their original
        // order; play requests (mode 1) are dropped.
        lockRawTask.lock();
        LogUtil.d("DownloadTaskManager->stopRawPlayTask:mRawTaskList = ",
            mRawTaskList.size(), " start ...");

        try {
            ArrayList<DownloadRawTask> list = new ArrayList<>();
            while (true) {
                if (mRawTaskList.isEmpty()) {
                    break;
                }

                DownloadRawTask rawTask = mRawTaskList.poll();
                if (rawTask != null) {
                    if (rawTask.mTaskMode == 1) {
                        LogUtil.d(
                            "DownloadTaskManager->stopRawPlayTask: remove , TaskMode = task_mode_play = ",
                            mRawTaskList.size(), " start ...");
                    } else {
                        list.add(rawTask);
                    }
                }
            }

            for (int i = 0; i < list.size(); i++) {
                mRawTaskList.add(list.get(i));
            }

        } finally {
            lockRawTask.unlock();
        }
    }

    // Stop some cook play tasks
    protected void stopCookPlayTask() {
        // Returns without changes if the checking thread is still working on an entry after
        // isCookLoopDone stops waiting, so that entries are not removed while a pass is using one.
        // Otherwise it removes every mode 1 entry under lockTask.
        LogUtil.d("DownloadTaskManager->stopCookPlayTask:mTaskIdList = ",
            mTaskIdList.size(), " start ...");

        try {
            if (!isCookLoopDone()) {
                return;
            }

            lockTask.lock();
            try {
                // The list is walked backwards; each play task is removed from the list, and all
                // but the current play id (released by releasePlayTaskId) are stopped and released.
                for (int i = mTaskIdList.size() - 1; i >= 0; i--) {
                    TaskCook taskCook = mTaskIdList.get(i);
                    if (taskCook != null) {
                        if (taskCook.mTaskMode == 1) {
                            if (!isPlayTaskId(taskCook.mTaskId)) {
                                xlDownloadManager.stopTaskWithReason(taskCook.mTaskId, 193);
                                xlDownloadManager.releaseTask(taskCook.mTaskId);
                            }
                            mNotifyMgr.removeNotify(taskCook.mInitUrl);
                            // Walking from the end means this removal does not shift the entries
                            // not yet visited.
                            mTaskIdList.remove(i);
                            LogUtil
                                .d("DownloadTaskManager->stopCookPlayTask: release task "
                                    + " mTaskMode =  TASK_MODE_PLAY , "
                                    + "taskid=" + taskCook.mTaskId);
                        } else {
                            LogUtil.d(
                                "DownloadTaskManager->stopCookPlayTask: skip release task , "
                                    + "taskid=", taskCook.mTaskId);
                        }
                    }
                }
            } finally {
                lockTask.unlock();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No-op in TV builds, where isCookLoopDone always reports done.
     */
    protected void setCookLoopDone(boolean done) {
        if (UtilBase.isTVPackage()) {
            return;
        }
        lockCookLoop.lock();
        try {
            mCookLoopDone = done;
        } finally {
            lockCookLoop.unlock();
        }
    }

    /**
     * Waits for the checking thread to finish its current entry: up to 100 checks with mySleep(50)
     * between them, then returns whatever the flag holds. TV builds return true at once.
     */
    protected boolean isCookLoopDone() {
        if (UtilBase.isTVPackage()) {
            return true;
        }
        int count = 100;
        while (count > 0 && !mCookLoopDone) {
            count--;
            mySleep(50);
        }
        return mCookLoopDone;
    }

    /**
     * Under lockTask, changes the mode of the entry whose URL matches and returns its feedback, or
     * null when no entry matches. Any match also clears the play id, so getDownloadTaskCount then
     * counts every listed task.
     */
    public TaskCookFeedback updateTaskMode(String url, int taskMode) {
        lockTask.lock();
        TaskCookFeedback feedback = null;
        try {
            TaskCook taskCook = findTaskCook(url);
            if (taskCook != null) {
                taskCook.mTaskMode = taskMode;
                feedback = taskCook.feedback;
                mCurPlayTaskId = 0;
            }

        } catch (Throwable e) {

        }
        lockTask.unlock();

        return feedback;
    }
}
