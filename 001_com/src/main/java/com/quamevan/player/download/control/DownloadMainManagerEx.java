/*
 * Runs the download module's central event dispatcher. Messages posted on the default EventBus
 * reach onEvent, which picks a handler by the numeric range of the message type: download,
 * download-thread, play history, cache clearing, app or favorites. Each handler hands the work to
 * one of the component managers this class builds. The constructor creates every component first
 * and then starts four worker threads (control, restart, restore, storage); destory stops them
 * again. A success report for a grouped download advances the group and then either re-queues it
 * for the next file or finalizes it. The other handlers mostly forward requests or post reply
 * events.
 */
package com.quamevan.player.download.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.download.DownloadDBTask;
import com.quamevan.player.common.download.DownloadGroupTask;
import com.quamevan.player.common.download.DownloadSpaceChecker;
import com.quamevan.player.common.download.DownloadTaskBase;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.download.PlayingFilmInfo;
import com.quamevan.player.common.download.PlayingFilmUtil;
import com.quamevan.player.common.download.TaskCookFeedback;
import com.quamevan.player.common.download.TaskStatus;
import com.quamevan.player.download.DownloadFileManager;
import com.quamevan.player.download.DownloadGroupTaskManager;
import com.quamevan.player.download.DownloadRawDelTask;
import com.quamevan.player.download.DownloadTaskManager;
import com.quamevan.player.download.HotKeywordsManager;
import com.quamevan.player.download.MyFavoriteBase;
import com.quamevan.player.download.MyFavoriteDBManager;
import com.quamevan.player.paly.download_base.DownloadDBManager;
import com.quamevan.player.paly.download_base.DownloadDatasBase;
import com.quamevan.player.paly.download_base.DownloadManagerBase;
import com.quamevan.player.paly.download_base.DownloadUtils;
import com.quamevan.player.paly.download_base.PlayHistoryBase;
import com.quamevan.player.paly.download_base.PlayHistoryDB;
import com.quamevan.player.paly.download_base.PlayHistoryDBManager;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class DownloadMainManagerEx
{
    private Context mContext = null;
    /**
     * Guarded by this object's monitor in both the getter and setSavePath, so a reader never sees
     * the path between the field update and the copies pushed to the task manager and
     * DownloadManagerBase.
     */
    private String mSavePath = "";
    /**
     * Collects the status of each play-mode task (mode 1) that reported success, so
     * DeletePlaySuccessedTask can remove their files and database rows when all play stops.
     */
    private DownloadSuccessTaskManager mSuccessMgr;
    /**
     * Holds delete requests for tasks that were still downloading; the file is deleted only after
     * the task later reports status 3 or 4.
     */
    private DownloadRawDelTask mDelRawTaskMgr;
    private HotKeywordsManager mHotKeywordsMgr;
    private MyFavoriteDBManager mMyFavoriteDBMgr;
    private PlayHistoryDBManager mPlayHistoryDBMgr;
    protected DownloadGroupTaskManager mGroupTaskMgr;
    protected DownloadDBManager mDBMgr;
    private DownloadFileManager mFileMgr;
    protected DownloadTaskManager mTaskMgr;
    protected DownloadControlManager mCtrlMgr;
    protected DownloadRestartManager mRestartMgr;
    protected DownloadRestoreManager mRestoreMgr;
    protected DownloadStorageManager mStorageMgr;
    private DownloadSpaceChecker mSpaceChecker;
    /**
     * Serializes queuing a new download request with stopping all play tasks (non-TV path), so a
     * new task is never added in the middle of a stop-all sweep.
     */
    protected Lock mLockStopAllPlay;

    public Context getContext()
    {
        return mContext;
    }

    public String getSavePath()
    {
        synchronized (this) {
            return mSavePath;
        }
    }

    /**
     * Changes the save directory for later tasks. The new path is stored here, in the task manager
     * and in the static DownloadManagerBase, all under the same monitor. Reached from the
     * MSG_DOWNLOAD_RESETSAVEPATH message.
     */
    public void setSavePath(String _path)
    {
        synchronized (this) {
            mSavePath = _path;
            mTaskMgr.setSavePath(mSavePath);
            DownloadManagerBase.setSavePath(mSavePath);
        }
    }

    /**
     * Order matters: the save path must be set before initComponents reads it, and initComponents
     * must finish before initCtrlManager, because the control, restart, restore and storage
     * managers are given the task, database and group managers created there.
     */
    public DownloadMainManagerEx(Context _context, String _savePath,
            String _preDownloadPath)
    {
        mContext = _context;
        mSavePath = _savePath;
        initComponents(_preDownloadPath);
        initCtrlManager();
    }

    /**
     * Builds a new-task request from fixed values and posts it on the EventBus, so it runs through
     * the same MSG_DOWNLOAD_REQ_NEWTASK handler as a real request. The handler forwards it to the
     * storage manager's space check.
     */
    public void Test_SendDownloadHistory()
    {
        //Test data for download-history --TEST
        DownloadTaskBase testData_download = new DownloadTaskBase();
        testData_download.mInitUrl = "ed2k://|file|%E8%9C%98%E8%9B%9B%E4%BE%A0%EF%BC%9A%E8%8B%B1%E9%9B%84%E5%BD%92%E6%9D%A5.720p.HD%E4%B8%AD%E8%8B%B1%E5%8F%8C%E5%AD%97[%E6%9C%80%E6%96%B0%E7%94%B5%E5%BD%B1www.6vhao.tv].mp4|1716105805|255E66F8289F11CD16D8A01BB7495E6A|h=QG65NRQXJJKAJHYTDSAGXDRQF5SAVDU3|/";
        testData_download.mSource = "p2p_test";
        testData_download.mTaskMode = 0;
        testData_download.mLocalUrl = "/sdcard/1.mp4";
        testData_download.mFilm_auto_id = 123456;
        testData_download.mFilm_id = "abdedfdfdffd";
        testData_download.mName = "蜘蛛侠：英雄归来";
        testData_download.mDownloadUrl = "ed2k://|file|%E8%9C%98%E8%9B%9B%E4%BE%A0%EF%BC%9A%E8%8B%B1%E9%9B%84%E5%BD%92%E6%9D%A5.720p.HD%E4%B8%AD%E8%8B%B1%E5%8F%8C%E5%AD%97[%E6%9C%80%E6%96%B0%E7%94%B5%E5%BD%B1www.6vhao.tv].mp4|1716105805|255E66F8289F11CD16D8A01BB7495E6A|h=QG65NRQXJJKAJHYTDSAGXDRQF5SAVDU3|/";
        testData_download.mStatus = new TaskStatus();
        DownloadTaskEvent event_download = new DownloadTaskEvent(
                AppMessage.MSG_DOWNLOAD_REQ_NEWTASK, testData_download);
        EventBus.getDefault().post(event_download);
    }

    /**
     * Stops the four worker threads started by initCtrlManager, then marks the task manager as not
     * running and uninitializes it. Each component is null-checked so a partly built object can
     * still be torn down, and a NullPointerException raised inside is only logged.
     */
    public void destory() {
        try
        {
            //停止工作线程
            if(mCtrlMgr != null){
                mCtrlMgr.StopRunningThread();
            }
            if(mRestartMgr != null){
                mRestartMgr.StopRunningThread();
            }
            if(mRestoreMgr != null){
                mRestoreMgr.StopRunningThread();
            }
            if(mStorageMgr != null){
                mStorageMgr.StopRunningThread();
            }
            //关闭下载线程
            if(mTaskMgr != null){
                mTaskMgr.setRunningState(false);
                mTaskMgr.unInit();
            }
        }catch (NullPointerException ex){
            LogUtil.i(ex.getMessage());
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        destory();
    }

    /**
     * Creates the database, task, file, history, group, space-check, favorite, pending-delete,
     * hot-keyword and success managers and the stop-all-play lock. The task manager is initialized
     * right away with the current save path and the pre-download path.
     */
    public void initComponents(String _preDownloadPath)
    {
        mDBMgr = new DownloadDBManager(getContext());
        mTaskMgr = new DownloadTaskManager(mContext, getSavePath(),
                _preDownloadPath);
        mTaskMgr.Init();
        mFileMgr = new DownloadFileManager();
        mPlayHistoryDBMgr = new PlayHistoryDBManager(getContext());
        mGroupTaskMgr = new DownloadGroupTaskManager();
        mSpaceChecker = new DownloadSpaceChecker(getContext());
        mMyFavoriteDBMgr = new MyFavoriteDBManager(getContext());
        mDelRawTaskMgr = new DownloadRawDelTask();
        mHotKeywordsMgr = new HotKeywordsManager(getContext());
        mSuccessMgr = new DownloadSuccessTaskManager();
        mLockStopAllPlay = new ReentrantLock();
    }

    /**
     * Each of the four managers gets the shared database manager. The control and storage managers
     * also share the task manager, so tasks they schedule go to the same downloader that
     * onDownloadEvent sends pause and delete controls to.
     */
    protected void initCtrlManager()
    {
        mCtrlMgr = new DownloadControlManager(getContext(), mTaskMgr, mDBMgr,
                mGroupTaskMgr, getSavePath());
        mRestartMgr = new DownloadRestartManager(getContext(), mDBMgr);
        mRestoreMgr = new DownloadRestoreManager(getContext(), mDBMgr,
                getSavePath());
        mStorageMgr = new DownloadStorageManager(getContext(), mDBMgr,
                mTaskMgr, getSavePath());
        //启动工作线程
        mCtrlMgr.StartRunningThread();
        mRestartMgr.StartRunningThread();
        mRestoreMgr.StartRunningThread();
        mStorageMgr.StartRunningThread();
    }

    /**
     * Message types are grouped in bands between BASE and END constants in AppMessage. Both bounds
     * are exclusive, so the BASE and END values themselves are never dispatched. The first
     * matching band wins, and a type outside every band is ignored.
     */
    public void onEvent(DownloadTaskEvent _event)
    {
        if (_event.mMsgType > AppMessage.MSG_DOWNLOAD_BASE && _event.mMsgType < AppMessage.MSG_DOWNLOAD_THREAD_BASE) {
            onDownloadEvent(_event);
        } else if (_event.mMsgType > AppMessage.MSG_DOWNLOAD_THREAD_BASE && _event.mMsgType < AppMessage.MSG_DOWNLOAD_END) {
            onDownloadThreadEvent(_event);
        } else if (_event.mMsgType > AppMessage.MSG_PLAYHISTORY_BASE && _event.mMsgType < AppMessage.MSG_PLAYHISTORY_END) {
            onPlayHistoryEvent(_event);
        }
        else if (_event.mMsgType > AppMessage.MSG_CLEARCACHE_BASE && _event.mMsgType < AppMessage.MSG_CLEARCACHE_END) {
            onClearCache(_event);
        }
        else if (_event.mMsgType > AppMessage.MSG_APP_BASE && _event.mMsgType < AppMessage.MSG_APP_END) {
            onAppMsg(_event);
        }
        else if (_event.mMsgType > AppMessage.MSG_FAVORITE_BASE && _event.mMsgType < AppMessage.MSG_FAVORITE_END) {
            onMyFavoriteEvent(_event);
        }
    }

    /**
     * Main handler for the download band. The longest case handles task status updates; the others
     * mostly forward to the control, restart, restore, storage, database or file managers, or post
     * a reply event.
     */
    public void onDownloadEvent(DownloadTaskEvent _event)
    {
        switch (_event.mMsgType) {
        case AppMessage.MSG_DOWNLOAD_TASKINFO_UPDATE: {
            TaskStatus status = (TaskStatus) _event.mMsgData;
            // The logs mark statuses 3 and 4 as failures. A failed play task is removed from disk
            // and database. A failed or stopped normal task only has its file deleted if a delete
            // request for it is pending. Either way it leaves the control manager's list.
            if(status.mTaskStatus == 4 || status.mTaskStatus == 3){
                if(status.mTaskMode == 1/*播放任务*/){
                    DownloadDBTask dbtask = mDBMgr.findTask(status.mAutoId);
                    // The mode is checked again against the stored record, so a status that merely
                    // claims mode 1 cannot delete a task the database holds as a normal download.
                    if(dbtask != null && dbtask.mTaskBase.mTaskMode == 1){
                        //播放失败,则删除数据库，删除文件
                        LogUtil.d("stopPlay->MSG_DOWNLOAD_TASKINFO_UPDATE: start file , taskId=", status.mTaskId);
                        mFileMgr.deletePlayFile(status.mTaskId/*task id*/);
                        mDBMgr.deletePlayTask2DB(status.mAutoId/*auto id*/);/*db*/
                    }
                }
                else{
                    // Finds and removes the pending delete request registered by the
                    // MSG_DOWNLOAD_DELDOWNLOADING_TASKS handler. A null result means no delete was
                    // requested, so the file is kept.
                    DownloadDatasBase.TaskRequestDelete del_task = mDelRawTaskMgr.isDelTaskAndRemove(status.mTaskId/*task id*/);
                    if(del_task != null){
                        mFileMgr.delSingleFileInTread(del_task);
                    }
                }
                mCtrlMgr.remove(status.mAutoId/*auto id*/);/*ctrl mgr*/
                LogUtil.d("MSG_DOWNLOAD_TASKINFO_UPDATE->TASK_FAILED");
            }
            // Status 2 is success. Everything else, including the failure statuses already handled
            // above, falls through to the else branch and is written to the database there.
            if(status.mTaskStatus == 2){
                DownloadDBTask dbtask = mDBMgr.findTask(status.mAutoId);
                if(dbtask == null){
                    // The break leaves the whole switch: a success for a task missing from the
                    // database is neither recorded nor announced.
                    break;
                }
                // Mode 9 is resolved in two steps: first from the control manager's record for
                // this auto id, and if that is still 9, from the mode carried in the status. If
                // the result stays 9, it goes to the group branch below.
                if(dbtask.mTaskBase.mTaskMode == 9){
                    dbtask.mTaskBase.mTaskMode = mCtrlMgr.getTaskMode(status.mAutoId);
                    if(dbtask.mTaskBase.mTaskMode == 9){
                        dbtask.mTaskBase.mTaskMode = status.mTaskMode;
                    }
                }
                // A normal download that finished is marked done in the database and dropped from
                // the group and control managers. It is then announced to the UI as a new
                // completed entry through MSG_DOWNLOAD_NEWTASK, with its status forced to 2.
                if(dbtask.mTaskBase.mTaskMode == 0){
                    //普通下载
                    mDBMgr.UpdateStatus(status.mAutoId/*auto id*/, status/*status*/);/*db*/
                    mGroupTaskMgr.removeTask(status.mAutoId);/*group task mgr*/
                    mCtrlMgr.remove(status.mAutoId/*auto id*/);/*ctrl mgr*/
                    DownloadDatasBase.TaskShowUIInfoBase showUIInfoBase = DownloadUtils.DBTask2ShowInfoBase(dbtask, true);
                    if(showUIInfoBase instanceof DownloadDatasBase.TaskShowUIInfo) {
                        DownloadDatasBase.TaskShowUIInfo uiInfo = (DownloadDatasBase.TaskShowUIInfo)showUIInfoBase;
                        uiInfo.mStatus.mTaskStatus = 2;
                    }
                    DownloadTaskEvent e2 = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_NEWTASK, showUIInfoBase);
                    EventBus.getDefault().post(e2);
                    break;
                }
                else if(dbtask.mTaskBase.mTaskMode == 2 ||
                        dbtask.mTaskBase.mTaskMode == 9) {
                    // Groups are looked up by the status's sub-group id, not by auto id. The file
                    // that just finished adds its bytes to the group's running total, which
                    // in-progress reports below add to the size of the current file.
                    int group_index = mGroupTaskMgr.findTask(status.mSubGroupId);
                    DownloadGroupTask group = mGroupTaskMgr.getTask(group_index);
                    group.mDownloadSize += status.mDownloadSize;
                    // Without a known total size, progress comes from how many files are done. For
                    // example, download index 3 of 10 files gives (int)(3*100f) = 300, and 300 /
                    // 10 = 30 percent. Any exception, such as dividing by an empty file list,
                    // leaves mPercent as it was.
                    if(group.mFileTotalSize <= 0){
                        status.mDownloadSize = group.mDownloadSize;
                        status.mFileSize = group.mFileTotalSize;
                        try{
                            status.mPercent = (int)(group.getDownloadIndex() * 100f)/group.mAllFiles.size();
                        }
                        catch (Exception ex){

                        }
                    }
                    else{
                        status.mFileSize = group.mFileTotalSize;
                        status.mDownloadSize = group.mDownloadSize;
                    }
                    // The group as a whole is still in progress, so status 1 is what gets stored
                    // and broadcast as group progress, even though one file succeeded.
                    status.mTaskStatus = 1;
                    mDBMgr.UpdateStatus(status.mAutoId/*auto id*/, status/*status*/);/*db*/
                    DownloadTaskEvent e1 = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_GROUP_TASKINFO_UPDATE, status);
                    EventBus.getDefault().post(e1);
                    int download_idx = group.getDownloadIndex();
                    // The group is complete when the finished index is the last one. For example,
                    // index 4 in a 5-file group gives 5 >= 5. Otherwise the next file is started
                    // and the status is put back into the control manager.
                    if(download_idx + 1 >= group.mAllFiles.size()){
                        //全部下载完成
                        status.mTaskStatus = 2;
                        status.mFileSize = status.mDownloadSize;
                        DownloadTaskEvent e4 = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_GROUP_DONE, status);
                        EventBus.getDefault().post(e4);

                        int group_index2 = mGroupTaskMgr.findTask(status.mSubGroupId);
                        DownloadGroupTask group2 = mGroupTaskMgr.getTask(group_index2);
                        // generatePlay produces the local URL stored for the finished group and
                        // shown in the UI entry.
                        String localUrl = group2.generatePlay();
                        mDBMgr.UpdateGroupDone(status.mAutoId, localUrl/*local url*/, status/*status*/);/*db*/
                        mGroupTaskMgr.removeTask(status.mAutoId);/*group task mgr*/
                        mCtrlMgr.remove(status.mAutoId/*auto id*/);/*ctrl mgr*/

                        DownloadDatasBase.TaskShowUIInfoBase showUIInfoBase = DownloadUtils.DBTask2ShowInfoBase(dbtask, true);
                        if(showUIInfoBase instanceof DownloadDatasBase.TaskShowUIInfo) {
                            DownloadDatasBase.TaskShowUIInfo uiInfo = (DownloadDatasBase.TaskShowUIInfo)showUIInfoBase;
                            uiInfo.mLocalUrl = localUrl;
                            uiInfo.mStatus.mTaskStatus = 2;
                            // With no known total, the accumulated downloaded size becomes the
                            // displayed file size of the completed group.
                            if(group.mFileTotalSize <= 0){
                                uiInfo.mStatus.mFileSize = status.mDownloadSize;
                            }
                        }

                        DownloadTaskEvent e2 = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_NEWTASK, showUIInfoBase);
                        EventBus.getDefault().post(e2);
                        group.nextDownload();//下载下一集
                        LogUtil.d("MSG_DOWNLOAD_TASKINFO_UPDATE:TASK_SUCCESS , TASK DONE ,autoid=", status.mAutoId);
                    }
                    else{
                        status.mTaskStatus = 1;
                        group.nextDownload();//下载下一集
                        mCtrlMgr.addTaskFinished(status);//重新添加成功下载任务
                    }

                    // Runs for both the last and intermediate files, so the stored index matches
                    // the position reached before nextDownload was called.
                    mDBMgr.saveGroupDownloadIndex(status.mAutoId, download_idx, group.mAllFiles.size());
                }
                else if(status.mTaskMode == 1){
                    // A play task's success is only remembered here. Its file and record are
                    // removed later, when all play is stopped.
                    mSuccessMgr.addTask(status);
                }
            }
            else{
                // In-progress report for one file of a group. The file's own byte count is turned
                // into group-wide numbers before being broadcast. Reports whose sub-group id
                // matches no group skip the broadcast but are still stored below.
                if(status.mTaskMode == 2){
                    int gidx = mGroupTaskMgr.findTask(status.mSubGroupId);
                    if(gidx >= 0) {
                        DownloadGroupTask group = mGroupTaskMgr.getTask(gidx);
                        if(group.mFileTotalSize <= 0)
                        {
                            //无法获取文件总大小时，按已下载大小和片段序号估算进度
                            if(group.mAllFiles.size() == 1){
                                // A single-file group learns its total size from the first
                                // progress report of its only file, so later reports take the
                                // known-size branch.
                                group.mFileTotalSize = status.mFileSize;
                            }
                            status.mDownloadSize += group.mDownloadSize;
                            try{
                                status.mFileSize = group.mFileTotalSize;
                                status.mPercent = (int)(group.getDownloadIndex() * 100f)/group.mAllFiles.size();
                            }
                            catch (Exception ex){

                            }
                        }
                        else{
                            status.mFileSize = group.mFileTotalSize;
                            // In a single-file group, the file's own downloaded size is already
                            // the whole progress, so the bytes of earlier files are added only
                            // when there are several files.
                            if(group.mAllFiles.size() != 1) {
                                status.mDownloadSize += group.mDownloadSize;
                            }
                        }
                        DownloadTaskEvent event = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_GROUP_TASKINFO_UPDATE, status);
                        EventBus.getDefault().post(event);
                    }
                }
                mDBMgr.UpdateStatus(status.mAutoId/*auto id*/, status/*status*/);/*db*/
            }

            break;
        }
        case AppMessage.MSG_DOWNLOAD_REPORT_DONE: {
            mCtrlMgr.postWaittingTaskList();
            break;
        }
        // For each task: the database rows are removed on a background thread, the downloader gets
        // control code 2 to delete the running thread, and the request is kept in the
        // pending-delete manager for when the task reports it stopped. The task also leaves the
        // control and group managers. Files are then deleted in bulk on a background thread.
        case AppMessage.MSG_DOWNLOAD_DELDOWNLOADING_TASKS: {
            LogUtil.d("MSG_DOWNLOAD_DELDOWNLOADING_TASKS->Time:",System.currentTimeMillis());
            ArrayList<DownloadDatasBase.TaskRequestDelete> tasks = (ArrayList<DownloadDatasBase.TaskRequestDelete>)_event.mMsgData;
            mDBMgr.deleteTaskFromDBInThread(tasks, false);
            for(int i=0; i<tasks.size(); i++){
                long task_id = tasks.get(i).mTaskId;
                mTaskMgr.addTaskRawControl(task_id, 2);//实际删除下载线程
                LogUtil.d("MSG_DOWNLOAD_DELDOWNLOADING_TASKS,mTaskMgr.addTaskRawControl ->Time:",System.currentTimeMillis());
                mDelRawTaskMgr.addDelTask(tasks.get(i));
                int taskid_state;
                if(task_id < 0){
                    taskid_state = -1;
                }
                else if(task_id == 0){
                    taskid_state = 0;
                }
                else{
                    taskid_state = 1;
                }
                mCtrlMgr.remove(tasks.get(i).mAutoId);//删除等待列表
                mGroupTaskMgr.removeTask(tasks.get(i).mAutoId);//删除任务组表
                LogUtil.d("MSG_DOWNLOAD_DELDOWNLOADING_TASKS,mGroupTaskMgr.removeTask ->Time:",System.currentTimeMillis());
            }

            mFileMgr.delFileInThread(tasks);

            break;
        }
        // Finished tasks have no running thread, so only the database rows (with the flag set to
        // true), the files and the group entries are removed.
        case AppMessage.MSG_DOWNLOAD_DELDOWNLOADED_TASKS: {
            ArrayList<DownloadDatasBase.TaskRequestDelete> tasks = (ArrayList<DownloadDatasBase.TaskRequestDelete>)_event.mMsgData;
            mDBMgr.deleteTaskFromDBInThread(tasks, true);
            mFileMgr.delFileInThread(tasks);
            for(int i=0; i<tasks.size(); i++){
                mGroupTaskMgr.removeTask(tasks.get(i).mAutoId);//删除任务组
            }
            break;
        }
        case AppMessage.MSG_DOWNLOAD_REPORTTASK: {
            DownloadDBTask task = (DownloadDBTask)_event.mMsgData;
            mRestoreMgr.addRestore(task);
            break;
        }
        case AppMessage.MSG_DOWNLOAD_REQ_RESTARTTASK: {
            DownloadDatasBase.TaskShowUIInfo task = (DownloadDatasBase.TaskShowUIInfo)_event.mMsgData;
            mRestartMgr.addRestartInfo(task);
            break;
        }
        // Null entries in the list are skipped. Each remaining task is queued separately with the
        // restart manager.
        case AppMessage.MSG_DOWNLOAD_REQ_ALLSTART: {
            ArrayList<DownloadDatasBase.TaskShowUIInfo> tasks = (ArrayList<DownloadDatasBase.TaskShowUIInfo>)_event.mMsgData;
            for(int i=0; i<tasks.size(); i++){
                DownloadDatasBase.TaskShowUIInfo info = tasks.get(i);
                if(info != null){
                    mRestartMgr.addRestartInfo(info);
                }
            }
            break;
        }
        // Control code 1 pauses the running thread by task id. Removing the auto id from the
        // control manager keeps the task from being scheduled again.
        case AppMessage.MSG_DOWNLOAD_REQ_PAUSETASK: {
            DownloadDatasBase.TaskShowUIInfo task = (DownloadDatasBase.TaskShowUIInfo)_event.mMsgData;
            mTaskMgr.addTaskRawControl(task.mStatus.mTaskId/*task id*/, 1);
            mCtrlMgr.remove(task.mStatus.mAutoId/*auto id*/);
            break;
        }
        // The control manager's raw and running lists are emptied first, so nothing is rescheduled
        // while pauses go out. Only tasks with a positive task id get the pause control. The
        // refreshed waiting list is posted at the end.
        case AppMessage.MSG_DOWNLOAD_REQ_ALLPAUSE: {
            mCtrlMgr.removeAllRawTask();
            mCtrlMgr.removeAllRunning();
            ArrayList<DownloadDatasBase.TaskShowUIInfo> tasks = (ArrayList<DownloadDatasBase.TaskShowUIInfo>)_event.mMsgData;
            for (int i = 0; i < tasks.size(); i++) {
                DownloadDatasBase.TaskShowUIInfo task = tasks.get(i);
                if(task.mStatus.mTaskId > 0){
                    mTaskMgr.addTaskRawControl(task.mStatus.mTaskId/*task id*/, 1);
                }
            }
            mCtrlMgr.postWaittingTaskList();
            break;
        }
        case AppMessage.MSG_DOWNLOAD_REQ_WAITINGTASKLIST: {
            mCtrlMgr.postWaittingTaskList();
            break;
        }
        case AppMessage.MSG_DOWNLOAD_REQ_ALL_STARTDOWNLOAD:
            mDBMgr.loadNotCompletedTaskFromDBInThread();
            break;
        case AppMessage.MSG_DOWNLOAD_REQ_RESTOREFROMDB:
            mDBMgr.loadTaskFromDBInThread();
            break;
        case AppMessage.MSG_DOWNLOAD_REQ_PLAY: {
            long query_auto_id = (Long)_event.mMsgData;
            DownloadDBTask dbTask = mDBMgr.findTask(query_auto_id);
            break;
        }
        // Stops a task only if its cook exists and the database record is in play mode (1). The
        // cook's mode is synced from the record on the way. The stop passes the auto id to
        // addTaskRawControl with code 1, then releases the play task id.
        case AppMessage.MSG_DOWNLOAD_REQ_STOPPLAY: {
            long autoid = (Long)_event.mMsgData;
            com.quamevan.player.common.download.DownloadManagerBase.TaskCook cook = mTaskMgr.findTaskCook(autoid);
            boolean bFindOut = false;
            if(cook != null){
                //确保是播放任务再进行操作
                DownloadDBTask dbtask = mDBMgr.findTask(cook.mAutoId);
                if(dbtask != null){
                    cook.mTaskMode = dbtask.mTaskBase.mTaskMode;
                    if(dbtask.mTaskBase.mTaskMode == 1){
                        bFindOut =true;
                    }
                }
            }
            if(bFindOut){
                LogUtil.d("stopPlay:recv MSG_DOWNLOAD_REQ_STOPPLAY event");
                mTaskMgr.addTaskRawControl(autoid/*auto id*/, 1);
                mTaskMgr.releasePlayTaskId();
            }
            break;
        }
        // Republishes a completed database task to the UI as a finished entry, then refreshes the
        // download count on a background thread.
        case AppMessage.MSG_DOWNLOAD_REPORT_DONE_TASK: {
            DownloadDBTask task = (DownloadDBTask)_event.mMsgData;
            DownloadDatasBase.TaskShowUIInfoBase showUIInfoBase = DownloadUtils.DBTask2ShowInfoBase(task, true);
            if(showUIInfoBase instanceof DownloadDatasBase.TaskShowUIInfo) {
                DownloadDatasBase.TaskShowUIInfo uiInfo = (DownloadDatasBase.TaskShowUIInfo)showUIInfoBase;
                uiInfo.mStatus.mTaskStatus = 2;
            }
            DownloadTaskEvent e2 = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_NEWTASK, showUIInfoBase);
            EventBus.getDefault().post(e2);
            mDBMgr.postDownloadCountInThread();
            break;
        }
        case AppMessage.MSG_DOWNLOAD_REQ_NEWTASK: {
            // Held while handing the request to the storage manager's space check. The finally
            // block releases the lock even if the cast or the call throws.
            mLockStopAllPlay.lock();
            try{
                DownloadTaskBase task = (DownloadTaskBase) _event.mMsgData;
                mStorageMgr.addDownload(task);//存储空间检测
                LogUtil.d("onDownloadEvent","MSG_DOWNLOAD_REQ_NEWTASK->Url = ", task.mDownloadUrl);
            }
            finally {
                mLockStopAllPlay.unlock();
            }

            break;
        }
        case AppMessage.MSG_DOWNLOAD_REPORT_STARTTASK:{
            DownloadDBTask task = (DownloadDBTask) _event.mMsgData;
            if(task != null){
                mCtrlMgr.addDBTask(task);
            }
            break;
        }
        case AppMessage.MSG_DOWNLOAD_REQ_COUNT:{
            mDBMgr.postDownloadCountInThread();
            break;
        }
        case AppMessage.MSG_DOWNLOAD_RESETSAVEPATH: {
            setSavePath((String)_event.mMsgData);
            break;
        }
        // Only error code 9000 leads to recording the feedback. It goes to the database for normal
        // tasks, to the group manager for modes 2 and 9, and for play tasks it is also registered
        // with the file manager, whose task id becomes the current play id. Any other code drops
        // the task from the waiting list.
        case AppMessage.MSG_DOWNLOAD_REPORT_NEWTASK: {
            TaskCookFeedback feedback = ((TaskCookFeedback)_event.mMsgData);
            if(feedback.nErrorCode == 9000){
                if(feedback.mTaskMode == 0){
                    mDBMgr.UpdateTaskFeedback(feedback);/*db*/
                }
                else if(feedback.mTaskMode == 9 || feedback.mTaskMode == 2){
                    mGroupTaskMgr.UpdateTaskFeedback(feedback);/*group*/
                }
                else if(feedback.mTaskMode == 1){
                    mDBMgr.UpdateTaskFeedback(feedback);/*db*/
                    mFileMgr.addPlayFile(feedback);/*file*/
                    mTaskMgr.setPlayTaskId(feedback.nTaskId);
                }
            }
            else{
                mCtrlMgr.remove(feedback.mAutoId);//从等待列表中删除
            }
            break;
        }
        case AppMessage.MSG_DOWNLOAD_GROUP_DONE: {
            TaskStatus task = (TaskStatus) _event.mMsgData;
            break;
        }
        //网络连接变化
        case AppMessage.MSG_DOWNLOAD_NETWORK_CHANGED:{
            NetworkInfo info = ((NetworkInfo)_event.mMsgData);
            if(info != null){
                boolean allowDownload = true;
                // Downloading is allowed on Wi-Fi, or on another network type only when the stored
                // cache setting permits non-Wi-Fi use.
                if(info.getType() != ConnectivityManager.TYPE_WIFI && !CacheSettingUtil.getAllowNonWifiInSP(mContext)){
                    allowDownload = false;
                }
                mTaskMgr.setNetworkAllowed(allowDownload);
            }
            break;
        }
        //停止全部正在播放的任务
        case AppMessage.MSG_DOWNLOAD_STOP_ALLPLAY_TASK:{
            if(UtilBase.isDebug())
                LogUtil.d("收到退出播放消息(" + System.currentTimeMillis() + ")!");
            LogUtil.d("stopPlay:recv MSG_DOWNLOAD_STOP_ALLPLAY_TASK event");
            // The TV path stops play tasks without taking mLockStopAllPlay. The other path holds
            // it, so a new-task request cannot be queued between stopping play and deleting the
            // finished play tasks.
            if(UtilBase.isTVPackage())
            {
                LogUtil.d("stopPlay:start stopAllPlayTask4TV");
                mTaskMgr.stopAllPlayTask4TV();
                LogUtil.d("stopPlay:stopAllPlayTask4TV okay");
                DeletePlaySuccessedTask();
                LogUtil.d("stopPlay:DeletePlaySuccessedTask okay");
            }
            else
            {
                mLockStopAllPlay.lock();
                try{
                    mTaskMgr.stopAllPlayTask();
                    DeletePlaySuccessedTask();
                }
                finally {
                    mLockStopAllPlay.unlock();
                }
            }
            LogUtil.d("stopPlay:done MSG_DOWNLOAD_STOP_ALLPLAY_TASK event");
            break;
        }
        //正在播放的电影
        case AppMessage.MSG_DOWNLOAD_REP_STARTPLAYING:{
            PlayingFilmInfo info = (PlayingFilmInfo)_event.mMsgData;
            if(info != null){
                PlayingFilmUtil.setPlaying(info);
            }
            break;
        }
        case AppMessage.MSG_DOWNLOAD_REP_STOPPLAY:{
            PlayingFilmUtil.clearPlaying();
            break;
        }
        default:
            break;
        }
    }

    /**
     * Handler for the play-history band. Loads and deletes of lists run on background threads
     * through the history manager. The delete-all and delete-by-film-id cases post the manager's
     * result back as a DONE event.
     */
    public void onPlayHistoryEvent(DownloadTaskEvent _event)
    {
        switch (_event.mMsgType) {
        case AppMessage.MSG_PLAYHISTORY_REQ_LOADROMDB: {
            mPlayHistoryDBMgr.restoreInThread();
            break;
        }
        case AppMessage.MSG_PLAYHISTORY_NEWITEM: {
            PlayHistoryBase history = (PlayHistoryBase) _event.mMsgData;
            mPlayHistoryDBMgr.saveNewHistory(history);
            break;
        }
        case AppMessage.MSG_PLAYHISTORY_DELITEM: {
            long autoId = (Long) _event.mMsgData;
            mPlayHistoryDBMgr.deleteHistory(autoId);
            break;
        }
        case AppMessage.MSG_PLAYHISTORY_UPDATEITEM: {
            PlayHistoryDBManager.PlayHistoryStatus ss = (PlayHistoryDBManager.PlayHistoryStatus) _event.mMsgData;
            mPlayHistoryDBMgr.updateStatus(ss.mAutoId, ss.mPlaySeconds);
            break;
        }
        case AppMessage.MSG_PLAYHISTORY_DELETE: {
            ArrayList<DownloadDatasBase.TaskRequestDelete> list = (ArrayList<DownloadDatasBase.TaskRequestDelete>) _event.mMsgData;
            mPlayHistoryDBMgr.deleteHistoryInThread(list);
            break;
        }
        case AppMessage.MSG_PLAYHISTORY_DELETE_ALL: {
            postEvent(AppMessage.MSG_PLAYHISTORY_DELITEM_ALL_DONE, mPlayHistoryDBMgr.deleteAllHistory());
            break;
        }
        case AppMessage.MSG_PLAYHISTORY_DELITEMBYFILMID: {
            String film_id = (String) _event.mMsgData;
            // A null or empty film id is ignored, and no DONE event is posted.
            if(film_id != null && film_id.length() > 0){
                postEvent(AppMessage.MSG_PLAYHISTORY_DELITEM_DONE, mPlayHistoryDBMgr.deleteHistoryByFilmId(film_id));
            }
            break;
        }
        case AppMessage.MSG_PLAYHISTORY_REQ_RECENTLY: {
            PlayHistoryDB retData = mPlayHistoryDBMgr.getRecentlyPlayHistory();
            DownloadTaskEvent evt = new DownloadTaskEvent(AppMessage.MSG_PLAYHISTORY_RES_RECENTLY, retData);
            EventBus.getDefault().post(evt);//send
            break;
        }
        case AppMessage.MSG_PLAYHISTORY_REQ_TV_LOADFROMDB:{
            mPlayHistoryDBMgr.restoreTVInThread();
            break;
        }
        case AppMessage.MSG_PLAYHISTORY_UPDATESECONDS:{
            PlayHistoryBase.PlayHisSecondsUpdate data = (PlayHistoryBase.PlayHisSecondsUpdate)_event.mMsgData;
            if(data != null){
                mPlayHistoryDBMgr.updatePlayHisSeconds(data);
            }
            break;
        }

        default:
            break;
        }
    }

    /**
     * Handler for the favorites band. MSG_FAVORITE_DELITEM_BYFILMID takes a MyFavoriteBase and
     * posts nothing back, while MSG_FAVORITE_DELITEMBYFILMID takes a String, ignores null or empty
     * ids, and posts the result.
     */
    public void onMyFavoriteEvent(DownloadTaskEvent _event)
    {
        switch (_event.mMsgType) {
            case AppMessage.MSG_FAVORITE_REQ_LOADROMDB: {
                mMyFavoriteDBMgr.restoreInThread();
                break;
            }
            case AppMessage.MSG_FAVORITE_NEWITEM: {
                MyFavoriteBase info = (MyFavoriteBase) _event.mMsgData;
                mMyFavoriteDBMgr.saveNewFavorite(info);
                break;
            }
            case AppMessage.MSG_FAVORITE_DELITEM: {
                long autoId = (Long) _event.mMsgData;
                mMyFavoriteDBMgr.deleteFavorite(autoId);
                break;
            }
            case AppMessage.MSG_FAVORITE_DELETE: {
                ArrayList<DownloadDatasBase.TaskRequestDelete> list = (ArrayList<DownloadDatasBase.TaskRequestDelete>) _event.mMsgData;
                mMyFavoriteDBMgr.deleteFavoriteInThread(list);
                break;
            }
            case AppMessage.MSG_FAVORITE_DELITEM_BYFILMID: {
                MyFavoriteBase info = (MyFavoriteBase) _event.mMsgData;
                mMyFavoriteDBMgr.deleteFavoriteFilm(info.mFilmId);
                break;
            }
            case AppMessage.MSG_FAVORITE_REQ_TV_LOADFROMDB: {
                mMyFavoriteDBMgr.restoreTVInThread();
                break;
            }
            case AppMessage.MSG_FAVORITE_DELETE_ALL: {
                postEvent(AppMessage.MSG_FAVORITE_DELITEM_ALL_DONE, mMyFavoriteDBMgr.deleteAllFavorite());
                break;
            }
            case AppMessage.MSG_FAVORITE_DELITEMBYFILMID: {
                String film_id = (String) _event.mMsgData;
                if(film_id != null && film_id.length() > 0){
                    postEvent(AppMessage.MSG_FAVORITE_DELITEM_DONE, mMyFavoriteDBMgr.deleteFavoriteFilm(film_id));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 清理缓存
     */
    public void onClearCache(DownloadTaskEvent _event)
    {
        // Only MSG_CLEARCACHE_REQALL is handled: it loads play tasks from the database on a
        // background thread.
        switch (_event.mMsgType) {
            case AppMessage.MSG_CLEARCACHE_REQALL: {
                mDBMgr.loadPlayFromDBInThread();
                break;
            }
            default:
                break;
        }
    }

    /**
     * App消息处理
     */
    public void onAppMsg(DownloadTaskEvent _event)
    {
        // App-level requests. Answers to count requests are posted through postEvent, and a space
        // check runs on a new thread each time it is requested.
        switch (_event.mMsgType) {
            case AppMessage.MSG_APP_MAINLOADED:
            case AppMessage.MSG_APP_REQCHECKSPACE: {
                // Each request starts its own thread, so the disk query does not block the event
                // sender. Only a free size below the checker's minimum produces a
                // MSG_APP_NOTENGOUGHSPACE event, carrying the free size plus the sizes filled in
                // by getPlayCache.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (this) {
                            long freeSize = mSpaceChecker.getFreeSpaceSize();
                            if (freeSize < mSpaceChecker.getMinSpaceSize()) {
                                DownloadDBManager.CacheFileSize sizes = new DownloadDBManager.CacheFileSize();
                                sizes.mFreeSize = freeSize;
                                ArrayList<String> extraSpaceNeededFileName = new ArrayList<String>();
                                DownloadDBManager.getPlayCache(mContext, sizes, extraSpaceNeededFileName);
                                DownloadTaskEvent event = new DownloadTaskEvent(AppMessage.MSG_APP_NOTENGOUGHSPACE, sizes);
                                EventBus.getDefault().post(event);
                            }
                        }
                    }
                }).start();
                break;
            }
            case AppMessage.MSG_APP_REQHOTKEYWORDS: {
                int count = (Integer) _event.mMsgData;
                mHotKeywordsMgr.onReqKeywords(count);
                //生产热词
                break;
            }
            case AppMessage.MSG_APP_REQ_DOWNLOADING_TASKCOUNT:{
                postEvent(AppMessage.MSG_APP_RES_DOWNLOADING_TASKCOUNT, getRunningTaskCount());
                break;
            }
            case AppMessage.MSG_APP_REQ_NOTCOMPLETE_TASKCOUNT: {
                postEvent(AppMessage.MSG_APP_RES_NOTCOMPLETE_TASKCOUNT, getNotCompletedTaskCount());
                break;
            }
        }
    }

    /**
     * Thread band: MSG_DOWNLOAD_THREAD_ADDCTRL adds a database task to the control manager. Unlike
     * MSG_DOWNLOAD_REPORT_STARTTASK, it has no null check before doing so.
     */
    public void onDownloadThreadEvent(DownloadTaskEvent _event) {
        switch (_event.mMsgType) {
            case AppMessage.MSG_DOWNLOAD_THREAD_ADDCTRL: {
                DownloadDBTask task = (DownloadDBTask)_event.mMsgData;
                mCtrlMgr.addDBTask(task);
                break;
            }
        }
    }

    /**
     * Counts tasks in the live task manager, not database rows. This differs from
     * getNotCompletedTaskCount, which queries the database.
     */
    public long getRunningTaskCount(){
        return mTaskMgr.getDownloadTaskCount();
    }

    public long getNotCompletedTaskCount(){
        return mDBMgr.getNotCompletedDownloadCount();
    }

    /**
     * Wraps any payload in a DownloadTaskEvent and posts it on the default EventBus. Subscribers
     * receive it through the same dispatch as other messages.
     */
    public void postEvent(int _msgType, Object _obj){
        DownloadTaskEvent event = new DownloadTaskEvent(_msgType, _obj);
        EventBus.getDefault().post(event);//send
    }

    //删除已经停止播放的任务
    public void DeletePlaySuccessedTask()
    {
        // The count is read once before the loop. Null entries are skipped, and only tasks whose
        // database record is still in play mode get their play-file entry, local file and database
        // row removed. The list is cleared afterwards in every case, so entries not matched here
        // are dropped too.
        int nSize = mSuccessMgr.getCount();
        if(nSize > 0){
            for(int i=0; i<nSize; i++){
                TaskStatus status = mSuccessMgr.getData(i);
                if(status == null){
                    continue;
                }

                LogUtil.d("stopPlay->DeletePlaySuccessedTask: start file , taskId=", status.mTaskId);
                DownloadDBTask dbtask = mDBMgr.findTask(status.mAutoId);
                if(dbtask != null && dbtask.mTaskBase.mTaskMode == 1){
                    mFileMgr.deletePlayFile(status.mTaskId/*task id*/);
                    mFileMgr.delFile(dbtask.mTaskBase.mLocalUrl);/*删除相应的文件*/
                    mDBMgr.deletePlayTask2DB(status.mAutoId/*auto id*/);/*db*/
                }
            }
        }
        mSuccessMgr.clear();
    }
}
