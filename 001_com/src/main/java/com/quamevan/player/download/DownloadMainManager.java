/*
 * Coordinates downloads, play history, favorites, cache checks and keyword requests by dispatching
 * numbered DownloadTaskEvent messages from onEvent to handlers chosen by number range. New
 * download requests, database restores and restart requests go into three lock-guarded queues.
 * Three HandlerThread workers started by the constructor drain those queues: they resolve unknown
 * task modes by parsing web pages, save tasks to the database, register segmented tasks with the
 * group manager and hand raw tasks to the task manager. Status updates that come back through
 * onDownloadEvent advance segmented tasks one segment at a time, save progress and post UI events
 * on the EventBus. The static save path is shared by every instance and by the static conversion
 * helpers.
 */
package com.quamevan.player.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.util.Log;

import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.VideoUtil;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.download.DownloadDBTask;
import com.quamevan.player.common.download.DownloadGroupTask;
import com.quamevan.player.common.download.DownloadManagerBase;
import com.quamevan.player.common.download.DownloadManagerXL;
import com.quamevan.player.common.download.DownloadSpaceChecker;
import com.quamevan.player.common.download.DownloadTaskBase;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.download.TaskCookFeedback;
import com.quamevan.player.common.download.TaskStatus;
import com.quamevan.player.common.download.TimerHandler;
import com.quamevan.player.common.plugins.PluginMidWareManager;
import com.quamevan.player.paly.download_base.DownloadDBManager;
import com.quamevan.player.paly.download_base.DownloadDatasBase;
import com.quamevan.player.paly.download_base.PlayHistoryBase;
import com.quamevan.player.paly.download_base.PlayHistoryDBManager;
import com.altevia.player.db.user.bean.DownloadHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;

/**
 * Apart from the save path, all queues, locks and managers belong to the instance, and the
 * anonymous worker callbacks reach them through the enclosing instance.
 */
public class DownloadMainManager  {

    private  Context  mContext;


    /**
     * Static, so the constructor, setSavePath and event 1015 all overwrite the one value read by
     * getSaveFolder, TaskShow2RawTask and DBTask2DownloadTask. A second instance changes the path
     * for the first.
     */
    private  static  String    mSavePath ;

    /**
     * Pending new-task requests from addDownload, drained by the raw-task worker. It is read and
     * written only while mLockRawTask is held.
     */
    private  Queue<DownloadTaskBase>                mNewRawTaskList  = new LinkedList<>();
    /**
     * Database tasks queued by event 1005 for the restore worker, guarded by mLockRestore.
     */
    private  Queue<DownloadDBTask>                  mRestoreDBList  = new LinkedList<>();
    private  DownloadDBManager         mDBMgr;
    public   DownloadTaskEvent  mCurEvent;
    /**
     * Holds segmented tasks by index. Callers treat a negative index from findTask or addTask as
     * absent before calling getTask.
     */
    private DownloadGroupTaskManager mGroupTaskMgr;
    /**
     * Remembers the tasks that event 1009 sent for deletion, so the later status-4 update for the
     * same task id can remove their files.
     */
    private DownloadRawDelTask      mDelRawTaskMgr = new DownloadRawDelTask();
    private  DownloadTaskManager mTaskMgr;
    private  DownloadFileManager mFileMgr;
    private  PlayHistoryDBManager mPlayHistoryDBMgr;
    private MyFavoriteDBManager mMyFavoriteDBMgr;
    private HotKeywordsManager mHotKeywordsMgr;
    /**
     * Compares free storage against a minimum when app message 1401 or 1403 arrives.
     */
    private DownloadSpaceChecker mSpaceChecker;
    /**
     * Restart queue filled by addRestartInfo from events 1012 and 1022 and from onTaskDone.
     * Entries are kept unique by initial URL and guarded by mLockRestart.
     */
    private Queue<DownloadDatasBase.TaskShowUIInfo> mRestarList
            = new LinkedList<>() ;

    protected boolean bRestartedTask = true;

    /**
     * Keeps the raw-task worker from being started twice. It is read and written under this
     * instance's monitor.
     */
    private boolean mRunning = false;

    /**
     * Builds every manager before starting the three workers, because the worker callbacks use
     * mTaskMgr, mDBMgr and mGroupTaskMgr. The savePath argument replaces the static path for all
     * instances.
     */
    public  DownloadMainManager(Context context , String savePath ,String  tempPath)  {
        this.mContext = context;
        this.mSavePath = savePath;
        mDBMgr = new DownloadDBManager(mContext );
        mTaskMgr = new DownloadTaskManager(mContext, mSavePath, tempPath);
        // Init runs before the workers start, because the restart and raw-task workers call
        // isAllowDownload on this manager.
        mTaskMgr.Init();
        mFileMgr = new DownloadFileManager();
        mPlayHistoryDBMgr = new PlayHistoryDBManager(mContext);
        mGroupTaskMgr = new DownloadGroupTaskManager();
        mSpaceChecker = new DownloadSpaceChecker(context);
        mMyFavoriteDBMgr = new MyFavoriteDBManager(mContext);
        mHotKeywordsMgr = new HotKeywordsManager(context);
        // Each of these calls starts its own HandlerThread and schedules its callback through
        // TimerHandler with a delay argument of 100.
        DoRawTaskInThread();
        DoRestartTaskInThread();
        DoRestoreTaskInThread();
    }


    @Override
    protected void finalize() throws Throwable {

        super.finalize();
        try {
            setRunningState(false);
            if (mTaskMgr!=null)  {
               mTaskMgr.setRunningState(false);
               mTaskMgr.unInit();
            }

        } catch ( NullPointerException e)  {
            LogUtil.i(e.getMessage());

        }
    }

    /**
     * Maps a download-engine error code to a localized message by scanning nCodes and taking the
     * resource at the same index in nStrIDs. Example: 9110 sits at index 6, so the result is
     * ERROR_DISK_FULL, and 111085 at index 19 maps to that same string. An unknown code gives
     * ERROR_UNDEFINE formatted with the code.
     */
    public  static  String  getTaskError(Context context ,int  nErrorCode ) {

        // Parallel to nStrIDs. Both arrays must keep the same length and order, because a code's
        // position selects its message.
        int[] nCodes =  {
                9301
                ,111128
                ,111140
                ,9125
                ,111142
                ,111086
                ,9110
                ,111047
                ,111139
                ,111083
                ,9122
                ,9302
                ,111143
                ,111154
                ,111174
                ,111127
                ,9111
                ,111151
                ,116001
                ,111085
                ,111176
                ,114101
                ,111136
                ,114004
                ,114010
        };
        int[]  nStrIDs =  {
            R.string.ERROR_NO_ENOUGH_BUFFER
                ,R.string.ERROR_OPEN_FILE_ERR
                ,R.string.ERROR_OPEN_OLD_FILE_FAIL
                ,R.string.ERROR_FILE_NAME_TOO_LONG
                ,R.string.ERROR_FILE_SIZE_TOO_SMALL
                ,R.string.ERROR_FILE_TOO_BIG
                ,R.string.ERROR_DISK_FULL
                ,R.string.ERROR_URL_IS_TOO_LONG
                ,R.string.ERROR_CREATE_FILE_FAIL
                ,R.string.ERROR_BAD_DIR_PATH
                ,R.string.ERROR_ADD_RESOURCE_ERROR
                ,R.string.ERROR_TORRENT_PARSE_ERROR
                ,R.string.ERROR_FILE_NOT_EXIST
                ,R.string.ERROR_RESOURCE_MASK
                ,R.string.ERROR_NET_UNKNOW
                ,R.string.ERROR_WRITE_FILE
                ,R.string.ERROR_TOO_MUCH_TASK
                ,R.string.ERROR_VIOLATION_CONTENT
                ,R.string.ERROR_MAGNET_PARSE
                ,R.string.ERROR_DISK_FULL
                ,R.string.ERROR_LONG_TIME_NO_RECV_DATA
                ,R.string.ERROR_EMULE_NO_RECORD
                ,R.string.ERROR_NO_DATA_PIPE
                ,R.string.ERROR_QUERY_BT_HUB_FAILED
                ,R.string.ERROR_FAILURE_THEONLY_SUBTASK_FAILED
        };
        int    nStrID = -1;
        // If an edit leaves the two arrays with different lengths, the lookup is skipped and every
        // code falls back to the undefined message.
        if (nCodes.length == nStrIDs.length)  {
            for ( int i = 0 ; i < nCodes.length ; i++ )  {
                if (nCodes[i]== nErrorCode) {
                    nStrID= nStrIDs[i];
                    break;
                }
            }
        }
        // -1 means no match. ERROR_UNDEFINE is then used as a format string with the numeric code
        // as its argument.
        if (nStrID == -1)
            return   String.format(context.getString(R.string .ERROR_UNDEFINE ),nErrorCode);
        else   return  context.getString(nStrID);
    }
    static public String getSavePath() {
        return mSavePath;
    }
    static public  void  setSavePath(String savePath) {
         mSavePath = savePath;
    }
    /**
     * The setter and isRunning both synchronize on the instance, so a flag written on one thread
     * is seen by DoRawTaskInThread on another.
     */
    public   void  setRunningState(boolean bRunning) {
        synchronized (DownloadMainManager.this) {
            mRunning = bRunning;
        }
    }
    public  boolean  isRunning() {
        synchronized (DownloadMainManager.this) {
            return mRunning;
        }
    }
    /**
     * Flattens a database task into the UI record that is posted with event 1002. info.mStatus is
     * a new TaskStatus filled by copyValues, so the edits that the restore worker and
     * onDownloadEvent make to it change this object, not the task's own status field. mSubGroupId
     * is not set here.
     */
    static  public DownloadDatasBase.TaskShowUIInfo   DBTask2ShowInfo(DownloadDBTask task ) {
        DownloadDatasBase.TaskShowUIInfo  info = new DownloadDatasBase.TaskShowUIInfo();
        info.mStatus =new TaskStatus();
        info.mStatus.copyValues(task.mTaskBase.mStatus);
        info.mInitUrl= task.mTaskBase.mInitUrl;
        info.mDownloadUrl = task.mTaskBase.mDownloadUrl;
        info.mFilm_stage_name = task.mTaskBase.mFilm_stage_name;
        info.mImgPath         = task.mTaskBase.mImgPath;
        info.mName            = task.mTaskBase.mName;
        info.mSource = task.mTaskBase.mSource;
        info.mAutoId = task.mAutoId;
        info.mLocalUrl = task.mTaskBase.mLocalUrl;
        info.mTaskMode =  task.mTaskBase.mTaskMode;
        info.mFilmAutoId =  task.mTaskBase.mFilm_auto_id;
        info.mStageId = task.mTaskBase.mFilm_stage_auto_id;
        info.mIsPlayed = task.mIsPlayed;
        info.mFilm_stage_index = task.mTaskBase.mFilm_stage_index;
        return  info;
    }
    /**
     * Builds an engine raw task from UI info. If mLocalUrl names an existing file, create mode 1
     * reuses that file's directory and name. Otherwise create mode 0 targets the shared save path
     * and no file name is set. info.mSource must be non-null because equals is called on it.
     */
    static public  DownloadManagerXL.DownloadRawTask
               TaskShow2RawTask(DownloadDatasBase.TaskShowUIInfo  info)  {
        DownloadManagerXL.DownloadRawTask  task = new DownloadManagerXL.DownloadRawTask();
        task.mStrUrl = info.mDownloadUrl;
        task.mAutoID = info.mAutoId;
        task.mInitUrl = info.mInitUrl;
        String   localPath =  info.mLocalUrl;
        boolean  bExists = false;
        if (localPath!=null &&  FileUtils.fileIsExists(localPath))  {
            bExists = true;
        }
        if (bExists) {
            task.mCreateMode = 1;
            task.mSavePath = FileUtils.getParentPath(localPath);
            task.mFileName = FileUtils.getFileName(localPath);
        }  else {
            task.mCreateMode = 0;
            task.mSavePath = DownloadMainManager.getSavePath();
        }
        task.mTaskMode = info.mTaskMode;
        task.mSubGroupID = info.mSubGroupId;
        //处理哔哩哔哩请求头
        if(info.mSource.equals(VideoUtil.SOURCE_BILIBILI)){
            task.mHttpHeaders = PluginMidWareManager .Companion.getPlayHeaderMap("headers",info.mSource);
        }
        return   task;
    }
    /**
     * Chooses a task's folder: the parent directory of localUrl when that file exists, otherwise a
     * folder under the save path named from the film name, the stage name and the MD5 of initUrl.
     * Example: film Show with stage E01 gives __ShowE01__ followed by the MD5 and __. A null stage
     * adds nothing, while a null film name is concatenated as the text null.
     */
    public  static  String    getSaveFolder(String localUrl  , String initUrl , String filmStageName , String filmName) {
        String  folder;
        if (localUrl!=null &&  FileUtils.fileIsExists(localUrl))  {
            folder = FileUtils.getParentPath(localUrl);
        }  else  {
            String folder_name  = "__"+filmName +(filmStageName==null?"":filmStageName) +"__" +
                    FileFunction.MD5String(initUrl) +"__";
            File file = new File(getSavePath(), folder_name);
            folder = file.getAbsolutePath();
        }
        return   folder;
    }
    /**
     * Instance shortcut used by the workers and by onTaskDone. It reads the static path, so it
     * follows any change to the save path.
     */
    public    String getSaveFolder(DownloadTaskBase taskBase)  {
        return   getSaveFolder(taskBase.mLocalUrl ,  taskBase.mInitUrl ,
                taskBase.mFilm_stage_name , taskBase.mName );
    }
    /**
     * Copies the task's initial URL and mode into a new feedback record together with the given
     * error code.
     */
    protected TaskCookFeedback DownloadTask2TaskCookFeedback( DownloadTaskBase  base
            , int   nErrorCode  )    {
        TaskCookFeedback  feedback = new TaskCookFeedback();
        feedback.mInitUrl = base.mInitUrl;
        feedback.mTaskMode = base.mTaskMode;
        feedback.nErrorCode = nErrorCode;
        return  feedback;
    }
    // 2: M3U8 segmented download, 9: mode unknown
    protected  int   parseMode(DownloadTaskBase    base )   {
        int    nTaskMode;
        String downUrl   = parseMode(base.mInitUrl , base.mSource);
        if (!downUrl.isEmpty()) {
            nTaskMode = 2;
            base.mDownloadUrl = downUrl;
        }  else   {
            nTaskMode = 9;
        }
        return   nTaskMode;
    }
    /**
     * Same resolution for a restart entry. The restart worker relies on the URL being in
     * info.mDownloadUrl before it registers the group task.
     */
    protected  int   parseMode(DownloadDatasBase.TaskShowUIInfo    base )   {
        int    nTaskMode;
        String downUrl   = parseMode(base.mInitUrl , base.mSource);
        if (!downUrl.isEmpty()) {
            nTaskMode = 2;
            base.mDownloadUrl = downUrl;
        }  else   {
            nTaskMode = 9;
        }
        return   nTaskMode;
    }
    /**
     * Returns the second element of the pair from VideoUtil.parserWebPage, or an empty string when
     * that call returns null. The two overloads above treat the empty string as mode 9.
     */
    protected  String  parseMode(String  src , String  source)   {
        String  mDownloadUrl  =   "";
        Pair<String  , String>  result =  VideoUtil.parserWebPage(src , source );
        if  (result!=null) {
            mDownloadUrl   = result.getSecond();
        }
        return   mDownloadUrl;
    }

    /**
     * Applies the same file-existence rule as TaskShow2RawTask, but reads a database task. It
     * copies no sub-group id, so segmented callers follow it with updateGroupRawTask.
     */
    static  public  DownloadManagerXL.DownloadRawTask
                    DBTask2DownloadTask( DownloadDBTask  task) {
        DownloadManagerXL.DownloadRawTask  rawTask = new DownloadManagerXL.DownloadRawTask();
        rawTask.mStrUrl = task.mTaskBase.mDownloadUrl;
        rawTask.mInitUrl = task.mTaskBase.mInitUrl;
        rawTask.mAutoID = task.mAutoId;
        String   localUrl = task.mTaskBase.mLocalUrl;
        boolean  bExists = false;
        if (localUrl!=null &&  FileUtils.fileIsExists(localUrl))  {
            bExists = true;
        }
        if (bExists) {
            rawTask.mCreateMode = 1;
            rawTask.mSavePath = FileUtils.getParentPath(localUrl);
            rawTask.mFileName = FileUtils.getFileName(localUrl);
        }  else {
            rawTask.mCreateMode = 0;
            rawTask.mSavePath = DownloadMainManager.getSavePath();
        }
        rawTask.mTaskMode = task.mTaskBase.mTaskMode;
        //处理哔哩哔哩请求头
        if(task.mTaskBase.mSource.equals(VideoUtil.SOURCE_BILIBILI)){
            rawTask.mHttpHeaders = PluginMidWareManager .Companion.getPlayHeaderMap("headers",task.mTaskBase. mSource);
        }
        return   rawTask;
    }
    /**
     * Current time in milliseconds; two calls within the same millisecond return the same id.
     */
    public long  generateAutoId()   {
        return System.currentTimeMillis();
    }

    /**
     * Each lock guards one queue or step. The locks cover the restart queue, the restore queue,
     * the new-task queue and onTaskDone. The last one keeps queuing a new request (event 1014) and
     * stopping all play tasks (event 1041) from running at the same time.
     */
    protected Lock                 mLockRestart  = new ReentrantLock();
    protected Lock                 mLockRestore  = new ReentrantLock();
    protected Lock                 mLockRawTask =new   ReentrantLock();
    protected Lock                 mLockNextTask = new  ReentrantLock();
    protected Lock                 mLockStopAllPlay = new ReentrantLock();
    /**
     * Scans the restart queue in order for an entry with the same initial URL. Any exception
     * during the scan is swallowed and the result found so far is returned, so a queued entry with
     * a null URL counts as not found.
     */
    public  boolean   finRestartInfo(DownloadDatasBase.TaskShowUIInfo  info)   {
        boolean   bResult =   false;
        mLockRestart.lock();
        try {
            Iterator<DownloadDatasBase.TaskShowUIInfo> iter = mRestarList.iterator();
            while (iter.hasNext()) {
                DownloadDatasBase.TaskShowUIInfo  task =  iter.next();
                if (task.mInitUrl.equals(info.mInitUrl)){
                    bResult   = true;
                    break;
                }
            }
        }  catch (Throwable e) {
        }  finally {
            mLockRestart.unlock();
        }
        return  bResult;
    }
    /**
     * Entries whose initial URL is already queued are skipped. The lookup and the insert each take
     * the lock on their own.
     */
    public  void  addRestartInfo(DownloadDatasBase.TaskShowUIInfo   info) {
        if (!finRestartInfo(info))  {
            mLockRestart.lock();
            try {
                mRestarList.add(info);
            }  finally {
                mLockRestart.unlock();
            }
        }
    }
    /**
     * Queue size read under the restart lock; 0 if reading it throws.
     */
    public long  getRestartCount()   {
        long  nResult  = 0;
        mLockRestart.lock();
        try {
            nResult  = mRestarList.size();
        }  catch (Throwable e) {
            return 0L;
        }  finally {
            mLockRestart.unlock();
        }
        return nResult;
    }
    /**
     * Removes and returns the head of the restart queue. It returns null when the queue is empty,
     * and the restart worker takes that as the end of its run.
     */
    public  DownloadDatasBase.TaskShowUIInfo  popRestartInfo() {
        DownloadDatasBase.TaskShowUIInfo  info  = null;
        mLockRestart.lock();
        try {
            if (!mRestarList .isEmpty()) {
                info = mRestarList.poll();
            }
        }  catch (Throwable e) {
        }  finally {
            mLockRestart.unlock();
        }
        return  info;
    }
    /**
     * Starts a HandlerThread whose callback drains the restart queue while the task manager allows
     * downloads. Unknown-mode entries are resolved and registered as group tasks first. Mode-2
     * entries are attached to their group and pointed at its current segment. All other entries go
     * straight to the task manager as raw tasks.
     */
    public void  DoRestartTaskInThread()  {
        HandlerThread  thread =  new HandlerThread("DoRestartTaskInThread");
        thread.start();
        TimerHandler handler = new TimerHandler(thread.getLooper());
        handler.Sleep(new TimerHandler.HandlerCallBack() {
            @Override
            public void dosomthing() {
                // Downloads are checked as allowed both before and after the pop. If the second
                // check fails, the popped entry has already left the queue and is not put back.
                while (mTaskMgr.isAllowDownload()) {
                    DownloadDatasBase.TaskShowUIInfo  info = popRestartInfo();
                    // return leaves the whole callback, not just the loop.
                    if (info == null ) {
                        return;
                    }
                    if (!mTaskMgr.isAllowDownload())  {
                        break;
                    }
                    if (info!=null)  {
                        // Mode 9 means unresolved: parse the page now, save the new mode and
                        // register a group task. If parsing fails the callback returns, and the
                        // remaining entries stay queued.
                        if (info.mTaskMode == 9)  {
                            int  nTaskMode = parseMode(info);
                            info.mTaskMode =   nTaskMode;
                            if (nTaskMode == 9)
                                return ;
                            String  mDownloadUrl  = info.mDownloadUrl;
                            // An empty local path is replaced by the computed save folder, so the
                            // group task has a directory to write into.
                            if (info.mLocalUrl.isEmpty())  {
                                info.mLocalUrl = getSaveFolder(info.mLocalUrl   , info.mInitUrl ,
                                        info.mFilm_stage_name  ,  info.mName);
                            }
                            int index = mGroupTaskMgr.addTask2(info.mInitUrl ,mDownloadUrl
                                    , info.mAutoId
                                    , 0 , 0 , info.mLocalUrl , info.mSource);
                            // Stores the resolved mode on the database row for this auto id.
                            mDBMgr.UpdateTaskMode(info.mAutoId,nTaskMode);
                        }
                        // An entry resolved in the block above falls through into this mode-2
                        // branch in the same pass.
                        if (info.mTaskMode == 2) {
                            int index = mGroupTaskMgr.findTask(info.mInitUrl);
                            DownloadGroupTask groupTask = mGroupTaskMgr.getTask(index);
                            if (groupTask != null) {
                                // A group whose segments are all done is finished instead of
                                // restarted. The play file is generated, the folder size is
                                // recorded as both the downloaded size and the total size, and the
                                // callback returns.
                                if (groupTask.isDone())
                                {
                                    String   urlPlay =   groupTask.generatePlay();
                                    TaskStatus  status =  new TaskStatus();
                                    status.mDownloadSize  = status.mFileSize = CacheSettingUtil
                                            .getFolderSize(groupTask.mLocalParentPath);
                                    mDBMgr.UpdateGroupDone(groupTask.mAutoId , urlPlay ,status);
                                    return;
                                }
                                else if (groupTask.isTimeout()) {
                                    Pair<String  , String>  result =  VideoUtil.parserWebPage(
                                             groupTask.mInitUrl , info.mSource);
                                    if (result!=null)  {
                                        groupTask.resetUrl(result.getSecond());
                                    }
                                }
                            } else {
                                //重新解析下载链接
                                String playUrl = info.mDownloadUrl;
                                Pair<String  , String>  result =  VideoUtil.parserWebPage(
                                        info.mInitUrl , info.mSource);
                                if (result!=null)  {
                                    playUrl = result.getSecond();
                                }
                                // The group is created again with zero sizes, using the freshly
                                // parsed URL or, if parsing failed, the stored download URL. The
                                // new index is then used to fetch it.
                                index = mGroupTaskMgr.addTask2(info.mInitUrl ,playUrl
                                        ,info.mAutoId
                                        , 0 , 0 , info.mLocalUrl , info.mSource);
                                groupTask = mGroupTaskMgr.getTask(index);
                            }
                            DownloadManagerXL.DownloadRawTask  rawTask =
                                    TaskShow2RawTask(info);
                            // Replaces the URL, file name and path set by TaskShow2RawTask with
                            // the group's current segment, and forces create mode 1.
                            updateGroupRawTask(rawTask ,groupTask);
                            mTaskMgr.addRawTask(rawTask);
                        }  else {
                            DownloadManagerXL.DownloadRawTask  rawTask = TaskShow2RawTask(info);
                            mTaskMgr.addRawTask(rawTask);
                        }
                    }
                }
            }
        } ,100 );
    }
    /**
     * For each queued database task, the restore worker builds UI info, fills a missing local path
     * with the computed save folder, sets sub-group 0 and status 4, and posts the result as event
     * 1002. It stops at the first empty poll.
     */
    public void  DoRestoreTaskInThread()  {
        HandlerThread  thread =  new HandlerThread("DoRestoreTaskInThread");
        thread.start();
        TimerHandler handler = new TimerHandler(thread.getLooper());

        handler.Sleep(new TimerHandler.HandlerCallBack() {
            @Override
            public void dosomthing() {
                while (true) {
                    DownloadDBTask   dbTask =   popRestore();
                    if ( dbTask == null )  {
                        break;
                    }
                    DownloadDatasBase.TaskShowUIInfo  info =DBTask2ShowInfo(dbTask);
                    info.mSubGroupId = 0;
                    String    localParert  = info.mLocalUrl;
                    if (localParert==null ||localParert.length()<=0) {
                        localParert = getSaveFolder(dbTask.mTaskBase);
                        info.mLocalUrl = localParert;
                    }
                    info.mStatus.mTaskStatus = 4;
                    DownloadTaskEvent event =
                            new DownloadTaskEvent(1002
                                    ,info );
                    EventBus.getDefault().post(event);
                }
            }
        }, 100);
    }


    /**
     * Only one raw-task worker runs per instance, because the running flag set here makes later
     * calls return at once. Each iteration handles one new request. Every break ends the whole
     * pass and leaves the remaining requests in the queue.
     */
    public void  DoRawTaskInThread() {
        if (isRunning()) {
            return;
        }
        setRunningState(true);
        HandlerThread  thread =  new HandlerThread("DoRawTaskInThread");
        thread.start();
        TimerHandler handler = new TimerHandler(thread.getLooper());
        handler.Sleep(new TimerHandler.HandlerCallBack() {
            @Override
            public void dosomthing() {

                while (true) {
                    DownloadTaskBase base = popDownload();
                    if (base == null   )
                    {
                        break;
                    }
                    if (mTaskMgr.isAllowDownload()) {
                        // When downloads are allowed, an unresolved request is parsed. A request
                        // that still cannot be resolved ends the pass; it has already been popped
                        // and is neither saved nor queued again.
                        if (base.mTaskMode == 9) {

                            int nTaskMode = parseMode(base);
                            base.mTaskMode = nTaskMode;
                            if (nTaskMode == 9)
                                break;
                        }
                    }  else {
                        // When downloading is not allowed, an unresolved task is saved to the
                        // database as failed (task status 3, stored as 2) and not started.
                        if (base.mTaskMode ==
                                9)  {
                            base.mStatus.mTaskStatus = 3;
                            mDBMgr.saveNewTask2DB(base);
                            break;
                        }
                    }
                        // Mode-1 requests first check the running tasks by initial URL. On a
                        // clash, the existing task's feedback is cloned, set to mode 1 and posted
                        // as event 1034, and no second copy is started.
                        if (base.mTaskMode == 1)  {

                            DownloadManagerBase.TaskCook   cook =
                                    mTaskMgr.findTaskCook(base.mInitUrl);
                            //   判断有没有冲突
                            if (cook!=null)  {
                                TaskCookFeedback  feedback = cook.feedback.clone();
                                feedback.mTaskMode  =  1;
                                DownloadTaskEvent event = new
                                        DownloadTaskEvent( 1034  , feedback);
                                EventBus.getDefault().post(event);
                                break;
                            }
                            // If the database already holds this URL, the stored task is restarted
                            // in mode 1 and not saved again.
                            DownloadDBTask dbTask = mDBMgr.findTask(
                                    base.mInitUrl);

                            if (dbTask != null) {
                                DownloadManagerXL.DownloadRawTask  rawTask =
                                        DBTask2DownloadTask(dbTask);
                                rawTask.mTaskMode =  1;
                                mTaskMgr.addRawTask(rawTask);
                                break;
                            }
                            // Status 99 is set only on new mode-1 requests, just before they are
                            // saved below.
                            base.mStatus.mTaskStatus = 99;
                        }
                    else {
                            // For other modes, a URL already held as a play row is converted: the
                            // row is switched to download and the running task's mode becomes 0. A
                            // clone of its feedback with mode 0 is then posted as event 1011,
                            // which onDownloadEvent stores when its error code is 9000.
                            long  nTaskId  = mDBMgr.isPlayTask(base.mInitUrl);
                            if ( nTaskId > 0) {
                                mDBMgr.updatePlayStatu2Download(nTaskId);
                                TaskCookFeedback   feedback =
                                        mTaskMgr.updateTaskMode(base.mInitUrl
                                                , 0 );
                                if (feedback!=null)   {
                                    TaskCookFeedback   backFb = feedback.clone();
                                    backFb.mTaskMode = 0;
                                    DownloadTaskEvent event = new
                                            DownloadTaskEvent(1011
                                            ,backFb);
                                    EventBus.getDefault().post(event);
                                }
                                break;
                            }
                        }

                    boolean   bHeavyTask  = false;
                        // saveNewTask2DB returns the stored task with its auto id. A null result
                        // posts event 1017 with the request and ends the pass.
                        DownloadDBTask  task =  mDBMgr.saveNewTask2DB(base);


                if (task==null)  {
                     DownloadTaskEvent event
                             = new DownloadTaskEvent( 1017 ,
                             base);
                     EventBus.getDefault().post(event);
                     break;
                }
                Log.i("DOWNLOAD_MAIN" ,  "TASK mode = "+String.valueOf(base.mTaskMode));
                    int  nGroupTaskId = -1;
                    // Segmented requests reuse the existing group for the same URL or create a new
                    // one. A negative index from addTask posts event 1017 and ends the pass; the
                    // error text built there says the URL is not in M3U8 format.
                    if (base.mTaskMode == 2)  {
                        nGroupTaskId = mGroupTaskMgr.findTask(task.mTaskBase.mInitUrl);
                        if (nGroupTaskId<0)   {
                            nGroupTaskId  = mGroupTaskMgr.addTask(task.mTaskBase.mInitUrl ,task.mTaskBase.mDownloadUrl
                                    , task.mAutoId , task.mTaskBase.mDownloadSize
                                    , task.mTaskBase.mTotalSize ,getSaveFolder(task.mTaskBase) , task.mTaskBase.mSource );
                            Log.i("DOWNLOAD_MAIN"  , "TASK download url = " +task.mTaskBase.mDownloadUrl);
                            if (nGroupTaskId < 0) {
                                String    errorInfo =   String.format("[%s] 不是M3U8格式，无法分段下载!",task.mTaskBase.mDownloadUrl);

                                DownloadTaskEvent event
                                        = new DownloadTaskEvent( 1017 ,
                                        base);
                                EventBus.getDefault().post(event);
                                break;
                            }
                        }
                    }
                    // Mode-1 tasks are not announced to the UI here; every other mode is announced
                    // with event 1002.
                    if (base.mTaskMode!= 1)   {
                        DownloadDatasBase.TaskShowUIInfo  info = DBTask2ShowInfo(task);
                        DownloadTaskEvent event = new DownloadTaskEvent( 1002  ,  info);
                        EventBus.getDefault().post(event);
                    }
                    // The raw task starts with the stored download URL. Mode-2 tasks are then
                    // redirected to the group's current segment before being handed to the task
                    // manager.
                    DownloadManagerXL.DownloadRawTask  rawTask = DBTask2DownloadTask(task);
                    if (base.mTaskMode == 2 )  {
                        DownloadGroupTask  groupTask = mGroupTaskMgr.getTask( nGroupTaskId);
                        updateGroupRawTask(rawTask , groupTask);
                        Log.i("DOWNLOAD_MAIN" ,"RawTask strUrl = " + rawTask.mStrUrl);
                    }
                    mTaskMgr.addRawTask(rawTask);
                }
            }
        }, 100);
    }

    /**
     * Called from event 1014. It only queues the request; the raw-task worker does the work.
     */
    public  void  addDownload(DownloadTaskBase  base) {
        mLockRawTask.lock();
        try {
            mNewRawTaskList.add(base);
        }  finally {
            mLockRawTask.unlock();
        }
    }
    /**
     * Returns null when the queue is empty. Exceptions are swallowed and also give null.
     */
    public DownloadTaskBase popDownload() {
        DownloadTaskBase base = null;
        mLockRawTask.lock();
        try {
            if (!mNewRawTaskList.isEmpty()) {
                base = mNewRawTaskList.poll();
            }
        }
        catch (Throwable e) {

        } finally {
            mLockRawTask.unlock();
        }
        return  base;
    }
    public void addRestore(DownloadDBTask dbTask) {
        mLockRestore.lock();
        try {
            mRestoreDBList.add(dbTask);
        }  finally {
            mLockRestore.unlock();
        }
    }
    public DownloadDBTask  popRestore() {
        DownloadDBTask  info  = null;
        mLockRestore.lock();
        try {
            if (!mRestoreDBList .isEmpty()) {
                info = mRestoreDBList.poll();
            }
        }  catch (Throwable e){
        }  finally {
            mLockRestore.unlock();
        }
        return  info;
    }
    /**
     * Removes the database row and sends control state 2 for the running task id, the same value
     * that event 1009 sends when deleting.
     */
    public   void deleteDownload(DownloadManagerBase.TaskCook   cook) {
        mDBMgr.deleteTask2DB(cook.mAutoId);
        mTaskMgr.addTaskRawControl(cook.mTaskId, 2);
    }
    /**
     * Passes the caller's control state through unchanged.
     */
    public   void  setDownload(DownloadManagerBase.TaskRawControl  control )  {
        mTaskMgr.addTaskRawControl(control.mTaskId , control.mState);
    }



    /**
     * Handles event types 1001 to 1098 as routed by onEvent. Each case casts mMsgData directly, so
     * every sender must post the payload type its case expects.
     */
    public  void   onDownloadEvent(DownloadTaskEvent  event)  {
        DownloadTaskBase base;
        TaskStatus status ;
        switch (event.mMsgType)   {
            case    1014: // new download request
            {
                // Holding this lock keeps a new request from being queued while event 1041 is
                // stopping all play tasks.
                mLockStopAllPlay.lock();
                try {
                    base = (DownloadTaskBase) event.mMsgData;
                    addDownload(base);
                    Log.i("onDownloadEvent" , "MSG_DOWNLOAD_REQ_NEWTASK->" +
                            "Url = " + base.mDownloadUrl
                    );
                }  finally {
                    mLockStopAllPlay.unlock();
                }
            }
            break;
            case   1015: // save path changed
            {
                   setSavePath((String )event.mMsgData);
            }
            break;
            case   1006: // task status update
            {
                // Status 4 and status 2 are checked separately. A status-2 update always leaves
                // the case early; every other status reaches the final UpdateStatus.
                status = (TaskStatus)event.mMsgData;
                if (UtilBase.isDebug() ) {
                    if (status.mTaskStatus == 3 )
                    Log.e("error", "MSG_DOWNLOAD_TASKINFO_UPDATE->" +
                            "TASK_FAILED");
                }
                // On status 4, mode-1 tasks lose their play file and their play row. Other tasks
                // have their files deleted only if event 1009 recorded a pending delete for this
                // task id; that record is removed in the same call.
                if (status.mTaskStatus == 4) {
                      if (status.mTaskMode == 1) {
                          mFileMgr.deletePlayFile(status.mTaskId);
                          mDBMgr.deletePlayTask2DB( status.mAutoId);
                      }  else {
                          DownloadDatasBase.TaskRequestDelete  delTask =
                               mDelRawTaskMgr.isDelTaskAndRemove( status.mTaskId) ;
                          if (delTask!=null)  {
                              mFileMgr.delSingleFileInTread(delTask);
                              mGroupTaskMgr.delSingleFileInThread(delTask);
                          }
                      }
                    Log.e("error", "MSG_DOWNLOAD_TASKINFO_UPDATE->" +
                            "TASK_FAILED");
                }
                // Status 2 is handled as a finished download. Mode-0 tasks are stored, posted
                // again and followed by onTaskDone. For mode-2 tasks it means one segment has
                // finished.
                if (status.mTaskStatus == 2 )  {
                    DownloadDBTask  task =  mDBMgr.findTask( status.mAutoId);
                    // findTask may return null if the row was already deleted; the update is then
                    // dropped.
                    if (task == null) {
                        break;
                    }
                    if (task.mTaskBase.mTaskMode == 0) {
                         mDBMgr.UpdateStatus(status.mAutoId, status);
                         DownloadDatasBase.TaskShowUIInfo   info = DBTask2ShowInfo(task);
                         DownloadTaskEvent event1 = new DownloadTaskEvent( 1002  ,  info);
                         EventBus.getDefault().post(event1);
                         onTaskDone();
                     } else if (task.mTaskBase.mTaskMode == 2)  {
                        // The group is found by the sub-group id that comes back in the status,
                        // which updateGroupRawTask set on the raw task.
                        int nGroupTaskIndex = mGroupTaskMgr.findTask( status.mSubGroupId);
                        DownloadGroupTask groupTask = mGroupTaskMgr.getTask(nGroupTaskIndex);
                        // nextDownload advances the segment index, and the size of the finished
                        // segment is added to the group's running total.
                        groupTask.nextDownload();
                        groupTask.mDownloadSize  += status.mDownloadSize;
                        // With no known total size, progress comes from segment counts. The cast
                        // applies to index*100 before the integer division, so index 3 of 8
                        // segments gives 300/8 = 37 percent. An empty segment list divides by
                        // zero, and the caught exception leaves the previous percent in place.
                        if (groupTask.mFileTotalSize<=0)   {
                            status.mDownloadSize = groupTask.mDownloadSize;
                            status.mFileSize = groupTask.mFileTotalSize;
                            try  {
                                status.mPercent = (int ) (groupTask.getDownloadIndex()*100.0f)
                                        /groupTask.mAllFiles.size();
                            } catch (Exception e)  {
                            }
                        }  else {
                            status.mFileSize = groupTask.mFileTotalSize;
                            status.mDownloadSize = groupTask.mDownloadSize;
                        }
                        // Progress is saved and posted before deciding whether the group is
                        // finished.
                        status.mTaskStatus = 1;
                        mDBMgr.UpdateStatus(status.mAutoId, status);
                        DownloadTaskEvent event1 = new DownloadTaskEvent( 1025  ,  status);
                        EventBus.getDefault().post(event1);

                        int  next = groupTask.getDownloadIndex();
                        // Once the index reaches the segment count, the group is done. The status
                        // becomes 2 and is posted as 1026, the play file is generated and stored,
                        // and the UI record is posted with the play path as its local URL.
                        if (next>= groupTask.mAllFiles.size()) {
                            status.mTaskStatus = 2;
                            status.mFileSize = status.mDownloadSize;
                            DownloadTaskEvent event2 = new DownloadTaskEvent( 1026  ,  status);
                            EventBus.getDefault().post(event2);
                            nGroupTaskIndex = mGroupTaskMgr.findTask(status.mSubGroupId);
                            String  urlPlay =   mGroupTaskMgr.getTask(nGroupTaskIndex).generatePlay();
                            mDBMgr.UpdateGroupDone(status.mAutoId,urlPlay,status);
                            DownloadDatasBase.TaskShowUIInfo   info =
                                    DBTask2ShowInfo(task);
                            info.mLocalUrl = urlPlay;
                            info.mStatus.mTaskStatus = 2;
                            // Without a total size, the summed downloaded bytes are reported as
                            // the file size.
                            if (groupTask.mFileTotalSize<=0) {
                                info.mStatus.mFileSize = status.mDownloadSize;
                            }
                            DownloadTaskEvent event3 = new DownloadTaskEvent(1002  ,  info);
                            EventBus.getDefault().post(event3);
                            onTaskDone();
                            LogUtil.d("MSG_DOWNLOAD_TASKINFO_UPDATE:"
                                    + "TASK_SUCCESS , TASK DONE ,autoid=",status.mAutoId);
                        } else  {
                            // Otherwise the next segment is queued as a new raw task for the same
                            // group.
                            status.mTaskStatus = 1;
                            DownloadManagerXL.DownloadRawTask  rawTask =  DBTask2DownloadTask(task);
                            updateGroupRawTask(rawTask,  groupTask);
                            mTaskMgr.addRawTask(rawTask);
                        }
                        // Runs on both the finished path and the next-segment path, and saves next
                        // together with the segment count.
                        mDBMgr.saveGroupDownloadIndex(status.mAutoId, next, groupTask.mAllFiles.size());
                    }
                    break;
                }  else   if (status.mTaskMode == 2)
                {
                    // Progress inside a segment of a mode-2 task: the segment's bytes are added to
                    // the bytes of the segments before it. If there is only one segment and no
                    // total is known yet, the segment's own file size becomes the group total.
                    int  groupIndex = mGroupTaskMgr.findTask(status.mSubGroupId);
                    if (groupIndex >= 0)  {
                        DownloadGroupTask groupTask = mGroupTaskMgr.getTask(groupIndex);
                        if (groupTask.mFileTotalSize<=0) {
                            if (groupTask.mAllFiles.size() == 1) {
                                groupTask.mFileTotalSize = status.mFileSize;
                            }
                            status.mDownloadSize += groupTask.mDownloadSize;
                            try  {
                                status.mFileSize = groupTask.mFileTotalSize;
                                status.mPercent = (int ) (groupTask.getDownloadIndex()*100.0f)
                                        /groupTask.mAllFiles.size();
                            }  catch (Exception  e)  {

                            }
                        }  else {
                            status.mFileSize = groupTask.mFileTotalSize;
                            status.mDownloadSize = groupTask.mDownloadSize+status.mDownloadSize;
                        }
                        DownloadTaskEvent event1 = new DownloadTaskEvent( 1025  ,  status);
                        EventBus.getDefault().post(event1);
                    }
                }
                // Reached for every status except 2, including status 4 after its cleanup.
                mDBMgr.UpdateStatus(status.mAutoId, status);
            }
            break;
            case 1026: // sub task finished, nothing to do here
            {
                status = (TaskStatus)event.mMsgData;

            } break;

            case 1016: // load tasks from the database
            {
                mDBMgr.loadTaskFromDBInThread();
            }
            break;
            case   1005: // restore a task from the database
            {
                    addRestore( (DownloadDBTask)event.mMsgData);
            }
            break;
            case    1012: // restart a task
            {
                addRestartInfo((DownloadDatasBase.TaskShowUIInfo) event.mMsgData);
            }
            break;
            // Sends control state 1 for each listed task that has a task id above 0; other entries
            // are skipped.
            case 1021:
            {
               ArrayList<DownloadDatasBase.TaskShowUIInfo>  infoList
                        =  (ArrayList<DownloadDatasBase.TaskShowUIInfo> ) event.mMsgData ;
               for (int i = 0 ; i < infoList.size(); i ++ )  {
                   DownloadDatasBase.TaskShowUIInfo  info = infoList.get(i);
                   if (info.mStatus.mTaskId > 0)  {
                       mTaskMgr.addTaskRawControl(info.mStatus.mTaskId, 1);
                   }
               }
            }
            break;
            case   1022: // queue tasks for restart, up to the max download task count
            {
                ArrayList<DownloadDatasBase.TaskShowUIInfo>  infoList
                        =  (ArrayList<DownloadDatasBase.TaskShowUIInfo> ) event.mMsgData ;
               int  nCount = 0;
               for ( int  i = 0 ; i < infoList.size() ;i++ )  {
                   DownloadDatasBase.TaskShowUIInfo  info =
                           infoList.get(i);
                   if (info==null)  {
                       continue;
                   }
                   // Unresolved entries and entries with status 1 are skipped and not counted.
                   // Example: with a maximum of 3 and five eligible entries, only the first three
                   // are queued. An entry already in the queue is not added again but still counts
                   // toward the limit.
                   if (info.mTaskMode==9
                         || info.mStatus.mTaskStatus == 1)  {
                        continue;
                   }
                   addRestartInfo(info);
                   nCount ++;
                   if (nCount>=this.mTaskMgr.getMaxDownloadTaskCount()) {
                       break;
                   }
               }
            }
            break;
            case     1013:
            {
                DownloadDatasBase.TaskShowUIInfo  showInfo
                        = (DownloadDatasBase.TaskShowUIInfo) event.mMsgData;
                // Sends control state 1 for a single task, as event 1021 does for a list.
                mTaskMgr.addTaskRawControl(showInfo.mStatus.mTaskId, 1);

            }
            break;
            case   1020:
            {
                long  nAutoId = (long) event.mMsgData;
                mDBMgr.findTask(nAutoId);
            }
            break;
            case   1011: // task feedback
            {
                TaskCookFeedback  feedBack = (TaskCookFeedback)event.mMsgData;
                // Only feedback with error code 9000 is stored, and the mode decides where. Mode 0
                // goes to the database and mode 2 to the group manager. Mode 1 goes to the
                // database and the play file list, and also becomes the task manager's play task
                // id.
                if (feedBack.nErrorCode == 9000 )  {
                   if (feedBack.mTaskMode == 0) {
                       mDBMgr.UpdateTaskFeedback(feedBack);
                   }
                   else if (feedBack.mTaskMode == 2)  {
                       mGroupTaskMgr.UpdateTaskFeedback(feedBack);
                   } else if (feedBack.mTaskMode == 1) {
                       mDBMgr.UpdateTaskFeedback(feedBack);
                       mFileMgr.addPlayFile(feedBack);
                       mTaskMgr.setPlayTaskId(feedBack.nTaskId);
                   }
                }
            }
            break;
            case   1009: // delete tasks
            {

               ArrayList<DownloadDatasBase.TaskRequestDelete>    infoList
                       =  (ArrayList<DownloadDatasBase.TaskRequestDelete>) event.mMsgData;
               // Deletes the rows in the background with flag false, stops each task with control
               // state 2, and records each request so the later status-4 update can delete its
               // files. If any request had a task id above 0, onTaskDone is called to queue more
               // database tasks.
               mDBMgr.deleteTaskFromDBInThread(infoList, false);
               int   nTaskValid =0;
               for (int i = 0 ; i < infoList.size() ;i ++) {
                   long   taskId = infoList.get(i).mTaskId;
                   mTaskMgr.addTaskRawControl( taskId , 2);
                   mDelRawTaskMgr.addDelTask( infoList.get(i));
                  if (taskId>0) {
                      nTaskValid ++;
                  }
               }
               mFileMgr.delFileInThread(infoList);
               if (nTaskValid > 0)
               onTaskDone();
            }
            break;
            // Deletes the rows with flag true and removes their files, without sending controls or
            // recording pending deletes.
            case  1003:
            {
                ArrayList<DownloadDatasBase.TaskRequestDelete>    infoList = null;
                infoList  = (ArrayList<DownloadDatasBase.TaskRequestDelete>    )  event.mMsgData;
                mDBMgr.deleteTaskFromDBInThread(infoList , true);
                mFileMgr.delFileInThread(infoList);
            }
            break;
            case    1041: // stop all play tasks
            {
                mLockStopAllPlay.lock();
                try {
                    mTaskMgr.stopAllPlayTask();
                }  finally {
                    mLockStopAllPlay.unlock();
                }
            }
            break;
            case   1031:
            {
                // Resumes a task only if the task manager knows this id and its database row is in
                // mode 1. Whenever the row exists, the cook's mode is updated from the database.
                long  backId = (long )event.mMsgData;
                DownloadManagerBase.TaskCook   cook = mTaskMgr.findTaskCook(backId);
                boolean   bResume = false;
                if ( cook!=null){
                    DownloadDBTask   task = mDBMgr.findTask(cook.mAutoId);
                    if (task != null) {
                        cook.mTaskMode =task.mTaskBase.mTaskMode;
                        if (task.mTaskBase.mTaskMode == 1)  {
                            bResume = true;
                        }
                    }
                }
                // Resuming sends control state 1 and releases the task manager's play task id.
                if (bResume) {
                    mTaskMgr.addTaskRawControl(backId, 1);
                    mTaskMgr.releasePlayTaskId();
                }
            }
            break;

            case 1032: // play task finished
            {
                DownloadDatasBase.TaskShowUIInfo    showInfo =  DBTask2ShowInfo((DownloadDBTask) event.mMsgData);
                showInfo.mStatus.mTaskStatus = 2;
                DownloadTaskEvent event1 = new DownloadTaskEvent(
                        1002
                        , showInfo);
                EventBus.getDefault().post(event1);
                mDBMgr.postDownloadCountInThread();
            }
            break;
            case 	1036: // download count request
			{
                 mDBMgr.postDownloadCountInThread();
			}
            break;
            // Wi-Fi always allows downloads. Any other network allows them only when the non-Wi-Fi
            // setting is on. A null NetworkInfo leaves the setting unchanged.
            case 	1040: // network changed
                NetworkInfo info =(NetworkInfo)event.mMsgData;
                if (info!=null) {
                        boolean  bWifi =false;
                        if (info.getType()==ConnectivityManager.TYPE_WIFI) {
                            bWifi  =  true;
                        }
                        if (!bWifi  )  {
                            boolean   bAllow =  CacheSettingUtil.getAllowNonWifiInSP(this .mContext);
                            if (!bAllow) {
                                mTaskMgr.setNetworkAllowed(false);
                                // This break leaves the switch, so the call that allows the
                                // network below is skipped.
                                break;
                            }
                        }
                        mTaskMgr.setNetworkAllowed(true);
                    }
                break;
        }
    }
    /**
     * Handles event types 1101 to 1198; each case passes its payload to the play history database
     * manager.
     */
    public  void  onPlayHistoryEvent(DownloadTaskEvent event)
    {
        switch (event.mMsgType)   {
            case 1104:
                PlayHistoryBase   info =(PlayHistoryBase  ) event.mMsgData;
                mPlayHistoryDBMgr.saveNewHistory(info);
                break;
            case 1106:
                PlayHistoryDBManager.PlayHistoryStatus status =
                        (PlayHistoryDBManager.PlayHistoryStatus  ) event.mMsgData;
                mPlayHistoryDBMgr.updateStatus(status.mAutoId,status.mPlaySeconds);
                break;
            case 1105:
                 long    nAutoId  =(long )event.mMsgData;
                mPlayHistoryDBMgr.deleteHistory(nAutoId);
                break;
            case 1108:
                 ArrayList<Long>  nAutoIds =
                         (ArrayList<Long> ) event.mMsgData;
                mPlayHistoryDBMgr.deleteHistoryInThread(nAutoIds);
                break;
            case 1101:
                mPlayHistoryDBMgr.restoreInThread();
                break;
        }
    }


    /**
     * Handles event types 1501 to 1598; each case passes its payload to the favorites database
     * manager. Event 1510 deletes by film id instead of by auto id.
     */
    public  void  onMyFavoriteEvent(DownloadTaskEvent event){
        switch (event.mMsgType) {
            case 1504:
                MyFavoriteBase   info = (MyFavoriteBase) event.mMsgData;
                mMyFavoriteDBMgr.saveNewFavorite(info);
                break;
            case 1505:
                long nAutoId = (long) event.mMsgData;
                mMyFavoriteDBMgr.deleteFavorite(nAutoId);
                break;
            case 1501:
                mMyFavoriteDBMgr.restoreInThread();
                break;
            case 1508:
                ArrayList<Long> nAutoIds =
                        (ArrayList<Long>) event.mMsgData;
                mMyFavoriteDBMgr.deleteFavoriteInThread(nAutoIds);
                break;
            case 1510:
                MyFavoriteBase  base = (MyFavoriteBase)event.mMsgData;
                mMyFavoriteDBMgr.deleteFavoriteFilm(base.mFilmId);
                break;
        }
    }
    /**
     * Only event 1301 is handled; it reloads play entries from the database in the background.
     */
    public  void  onClearCache(DownloadTaskEvent  event) {
        if ( event.mMsgType==  1301)    {
            mDBMgr.loadPlayFromDBInThread();
        }
    }

    /**
     * Events 1401 and 1403 each start a new thread. That thread posts event 1402 with cache sizes
     * when free space is below the checker's minimum. Event 1404 requests the given number of hot
     * keywords.
     */
    public  void  onAppMsg(DownloadTaskEvent event) {
        switch (event.mMsgType)  {
            case 1401:
            case 1403: {
                // check free space and report play cache when it is low
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (this) {
                            long free = mSpaceChecker.getFreeSpaceSize();
                            if (free < mSpaceChecker.getMinSpaceSize()) {
                                DownloadDBManager.CacheFileSize size = new DownloadDBManager.CacheFileSize();
                                size.mFreeSize = free;
                                ArrayList<String> list = new ArrayList<>();
                                // getPlayCache fills the size record, which is then posted with
                                // free space already set.
                                DownloadDBManager.getPlayCache(mContext, size, list);
                                DownloadTaskEvent event1 = new DownloadTaskEvent(1402
                                        , size);
                                EventBus.getDefault().post(event1);
                            }
                        }
                    }
                }).start();
            }
            break;
            case 1404: {
                int   count = (int)event.mMsgData;
                mHotKeywordsMgr.onReqKeywords(count);
            }
            break;
        }
    }

    /**
     * Routes by number range with exclusive bounds. For example, 1014 goes to onDownloadEvent,
     * while boundary values such as 1000, 1099, 1100 and 1199 match no branch and are ignored.
     */
    public void  onEvent(DownloadTaskEvent  event )  {
            if (event.mMsgType >1000 &&event.mMsgType<  1099  )  {
                onDownloadEvent(event);
            }
            else  if (event.mMsgType > 1100 && event.mMsgType < 1199) {
                   onPlayHistoryEvent(event);
            } else  if (event.mMsgType>1300  &&event.mMsgType <1399 ) {
                onClearCache(event);
            } else  if (event.mMsgType>1400  &&event.mMsgType <1499 ) {
                onAppMsg(event);
            }else if (event.mMsgType>1500 && event.mMsgType <1599) {
                   onMyFavoriteEvent(event);
            }
    }

    public   void  restoreTaskFromDB() {
        mDBMgr.restoreTask();
    }
      /**
       * Builds a play history record from a database task and posts it as event 1104, which
       * onPlayHistoryEvent saves.
       */
      public  void   Test_SendPlayHistory(DownloadDBTask dbTask)
      {
          PlayHistoryBase  base= new PlayHistoryBase();
          base.mFilmId = dbTask.mTaskBase.mFilm_id;
          base.mImage_url = dbTask.mTaskBase.mImgPath;
          base.mLocal_path = dbTask.mTaskBase.mLocalUrl;
          base.mDownload_url = dbTask.mTaskBase.mDownloadUrl;
          base.mFilm_stage_id  = dbTask.mTaskBase.mFilm_stage_auto_id;
          base.mFilm_stage_index = dbTask.mTaskBase.mFilm_stage_index;
          base.mFilm_stage_name = dbTask.mTaskBase.mFilm_stage_name;
          base.mFilm_seconds = dbTask.mTaskBase.mFilm_seconds;
          base.mName = dbTask.mTaskBase.mName;
          DownloadTaskEvent event = new DownloadTaskEvent(
                  1104
                  ,base);
          EventBus.getDefault().post(event);
      }
      /**
       * Points a raw task at the group's current segment: the URL, local file name, directory and
       * sub-group id come from the group, and create mode 1 is forced. The segment used is
       * whichever one the group's index selects, so call nextDownload first to move on.
       */
      public   void  updateGroupRawTask(
               DownloadManagerXL.DownloadRawTask rawTask , DownloadGroupTask   groupTask )   {
          rawTask.mStrUrl = groupTask.curUrl();
          rawTask.mFileName = groupTask.curLocalName();
          rawTask.mSavePath = groupTask.LocalPath();
          // onDownloadEvent uses this sub-group id to find the group again when the segment
          // reports its status.
          rawTask.mSubGroupID = groupTask.mSubGroupId;
          rawTask.mCreateMode = 1;
                if (UtilBase.isDebug())  {
                    if (rawTask.mStrUrl.isEmpty())   {
                        Log.e("error" , "updateGroupRawTask->URL is emprty");
                    }
                } }

      /**
       * Queues more database tasks after a task ends. It walks the list from getNextTask and stops
       * at the first entry that cannot be converted or that has status 2. Each task the task
       * manager does not already know by initial URL is queued for restart with its computed
       * folder. The walk stops once downloads are no longer allowed. The lock keeps two calls from
       * walking the list at the same time.
       */
      public void     onTaskDone()  {
           mLockNextTask.lock();
           try  {
               List<DownloadHistory> list= this.mDBMgr.getNextTask();
               for (int i = 0 ; i <list.size() ; i ++ ) {
                   DownloadHistory history= list.get(i);
                   DownloadDBTask   dbTask =
                          DownloadDBManager.Entity2Task(history);
                   if (dbTask == null) {
                       break;
                   }
                   if (dbTask.mTaskBase.mStatus.mTaskStatus==2)   {
                       break;
                   }
                   DownloadManagerBase.TaskCook  findCook =
                           mTaskMgr.findTaskCook(dbTask.mTaskBase.mInitUrl);
                   if (findCook==null) {
                       DownloadDatasBase.TaskShowUIInfo   info =
                               DBTask2ShowInfo(dbTask);
                       if (info!=null )   {
                           info.mLocalUrl =  getSaveFolder(dbTask.mTaskBase);
                           addRestartInfo(info);
                           LogUtil.d("onTaskDone:next task , autoid=",info.mAutoId);
                       }
                       if (!mTaskMgr.isAllowDownload())  {
                           break;
                       }
                   }
               }
           }  finally {
               mLockNextTask.unlock();
           }
      }

    public static void  mySleep(long    nMillSeconds)  {
    }
}
