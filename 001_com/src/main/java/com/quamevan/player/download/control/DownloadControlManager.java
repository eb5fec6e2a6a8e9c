/*
 * Queues download tasks read from the database and feeds them into the task manager as raw
 * download tasks, keeping the number of running tasks below MAX_TASK_COUNT. Callers add tasks with
 * addDBTask under mLockRawTask. DoRunning, the override of the base class's work step, first
 * handles the single pending play-mode task, then takes pending tasks from the head of the list
 * until the running limit is hit. processTask then branches on the task mode: mode 9 is resolved
 * through the parseMode chain (web page parse, then HTTP probe), mode 1 is reported or re-queued
 * from the database, and mode 2 gets a group task so its segments download one at a time.
 * onTaskFinished either frees a running slot or starts the next segment of a group, and UI updates
 * go out on EventBus.
 */
package com.quamevan.player.download.control;

import android.content.Context;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.VideoUtil;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.download.DownloadDBTask;
import com.quamevan.player.common.download.DownloadGroupTask;
import com.quamevan.player.common.download.DownloadManagerXL;
import com.quamevan.player.common.download.DownloadTaskBase;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.download.HttpConnectionUtil;
import com.quamevan.player.common.download.ParseWebResult;
import com.quamevan.player.common.download.TaskCookFeedback;
import com.quamevan.player.common.download.TaskStatus;
import com.quamevan.player.common.plugins.NewVideoInfo;
import com.quamevan.player.common.plugins.PluginMidWareManager;
import com.quamevan.player.download.DownloadGroupTaskManager;
import com.quamevan.player.download.DownloadTaskManager;
import com.quamevan.player.paly.download_base.DownloadDBManager;
import com.quamevan.player.paly.download_base.DownloadDatasBase;
import com.quamevan.player.paly.download_base.DownloadManagerBase;
import com.quamevan.player.paly.download_base.DownloadUtils;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;

public class DownloadControlManager extends DownloadManagerBase {

    /**
     * Limit compared against the running manager's count in isMaxTask; DoRunning stops taking
     * pending tasks once it is reached.
     */
    private final static int MAX_TASK_COUNT = 3;
    private DownloadTaskManager mTaskMgr = null;
    private DownloadDBManager mDBMgr = null;
    private DownloadRunningManager mRunningMgr = null;
    private DownloadFinishedManager mFinishedMgr = null;
    private DownloadGroupTaskManager mGroupTaskMgr = null;
    /**
     * Pending tasks waiting to start, guarded by mLockRawTask; addDBTask keeps entries unique by
     * mAutoId.
     */
    private ArrayList<DownloadDBTask> mRawDBTaskList = new ArrayList<DownloadDBTask>();
    protected Lock mLockRawTask = new ReentrantLock();
    /**
     * At most one pending play-mode (mode 1) task; a newer mode 1 task replaces one that DoRunning
     * has not yet picked up.
     */
    private DownloadDBTask mPlayDBTask = null;

    public DownloadControlManager(Context pContext, DownloadTaskManager pManager, DownloadDBManager pDBMgr, DownloadGroupTaskManager pGroupTaskMgr, String pSavePath) {
        super(pContext);
        mTaskMgr = pManager;
        mDBMgr = pDBMgr;
        mGroupTaskMgr = pGroupTaskMgr;
        mSavePath = pSavePath;
        mRunningMgr = new DownloadRunningManager();
        mFinishedMgr = new DownloadFinishedManager(pContext, this);
        // The finished manager's thread starts here and is stopped in finalize.
        mFinishedMgr.StartRunningThread();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (null != mFinishedMgr) {
            mFinishedMgr.StopRunningThread();
        }
    }

    /**
     * With three tasks running, 3 >= 3 gives true; with two running it gives false.
     */
    public boolean isMaxTask() {
        if (mRunningMgr.getTaskCount() >= getMaxTaskCount()) {
            return true;
        }
        return false;
    }

    public int getMaxTaskCount() {
        return MAX_TASK_COUNT;
    }

    /**
     * Linear scan that returns the first index with a matching mAutoId, or -1. It takes no lock
     * itself; addDBTask and removeDBTaskById call it while they hold mLockRawTask, which is
     * reentrant.
     */
    public int findDBTask(long pAutoId) {
        int nIndex = -1;
        for (int i = 0; i < mRawDBTaskList.size(); i++) {
            if (mRawDBTaskList.get(i).mAutoId == pAutoId) {
                nIndex = i;
                break;
            }
        }
        return nIndex;
    }

    public int findDBTask(DownloadDBTask pDBTask) {
        return findDBTask(pDBTask.mAutoId);
    }

    public void addDBTask(DownloadDBTask pDBTask) {
        mLockRawTask.lock();
        try {
            // Play-mode tasks never enter the pending list; DoRunning handles them on its next
            // pass.
            if (pDBTask.mTaskBase.mTaskMode == 1) {
                mPlayDBTask = pDBTask;
            } else {
                // If a play task for the same initial URL is already running, that task is
                // switched over and nothing new is queued. The return still releases the lock
                // through the finally block.
                if (Play2Download(pDBTask)) {
                    return;
                }

                // A task whose mAutoId is already pending is dropped.
                if (findDBTask(pDBTask) < 0) {
                    mRawDBTaskList.add(pDBTask);
                }
            }

        } finally {
            mLockRawTask.unlock();
        }
    }

    public DownloadDBTask getPlayDBTask() {
        DownloadDBTask pTask = null;
        mLockRawTask.lock();
        try {
            pTask = mPlayDBTask;
        } catch (Throwable t) {
            pTask = null;
        } finally {
            mLockRawTask.unlock();
        }
        return pTask;
    }

    public void clearPlayDBTask() {
        mLockRawTask.lock();
        try {
            mPlayDBTask = null;
        } finally {
            mLockRawTask.unlock();
        }
    }

    protected boolean Play2Download(DownloadDBTask pDBTask) {
        // Looks up the running task by initial URL. Only a mode 1 match is converted: its mode is
        // set to the new task's mode, and a cloned feedback with mode 0 is posted as a new task.
        // The method returns true even when no feedback comes back.
        com.quamevan.player.common.download.DownloadManagerBase.TaskCook pTaskCook = mTaskMgr.findTaskCook(pDBTask.mTaskBase.mInitUrl);
        if (pTaskCook != null && pTaskCook.mTaskMode == 1) {
            TaskCookFeedback pFeedback = mTaskMgr.updateTaskMode(pDBTask.mTaskBase.mInitUrl, pDBTask.mTaskBase.mTaskMode);
            //更新界面状态
            if (pFeedback != null) {
                TaskCookFeedback pNewFeedback = pFeedback.clone();
                pNewFeedback.mTaskMode = 0;
                DownloadTaskEvent pTaskEvent = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_REPORT_NEWTASK, pNewFeedback);
                EventBus.getDefault().post(pTaskEvent);
            }
            return true;
        }
        return false;
    }

    public DownloadDBTask getDBTask(int pIndex) {
        DownloadDBTask pTask = null;
        mLockRawTask.lock();
        try {
            if (pIndex >= 0 && pIndex < mRawDBTaskList.size()) {
                pTask = mRawDBTaskList.get(pIndex);
            }
        } catch (Throwable t) {
            pTask = null;
        } finally {
            mLockRawTask.unlock();
        }
        return pTask;
    }

    public int getDBTaskCount() {
        int nCount = 0;
        mLockRawTask.lock();
        try {
            nCount = mRawDBTaskList.size();
        } catch (Throwable t) {
            nCount = 0;
        } finally {
            mLockRawTask.unlock();
        }
        return nCount;
    }

    public void addTaskFinished(TaskStatus pStatus) {
        // Hands the status to the finished manager, whose thread was started in the constructor.
        mFinishedMgr.addStatus(pStatus);
    }

    public void onTaskFinished(TaskStatus pStatus) {
        // A group (mode 2) task keeps its running slot until every segment is done. Until then the
        // running manager supplies the next segment, which is processed right away. Every other
        // mode frees its slot at once.
        if (pStatus.mTaskMode == 2) {
            if (isGroupDone(pStatus)) {
                mRunningMgr.removeTask(pStatus.mAutoId);
            } else {
                DownloadDBTask pDBTask = mRunningMgr.nextGroupTask(pStatus.mAutoId);
                if (null != pDBTask) {
                    processTask(pDBTask);
                }
            }
        } else {
            mRunningMgr.removeTask(pStatus.mAutoId);
        }
    }

    public boolean isGroupDone(TaskStatus pTaskStatus) {
        // The group counts as done when its download index reaches its file count: with 10 files,
        // index 10 is done and index 9 is not. If no group task comes back, the result is false.
        int nIndexGroup = mGroupTaskMgr.findTask(pTaskStatus.mAutoId);
        DownloadGroupTask pGroupTask = mGroupTaskMgr.getTask(nIndexGroup);
        if (pGroupTask != null) {
            if (pGroupTask.getDownloadIndex() >= pGroupTask.mAllFiles.size()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean DoRunning() {
        // True when at least one pending task was taken from the list during this pass.
        boolean bFinishJob = false;
        //听播模式
        DownloadDBTask pDBTask = getPlayDBTask();
        // The play task is processed whether or not the running limit is reached. It is never
        // added to the running manager.
        if (pDBTask != null) {
            processTask(pDBTask);
            clearPlayDBTask();
        }
        if(getDBTaskCount() > 0) {
            while (getDBTaskCount() > 0) {
                if (isMaxTask()) {
                    // The remaining tasks stay pending for a later pass.
                    postEvent(AppMessage.MSG_DOWNLOAD_MAX_TASKCOUNT, true);
                    break;
                }

                // Always the head of the list, since each handled task is removed before the loop
                // repeats.
                pDBTask = getDBTask(0);
                //顺序很重要，首先processTask，最后在移除raw task
                if (processTask(pDBTask)) {
                    mRunningMgr.addRunningTask(pDBTask);
                }
                // Removal is by id, not by index. processTask can already remove the task through
                // postParseM3U8Failed, and removing index 0 afterwards would drop a different
                // pending task.
                removeDBTaskById(pDBTask.mAutoId);
                // Short pause between starting tasks, then the current limit state is reported to
                // the UI.
                mySleep(100);
                postEvent(AppMessage.MSG_DOWNLOAD_MAX_TASKCOUNT, isMaxTask());
                bFinishJob = true;
            }
        }else {
            // Idle branch: on non-TV packages it waits 500 ms and reports busy while any task
            // still runs. TV packages return at once.
            if (!UtilBase.isTVPackage()) {
                mySleep(500);
                //到这一步说明没有东西需要下载，设置界面上的显示状态
                postEvent(AppMessage.MSG_DOWNLOAD_MAX_TASKCOUNT, (isMaxTask() || mRunningMgr.getTaskCount() > 0));
            }
        }

        return bFinishJob;
    }

    /**
     * Returns true when the task was queued, or was found finished in the database, or is null.
     * Returns false when parsing failed, a play task was only reported or converted, or a group
     * could not be created. DoRunning adds only true results to the running manager.
     */
    protected boolean processTask(DownloadDBTask pDBTask) {
        if (null != pDBTask) {
            // Mode 9 means the real download URL and mode are still unknown. parseMode writes the
            // resolved mode back into the task.
            if(pDBTask.mTaskBase.mTaskMode == 9){
                ParseWebResult pParseWebResult = new ParseWebResult();
                pDBTask.mTaskBase.mTaskMode = parseMode(pDBTask.mTaskBase, pParseWebResult);
                // A nonzero parse code fails the task with that code. A zero code that still
                // leaves mode 9 fails it with the default code.
                if(pParseWebResult.mRetCode != 0){
                    postParseM3U8Failed(pDBTask, pParseWebResult.mRetCode);
                    return false;
                }else if(pDBTask.mTaskBase.mTaskMode == 9){
                    //这里表示更不应该了
                    postParseM3U8Failed(pDBTask);
                    return false;
                }
            }
            if (pDBTask.mTaskBase.mTaskMode == 1) {
                //根据InitUrl查找taskCook
                com.quamevan.player.common.download.DownloadManagerBase.TaskCook pTaskCook = mTaskMgr.findTaskCook(pDBTask.mTaskBase.mInitUrl);
                // A running task already exists for this URL, so only a download-play report is
                // posted and nothing new starts.
                if (pTaskCook != null) {
                    TaskCookFeedback pFeedback = pTaskCook.feedback.clone();
                    pFeedback.mTaskMode = 1;
                    //更新界面状态
                    DownloadTaskEvent pTaskEvent = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_REPORT_DOWNLOADPLAY, pFeedback);
                    EventBus.getDefault().post(pTaskEvent);
                    return false;
                } else {
                    // The database record supplies the save path and status. It is converted into
                    // a raw task flagged mode 1 and queued directly, skipping the UI posts below.
                    DownloadDBTask pTempDBTask = mDBMgr.findTask(pDBTask.mTaskBase.mInitUrl);
                    if (pTempDBTask != null) {
                        //把数据库中的保存地址、状态都更新到RawTask
                        DownloadManagerXL.DownloadRawTask pNewRawTask = DownloadUtils.DBTask2DownloadTask(pTempDBTask, mTaskMgr.getSavePath());
                        //标识下载是在播放过程中
                        pNewRawTask.mTaskMode = 1;
                        mTaskMgr.addRawTask(pNewRawTask);
                        return true;
                    }
                    // No record was found, so the task continues through the general path below
                    // with status 99.
                    pDBTask.mTaskBase.mStatus.mTaskStatus = 99;
                }
            } else {
                //判断播放完以后的任务模式是不是还是播放模式
                long nPlayTaskID = mDBMgr.isPlayTask(pDBTask.mTaskBase.mInitUrl);
                // A positive id means the database still holds this URL as a play task. The row
                // and the running task are both switched to download mode and a new task is
                // reported. The method returns false, so DoRunning does not count it as running.
                if (nPlayTaskID > 0) {
                    mDBMgr.updatePlayStatu2Download(nPlayTaskID);

                    TaskCookFeedback pFeedback = mTaskMgr.updateTaskMode(pDBTask.mTaskBase.mInitUrl, 0);
                    //更新界面状态
                    if (pFeedback != null) {
                        TaskCookFeedback pNewFeedback = pFeedback.clone();
                        pNewFeedback.mTaskMode = 0;
                        DownloadTaskEvent pTaskEvent = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_REPORT_NEWTASK, pNewFeedback);
                        EventBus.getDefault().post(pTaskEvent);
                    }
                    return false;
                }
            }

            LogUtil.d("DOWNLOAD_MAIN", "TASK mode = " + pDBTask.mTaskBase.mTaskMode);
            int nIndexGroup = -1;
            // Segmented download: an existing group task for the URL is reused; otherwise a new
            // one is created from the task's URLs, sizes, save folder and source.
            if (pDBTask.mTaskBase.mTaskMode == 2) {
                //下载mu3之流程
                nIndexGroup = mGroupTaskMgr.findTask(pDBTask.mTaskBase.mInitUrl);
                if (nIndexGroup < 0) {
                    nIndexGroup = mGroupTaskMgr.addTask(pDBTask.mTaskBase.mInitUrl, pDBTask.mTaskBase.mDownloadUrl, pDBTask.mAutoId, pDBTask.mTaskBase.mDownloadSize, pDBTask.mTaskBase.mTotalSize, getSaveFolder(pDBTask.mTaskBase), pDBTask.mTaskBase.mSource);
                    LogUtil.d("DOWNLOAD_MAIN", "TASK download url = " + pDBTask.mTaskBase.mDownloadUrl);
                    if (nIndexGroup < 0) {
                        // A result of -2 treats the last group task as already complete. A local
                        // play URL is generated, the size is measured from its folder, the
                        // database row is marked group-done, and the UI is shown status 2. Any
                        // other negative result, or -2 with no last group, fails with the default
                        // code.
                        if (nIndexGroup == -2) {
                            DownloadGroupTask pGroupTask = mGroupTaskMgr.getLastGroupTask();
                            if (pGroupTask != null) {
                                String sLocalUrl = pGroupTask.generatePlay();
                                TaskStatus pStatus = new TaskStatus();
                                pStatus.mDownloadSize = CacheSettingUtil.getFolderSize(pGroupTask.mLocalParentPath);
                                pStatus.mFileSize = pStatus.mDownloadSize;
                                mDBMgr.UpdateGroupDone(pDBTask.mAutoId, sLocalUrl, pStatus);
                                //发送给主控界面以便刷新
                                DownloadDatasBase.TaskShowUIInfoBase pShowInfo = DownloadUtils.DBTask2ShowInfoBase(pDBTask, true);
                                if (pShowInfo instanceof DownloadDatasBase.TaskShowUIInfo) {
                                    ((DownloadDatasBase.TaskShowUIInfo) pShowInfo).mLocalUrl = sLocalUrl;
                                    ((DownloadDatasBase.TaskShowUIInfo) pShowInfo).mStatus.mTaskStatus = 2;
                                    // When the group's total size is unknown (zero or less), the
                                    // measured folder size is shown as the file size.
                                    if (pGroupTask.mFileTotalSize <= 0) {
                                        ((DownloadDatasBase.TaskShowUIInfo) pShowInfo).mStatus.mFileSize = pStatus.mDownloadSize;
                                    }
                                }
                                DownloadTaskEvent pTaskEvent = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_NEWTASK, pShowInfo);
                                EventBus.getDefault().post(pTaskEvent);
                                return false;
                            }
                        }
                        String.format("[%s] 不是M3U8格式，无法分段下载!", pDBTask.mTaskBase.mDownloadUrl);
                        postParseM3U8Failed(pDBTask);
                        return false;
                    }
                }
            }

            // A non-null record from XunLeiDownloadFinished is treated as a finished download: its
            // local URL is shown with status 2 and no raw task is queued.
            DownloadDBTask pFinishedTask = mDBMgr.XunLeiDownloadFinished(pDBTask.mAutoId);
            if (pFinishedTask != null) {
                //发送给主控界面以便刷新
                DownloadDatasBase.TaskShowUIInfoBase pShowInfo = DownloadUtils.DBTask2ShowInfoBase(pDBTask, true);
                if (pShowInfo instanceof DownloadDatasBase.TaskShowUIInfo) {
                    ((DownloadDatasBase.TaskShowUIInfo) pShowInfo).mLocalUrl = pFinishedTask.mTaskBase.mLocalUrl;
                    ((DownloadDatasBase.TaskShowUIInfo) pShowInfo).mStatus.mTaskStatus = 2;
                }
                DownloadTaskEvent pTaskEvent = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_NEWTASK, pShowInfo);
                EventBus.getDefault().post(pTaskEvent);
            } else {
                // Mode 1 tasks reaching here get no new-task post; others are shown with status 1
                // before being queued.
                if (pDBTask.mTaskBase.mTaskMode != 1) {
                    //发送给主控界面以便刷新
                    DownloadDatasBase.TaskShowUIInfoBase pShowInfo = DownloadUtils.DBTask2ShowInfoBase(pDBTask, false);
                    if (pShowInfo instanceof DownloadDatasBase.TaskShowUIInfo) {
                        ((DownloadDatasBase.TaskShowUIInfo) pShowInfo).mStatus.mTaskStatus = 1;
                    }
                    DownloadTaskEvent pTaskEvent = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_NEWTASK, pShowInfo);
                    EventBus.getDefault().post(pTaskEvent);
                }
                DownloadManagerXL.DownloadRawTask pNewRawTask = DownloadUtils.DBTask2DownloadTask(pDBTask, mTaskMgr.getSavePath());
                // For a group, the raw task is redirected from the playlist to the group's current
                // segment.
                if (pDBTask.mTaskBase.mTaskMode == 2) {
                    DownloadGroupTask pGroupTask = mGroupTaskMgr.getTask(nIndexGroup);
                    updateGroupRawTask(pNewRawTask, pGroupTask);
                    LogUtil.d("DOWNLOAD_MAIN", "RawTask strUrl = " + pNewRawTask.mStrUrl);
                }
                mTaskMgr.addRawTask(pNewRawTask);
            }
        }

        return true;
    }

    protected void postParseM3U8Failed(DownloadDBTask pDBTask, int pErrorCode) {
        // Builds a status 3 entry carrying the error code and zero speed, posts it, then removes
        // the task from both the running manager and the pending list.
        TaskStatus pStatus = new TaskStatus();
        pStatus.mTaskStatus = 3;
        pStatus.mAutoId = pDBTask.mAutoId;
        pStatus.mTaskMode = pDBTask.mTaskBase.mTaskMode;
        pStatus.mErrorCode = pErrorCode;
        pStatus.mDownloadSpeed = 0;
        postEvent(AppMessage.MSG_DOWNLOAD_PARSEM3U8_FAILED, pStatus);
        remove(pDBTask.mAutoId);
    }

    protected void postParseM3U8Failed(DownloadDBTask pDBTask) {
        // Default error code used when the parser reported success but no usable mode came out.
        postParseM3U8Failed(pDBTask, 111046);
    }

    public String getHttpStreamType(String pUrl){
        // Both probes issue a GET request to the URL through HttpConnectionUtil.
        return HttpConnectionUtil.getHttpResponseHeader(pUrl, "GET");
    }

    public long getHttpStreamLength(String pUrl){
        return HttpConnectionUtil.getHttpResponseLength(pUrl, "GET");
    }

    protected int parseMode(DownloadTaskBase pDownloadTaskBase, ParseWebResult pParseWebResult){
        // Starts at 9 and returns 9 without touching the result if it is null. When a URL resolves
        // with code 0, the content type is probed to choose mode 0 or 2, and the URL is stored as
        // the download URL. The mode is always recorded in the result as well.
        int nMode = 9;
        if(pParseWebResult == null){
            return nMode;
        }
        String sDownloadUrl = parseMode(pDownloadTaskBase.mInitUrl, pDownloadTaskBase.mSource, pParseWebResult);
        if(!sDownloadUrl.isEmpty() && pParseWebResult.mRetCode == 0){
            //如果能打开MU38流
            String sHttpHeaderType = this.getHttpStreamType(sDownloadUrl);
            nMode = parseHttpHeaderTaskMode(sHttpHeaderType, sDownloadUrl);
            pDownloadTaskBase.mDownloadUrl = sDownloadUrl;
        }
        pParseWebResult.mTaskMode = nMode;
        return nMode;
    }

    protected  int parseHttpHeaderTaskMode(String pHttpHeader, String pUrl){
        // Matching is a lowercase substring test, so "Application/X-MpegURL; charset=utf-8" gives
        // mode 2. Because of the short-circuit, the body is read only when no type matches, and it
        // must contain "#EXTM3U" followed by a newline. Otherwise the mode is 0.
        int nMode = 0;
        // A missing or empty header is treated as segmented (mode 2).
        if(null == pHttpHeader || pHttpHeader.length() <= 0){
            return 2;
        }
        pHttpHeader = pHttpHeader.toLowerCase();
        String[] pM3U8Format = {
                "application/vnd.apple.mpegurl",
                "application/x-mpegurl",
                "application/octet-stream"
        };
        int i = 0;
        for (i = 0; i < pM3U8Format.length; i++) {
            if (pHttpHeader.indexOf(pM3U8Format[i]) >= 0) {
                break;
            }
        }
        // a known content type or an M3U8 playlist header means a segmented download
        if(i < pM3U8Format.length ||
           HttpConnectionUtil.readHttpResponseHeader(pUrl, "GET", 1024).indexOf("#EXTM3U\n") >= 0){
            nMode = 2;
        }
        return nMode;
    }

    //如果没有分析出来，会将分析的错误码放在ParseWebResult里
    protected int parseMode(DownloadDatasBase.TaskShowUIInfo pShowInfo, ParseWebResult pParseWebResult) {
        // Unlike the DownloadTaskBase variant, this one makes no HTTP probe and picks mode 2
        // whenever a URL resolves with code 0.
        int nMode = 9;

        if(pParseWebResult == null){
            return nMode;
        }

        String sDownloadUrl = parseMode(pShowInfo.mInitUrl, pShowInfo.mSource, pParseWebResult);
        if(!sDownloadUrl.isEmpty() && pParseWebResult.mRetCode == 0){
            nMode = 2;
            pShowInfo.mDownloadUrl = sDownloadUrl;
        }
        pParseWebResult.mTaskMode = nMode;
        return nMode;
    }

    /* 判断MU38站点 */
    protected String parseMode(String sInitUrl, String sPlayUrl, ParseWebResult pParseWebResult) {
        // Returns an empty string for a null result. The code is preset to 3002, so a null parser
        // answer leaves a nonzero code. Otherwise the code comes from the parser, and the URL is
        // the second element of the quality pair, which is also stored in mRealUrl.
        String usePlayUrl = "";
        if(pParseWebResult == null){
            return usePlayUrl;
        }
        pParseWebResult.mRetCode = 3002;
        NewVideoInfo pNewVideoInfo = VideoUtil.parserWebPageEx(sInitUrl, sPlayUrl);
        if(pNewVideoInfo != null){
            pParseWebResult.mRetCode = pNewVideoInfo.getCode();
            Pair<String, String> filterQuality = PluginMidWareManager.Companion.filterQuality(pNewVideoInfo);
            if(filterQuality != null) {
                usePlayUrl = filterQuality.getSecond();
                pParseWebResult.mRealUrl = usePlayUrl;
            }
        }

        return usePlayUrl;
    }

    public void updateGroupRawTask(DownloadManagerXL.DownloadRawTask pRawTask, DownloadGroupTask pGroupTask) {
        // Does nothing unless both arguments are non-null. Otherwise it copies the group's current
        // segment URL, local name, path and sub-group id, and sets create mode 1.
        if(pRawTask != null && pGroupTask != null){
            pRawTask.mStrUrl = pGroupTask.curUrl();
            pRawTask.mFileName = pGroupTask.curLocalName();
            pRawTask.mSavePath = pGroupTask.LocalPath();
            pRawTask.mSubGroupID = pGroupTask.mSubGroupId;
            pRawTask.mCreateMode = 1;
            if(UtilBase.isDebug()) {
                if(pRawTask.mStrUrl.isEmpty()){
                    LogUtil.d("updateGroupRawTask->URL is emprty");
                }
            }
        }
    }

    public int getTaskMode(long pID) {
        // Delegates to the running manager, keyed by the task's auto id.
        return mRunningMgr.getTaskMode(pID);
    }

    /**
     * Clears only pending tasks; running tasks are left in the running manager.
     */
    public void removeAllRawTask() {
        mLockRawTask.lock();
        try {
            mRawDBTaskList.clear();
        } finally {
            mLockRawTask.unlock();
        }
    }

    /**
     * Looks the task up by id under the lock; an unknown id does nothing.
     */
    public void removeDBTaskById(long pAutoId){
        mLockRawTask.lock();
        try {
            int nIndex = findDBTask(pAutoId);
            if (nIndex >= 0 && nIndex < mRawDBTaskList.size()) {
                mRawDBTaskList.remove(nIndex);
            }
        } finally {
            mLockRawTask.unlock();
        }
    }

    /**
     * Drops the task from both the running set and the pending list, so it neither holds a slot
     * nor starts later.
     */
    public void remove(long pAutoId){
        mRunningMgr.removeTask(pAutoId);
        removeDBTaskById(pAutoId);
    }

    public void removeAllRunning() {
        mRunningMgr.clear();
    }

    /**
     * Index-based removal; an out-of-range index does nothing, and any throwable is swallowed.
     */
    public void removeDBTask(int pIndex) {
        mLockRawTask.lock();
        try {
            if (pIndex >= 0 && pIndex < mRawDBTaskList.size()) {
                mRawDBTaskList.remove(pIndex);
            }
        } catch (Throwable t) {

        } finally {
            mLockRawTask.unlock();
        }
    }

    /**
     * Posts the pending auto ids in queue order, skipping null entries. The list is built under
     * the lock so it matches one state of the queue.
     */
    public void postWaittingTaskList() {
        mLockRawTask.lock();
        try {
            ArrayList<Long> pTaskList = new ArrayList<Long>();
            for(int i = 0; i < mRawDBTaskList.size(); ++i) {
                DownloadDBTask pDBTask = mRawDBTaskList.get(i);
                if(pDBTask != null) {
                    pTaskList.add(pDBTask.mAutoId);
                }
            }
            postEvent(AppMessage.MSG_DOWNLOAD_RES_WAITINGTASKLIST, pTaskList);
        } finally {
            mLockRawTask.unlock();
        }
    }
}
