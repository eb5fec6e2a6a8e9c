/*
 * Queues download requests and turns them into tasks of a P2SP download library, using two
 * background threads. addDownloadFile puts requests on a lock-guarded queue. A creation thread
 * polls that queue, creates and starts each task, registers it through addTaskId and posts a
 * new-task event. A checking thread visits one registered task per step: it applies any pending
 * stop request from popTaskRawState, reads the task's status, releases and removes tasks in status
 * 2, 4, 3 or 0, and posts status updates on EventBus. Both loops run only while the synchronized
 * running flag is true, and RunCheckingStatusThread sets that flag, so Init starts it before the
 * creation thread.
 */
package com.quamevan.player.updatedb;

import android.content.Context;
import android.widget.Toast;

import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UmengUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadManagerBase;
import com.quamevan.player.common.download.DownloadManagerXL;
import com.quamevan.player.download.DownloadSpaceNotifyManager;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.download.TaskCookFeedback;
import com.quamevan.player.common.download.TaskStatus;
import com.xunlei.downloadlib.parameter.GetDownloadLibVersion;
import com.xunlei.downloadlib.parameter.GetTaskId;
import com.xunlei.downloadlib.parameter.P2spTaskParam;
import com.xunlei.downloadlib.parameter.UrlQuickInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class P2PDownloadFile extends DownloadManagerXL {
    /**
     * One queued request. When mCreateMode is 1, CreateHttpTask splits mLocalPath into directory
     * and file name for the library; any other mode passes empty strings for both.
     */
    public static class DownloadFile{
        public String mRemoteUrl;
        public String mLocalPath;
        public int mCreateMode = 0;

        public DownloadFile(){
        }
    }


    /**
     * Shared by both worker threads and read and written only inside synchronized(this). Setting
     * it false ends both loops.
     */
    private boolean mRunningState = false;
    /**
     * FIFO of pending requests, guarded by lockRawTask. That lock is separate from lockTask, which
     * guards mTaskIdList.
     */
    private Queue<DownloadFile> mDownFileList = new LinkedList<>();
    private Lock lockRawTask = new ReentrantLock();
    /**
     * Clears the notification keyed by a task's initial URL when removeTask drops a task whose
     * mode is not 2.
     */
    private DownloadSpaceNotifyManager mNotifyMgr = new DownloadSpaceNotifyManager();
    private boolean mPrintLog = true;

    /**
     * Verbose checker logging appears only in debug builds, and only while mPrintLog is set.
     */
    public boolean isPrintLog(){
        if (!UtilBase.isDebug()){
            return false;
        }
        return mPrintLog;
    }

    public P2PDownloadFile(Context context, String savePath, String tag) {
        super(context, savePath, tag);
    }

    /**
     * If library initialisation fails, a toast is shown, no threads start and false is returned;
     * the debug version log still runs.
     */
    public boolean Init() {
        boolean success = initXunlei();
        if (!success) {
            Toast.makeText(getContext(), "P2PDownloadFile:init p2p component failed", Toast.LENGTH_SHORT).show();

        }
        else {
            // The checking thread sets the running flag, so it is started before the creation
            // thread, whose loop runs only while that flag is true.
            RunCheckingStatusThread();
            RunCreateTaskInThread();
        }

        if (UtilBase.isDebug()) {
            GetDownloadLibVersion version = new GetDownloadLibVersion();
            xlDownloadManager.getDownloadLibVersion(version);
            LogUtil.d("P2PDownloadFile: DownloadLibVersion version = ", version.mVersion);
        }

        return success;
    }




    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void unInit() {
        super.unInit();
    }


    /**
     * The request is built and queued while holding lockRawTask, so concurrent adds keep their
     * order.
     */
    public void addDownloadFile(String remoteUrl, String localPath,int createMode){
        try {
            lockRawTask.lock();
            DownloadFile downloadFile = new DownloadFile();
            downloadFile.mRemoteUrl = remoteUrl;
            downloadFile.mLocalPath = localPath;
            downloadFile.mCreateMode = createMode;
            mDownFileList.add(downloadFile);

        } finally {
            lockRawTask.unlock();
        }
    }

    public void addDownloadFile(DownloadFile downloadFile) {
        try {
            lockRawTask.lock();
            mDownFileList.add(downloadFile);

        } finally {
            lockRawTask.unlock();
        }
    }

    /**
     * Returns null when the queue is empty, and also if anything throws while polling. The
     * creation thread treats null as nothing to do.
     */
    public DownloadFile popDownloadFile() {
        DownloadFile taskContext = null;
        try {
            lockRawTask.lock();
            if (!mDownFileList.isEmpty()) {
                taskContext = mDownFileList.poll();
            }
        } catch (Throwable e) {

        } finally {
            lockRawTask.unlock();
        }
        return taskContext;
    }

    public int getDownloadTaskCount(){
        return getTaskCount();
    }


    /**
     * Removes only the first entry with a matching id, under lockTask. An unknown id changes
     * nothing apart from a debug log.
     */
    @Override
    public void removeTask(long taskId) {
        boolean success = false;
        try {
            lockTask.lock();
            for (int i = 0; i < mTaskIdList.size(); i++) {
                DownloadManagerBase.TaskCook taskCook = mTaskIdList.get(i);
                if (taskId == taskCook.mTaskId) {
                    if (taskCook.mTaskMode != 2) {
                        mNotifyMgr.removeNotify(mTaskIdList.get(i).mInitUrl);
                    }
                    mTaskIdList.remove(i);
                    success = true;
                    break;
                }
            }

            if (UtilBase.isDebug()) {
                if (!success) {
                    LogUtil.d("P2PDownloadFile:removeTask failed , id = ", taskId);
                } else {
                    LogUtil.d("P2PDownloadFile:removeTask successed , id = ", taskId);
                }
            }
        } finally {
            lockTask.unlock();
        }
    }

    /**
     * Creates one task per iteration and sleeps 200 ms whenever the queue is empty. When the
     * running flag turns false, requests still queued stay in the queue.
     */
    public void RunCreateTaskInThread() {
        Thread RunCreateTaskInThreadRunable = new Thread(new Runnable() {
            @Override
            public void run() {
                while (getRunningState()) {
                    DownloadFile contextDownloadFile = popDownloadFile();
                    if (contextDownloadFile != null) {
                        TaskCookFeedback feedback = new TaskCookFeedback();
                        CreateTask(contextDownloadFile, feedback);
                    } else {
                        mySleep(200);
                    }
                }
            }
        });
        RunCreateTaskInThreadRunable.start();

    }

    /**
     * The URL is passed through parserThunderUrl, and the original is used when that gives null or
     * blank. Returns the library's result code; each following step runs only after a 9000 result.
     */
    public int CreateHttpTask(String url, String savePath, int nCreateMode, TaskCookFeedback feedback) {
        String thunder_url = xlDownloadManager.parserThunderUrl(url);
        if (thunder_url == null || TextUtil.isEmpty(thunder_url.trim())) {
            thunder_url = url;
        }


        String fileName = "";
        String filePath = "";
        if (nCreateMode == 1) {
            filePath = FileUtils.getParentPath2(savePath);
            fileName = FileUtils.getFileName2(savePath);
        }

        P2spTaskParam param = new P2spTaskParam(
                fileName,
                filePath,
                thunder_url ,
                "",
                "",
                "",
                "",
                nCreateMode,
                getSeqId(-1, url));

        int nResult = 0;
        GetTaskId getTaskId = new GetTaskId();
        nResult = xlDownloadManager.createP2spTask(param, getTaskId);

        if (UtilBase.isDebug()) {

        }

        // Origin and user agent are set on the created task before startTask, so they apply from
        // the start of the download.
        if (nResult == 9000) {
            xlDownloadManager.setDownloadTaskOrigin(getTaskId.getTaskId(), "BT");
            String uaString = "AndroidDownloadManager/6.0.1 (Linux; U; Android 6.0.1; MI 5 Build/MXB48T)";
            xlDownloadManager.setOriginUserAgent(getTaskId.getTaskId(), uaString);
        }

        if (nResult == 9000) {
            nResult = xlDownloadManager.startTask(getTaskId.getTaskId());
            if (UtilBase.isDebug()) {

            }

            if (nResult == 9000) {
                UrlQuickInfo urlQuickInfo = new UrlQuickInfo();
                // In mode 0 the method blocks, polling every 100 ms while the quick-info state is
                // 1, with no time limit, then waits another 100 ms before checking the task error.
                if (nCreateMode == 0) {
                    // wait until the quick url info is no longer being processed
                    while (true) {
                        xlDownloadManager.getUrlQuickInfo(getTaskId.getTaskId(), urlQuickInfo);
                        if (urlQuickInfo.mState == 1) {
                            mySleep(100);
                        }
                        else {
                            break;
                        }
                    }
                    mySleep(100);
                }
                // A non-zero task error stops and releases the task, and that error becomes the
                // return value. The feedback is still filled with the released task id and the
                // error code.
                int nTaskError = getTaskError(getTaskId.getTaskId());
                if (nTaskError != 0) {

                    xlDownloadManager.stopTaskWithReason(getTaskId.getTaskId(), 193);
                    xlDownloadManager.releaseTask(getTaskId.getTaskId());
                    nResult = nTaskError;
                }

                // Feedback is filled only when startTask returned 9000; on earlier failures the
                // caller's object keeps its prior values.
                feedback.nTaskId = getTaskId.getTaskId();
                feedback.strUrl = url;
                feedback.mSavePath = filePath;
                feedback.mFileName = fileName;
                feedback.nErrorCode = nResult;
                feedback.mAutoId = System.currentTimeMillis();
            }
        }

        return nResult;
    }

    /**
     * A URL already known to isExistTask returns 9103 without creating a task or posting any
     * event. Otherwise only a 9000 result is registered through addTaskId, and other codes are
     * reported to analytics. Either way, a new-task event carrying the result code is posted.
     */
    public int CreateTask(DownloadFile context, TaskCookFeedback feedback) {
        int nResult = isExistTask(context.mRemoteUrl);
        if (nResult >= 0) {
            return 9103;
        }

        nResult = CreateHttpTask(context.mRemoteUrl, context.mLocalPath, context.mCreateMode, feedback);

        if (nResult == 9000) {
            addTaskId(feedback, context.mRemoteUrl, 0);
        }
        else {
            UmengUtils.reportBTError(getContext(), String.valueOf(nResult));
        }

        feedback.nErrorCode = nResult;
        DownloadTaskEvent event = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_REPORT_NEWTASK, feedback);
        EventBus.getDefault().post(event);
        return nResult;
    }


    public void setRunningState(boolean runningState) {
        synchronized (this) {
            mRunningState = runningState;
        }

    }

    public boolean getRunningState() {
        boolean isRuning = false;
        synchronized (this) {
            isRuning = mRunningState;
        }

        return isRuning;

    }

    /**
     * Returns at once if the flag is already set, so each running period starts only one checker.
     * The flag is set before the thread is created, so the creation loop that Init starts next
     * finds it true.
     */
    @Override
    public void RunCheckingStatusThread() {

        if (getRunningState() == true) {
            return;
        }
        setRunningState(true);
        Thread RunCheckingStatusThreadRunable = new Thread(new Runnable() {
            @Override
            public void run() {

                // Cursor over mTaskIdList that advances one task per iteration. It wraps to 0 past
                // the end and is clamped up from -1 after a step back. Example: tasks A, B, C; at
                // index 1, B finishes and is removed, the index drops to 0 and then rises to 1,
                // which now holds C, so no task is skipped.
                int taskIndex = 0;
                while (getRunningState()) {

                    if (isPrintLog()){
                        LogUtil.d("RunCheckingStatusThread: start... ");
                    }

                    long taskCount = getTaskCount();
                    if (taskCount <= 0) {
                        mySleep(500);
                        if (isPrintLog()){
                            LogUtil.d("RunCheckingStatusThread: continue getTaskCount <= 0  ");
                        }
                        continue;
                    }

                    if (taskIndex < 0) {
                        taskIndex = 0;
                    }

                    if (taskIndex >= taskCount) {
                        taskIndex = 0;
                    }


                    TaskCook taskCook = getTaskId(taskIndex);
                    // A null entry restarts the loop at the same index without the 100 ms sleep.
                    if (taskCook == null){
                        if (isPrintLog()){
                            LogUtil.d("RunCheckingStatusThread: continue taskCook == 0");
                        }

                        continue;
                    }

                    long taskId = taskCook.mTaskId;
                    int nStatus;
                    boolean stopRequested = false;

                    // At most one pending stop request is consumed per iteration. It names its own
                    // task id, which may differ from the task at the current index.
                    TaskRawControl taskRawControl = popTaskRawState();
                    if (taskCook.mUsedP2P) {
                        if (taskRawControl != null) {
                            if (taskRawControl.mState == 1) {
                                xlDownloadManager.stopTaskWithReason(taskRawControl.mTaskId,193);
                                mySleep(100);
                                stopRequested = true;
                                LogUtil.d("stopPlay:request task stop , task id = " + taskRawControl.mTaskId);
                            }
                            else if (taskRawControl.mState == 2) {
                                // State 2 also steps the index back, so the current position is
                                // checked again on the next pass.
                                xlDownloadManager.stopTaskWithReason(taskRawControl.mTaskId,193);
                                mySleep(100);
                                // step back so the same index is checked again
                                --taskIndex;
                                stopRequested = true;
                            }
                        }

                        TaskStatus taskStatus = new TaskStatus();
                        nStatus = CheckingAndPostTask(taskCook, taskStatus);

                        // Status 2 is logged as success. The task is stopped with reason 0,
                        // released, removed from the list, and the index steps back to allow for
                        // the shifted list.
                        if (nStatus == 2) {
                            xlDownloadManager.stopTaskWithReason(taskId,0);
                            xlDownloadManager.releaseTask(taskId);
                            removeTask(taskId);
                            --taskIndex;
                            LogUtil.d("RunCheckingStatusThread:release task on TASK_SUCCESS, id = " + taskId);
                        }
                        else if (nStatus == 4) {
                            // stopRequested avoids a second stop call when a stop request was
                            // already sent to the library in this pass. Otherwise the task is
                            // stopped with its own error code before it is released.
                            if (!stopRequested) {
                                xlDownloadManager.stopTaskWithReason(taskCook.mTaskId,taskStatus.mErrorCode);
                                LogUtil.d("RunCheckingStatusThread:try stopTaskWithReason, task status is stopped,  err = ", taskStatus.mErrorCode);
                            }

                            xlDownloadManager.releaseTask(taskId);
                            removeTask(taskId);
                            --taskIndex;
                            LogUtil.d("DownloadTaskManager:release task on TASK_STOPPED, id = " + taskId);
                        }
                        else if (nStatus == 3) {
                            if (!stopRequested) {
                                xlDownloadManager.stopTaskWithReason(taskCook.mTaskId,taskStatus.mErrorCode);
                                LogUtil.d("RunCheckingStatusThread:try stopTaskWithReason, task status is failed,  err = ", taskStatus.mErrorCode);
                            }

                            xlDownloadManager.releaseTask(taskId);
                            removeTask(taskId);
                            --taskIndex;
                            LogUtil.d("RunCheckingStatusThread:release task on TASK_FAILED, id = " + taskId);
                        }
                        else if (nStatus == 0) {
                            if (!stopRequested) {
                                xlDownloadManager.stopTaskWithReason(taskCook.mTaskId,taskStatus.mErrorCode);
                                LogUtil.d("RunCheckingStatusThread:try stopTaskWithReason, task status is idle,  err = ", taskStatus.mErrorCode);
                            }
                            xlDownloadManager.releaseTask(taskId);
                            removeTask(taskId);
                            --taskIndex;
                            LogUtil.d("RunCheckingStatusThread:release task on TASK_IDLE, id = " + taskId);
                        }
                        else if (nStatus != 1 && isPrintLog()) {
                            LogUtil.d("stopPlay:task nStatus = " + nStatus);
                        }
                        // An update is posted for every task with mUsedP2P, including one just
                        // removed, so listeners see its final status.
                        DownloadTaskEvent event = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_TASKINFO_UPDATE, taskStatus);
                        EventBus.getDefault().post(event);
                    }
                    // Both branches sleep the same 100 ms between tasks.
                    if (UtilBase.isTVPackage()) {
                        mySleep(100);
                    }
                    else {
                        mySleep(100);
                    }
                    ++taskIndex;
                    if (isPrintLog()){
                        LogUtil.d( "RunCheckingStatusThread: end...");
                    }
                }

                LogUtil.d("RunCheckingStatusThread stop.");
            }
        });

        RunCheckingStatusThreadRunable.setPriority(Thread.MAX_PRIORITY);
        RunCheckingStatusThreadRunable.start();

    }




    /**
     * Queries the task with getTaskInfo(id, 1, ...). On 9000, the library's status and sizes are
     * copied into status and its status is returned. On any other code, status is marked 4 with
     * that code as the error, but 0 is returned, so the checker takes the status 0 branch and
     * releases the task.
     */
    public int CheckingAndPostTask(TaskCook taskCook, TaskStatus status) {
        XLTaskInfo temptaskInfo = new XLTaskInfo();
        int nResult = 0;

        if (isPrintLog()){
            LogUtil.d("RunCheckingStatusThread: CheckingAndPostTask getTaskInfo start ...  ");
        }
        nResult = xlDownloadManager.getTaskInfo(taskCook.mTaskId, 1, temptaskInfo);
        if (isPrintLog()){
            LogUtil.d("RunCheckingStatusThread: CheckingAndPostTask getTaskInfo end ...  , speed = ", temptaskInfo.mDownloadSpeed);
        }

        int nStatus = 0;
        if (nResult == 9000) {
            nStatus = temptaskInfo.mTaskStatus;

            status.mTaskStatus = temptaskInfo.mTaskStatus;
            status.mDownloadSize = temptaskInfo.mDownloadSize;
            status.mDownloadSpeed = temptaskInfo.mDownloadSpeed;
            status.mFileSize = temptaskInfo.mFileSize;

            status.mTaskId = taskCook.mTaskId;
            status.mAutoId = taskCook.mAutoId;
            status.mSubGroupId = taskCook.mSubGroupId;
            status.mTaskMode = taskCook.mTaskMode;
            status.mErrorCode = temptaskInfo.mErrorCode;

            if (UtilBase.isDebug()) {
                if (nStatus == 3 || nStatus == 4 || nStatus == 0) {
                    LogUtil.d("error", "DownloadTaskManager:CheckingAndPostTask->task is stopped , status=", nStatus);
                }

                if (nStatus == 2) {
                    long end = System.currentTimeMillis();
                    LogUtil.d("任务下载完成(" + end + ")!");
                }

            }
        }
        else {
            status.mTaskId = taskCook.mTaskId;
            status.mAutoId = taskCook.mAutoId;
            status.mTaskMode = taskCook.mTaskMode;
            status.mSubGroupId = taskCook.mSubGroupId;
            status.mTaskStatus = 4;
            status.mErrorCode = nResult;
            nStatus = 0;

            LogUtil.d("stopPlay:CheckingAndPostTask->getTaskInfo is failed. err = ",nResult);

        }


        return nStatus;

    }

    /**
     * Walks mTaskIdList from the end under lockTask and stops, with reason 193, and releases every
     * non-null task. The entries stay in the list. Exceptions are printed and swallowed.
     */
    protected void stopAllTask(){
        LogUtil.d("stopAllTask:mTaskIdList = ", mTaskIdList.size(), " start ...");
        try {
            lockTask.lock();
            try {
                for (int i = mTaskIdList.size() -1; i >= 0; --i){
                    DownloadManagerBase.TaskCook taskCook = mTaskIdList.get(i);
                    if (taskCook != null){
                        xlDownloadManager.stopTaskWithReason(taskCook.mTaskId,193);
                        xlDownloadManager.releaseTask(taskCook.mTaskId);

                        LogUtil.d("stopAllTask: cook.mTaskMode = ", taskCook.mTaskMode, " , taskid=" + taskCook.mTaskId);
                    }

                }

            }
            finally {
                lockTask.unlock();
            }
        }catch (Exception err){
            err.printStackTrace();
        }

    }

}
