/*
 * Keeps download task records in the DownloadHistory table through greenDAO sessions from
 * DBManagerBase, and converts rows to and from DownloadDBTask and DownloadTaskBase objects.
 * Results go back to the UI as DownloadTaskEvent messages, either through postEvent or as sticky
 * EventBus posts. Rows with DOWNLOAD_MODE 1 are kept apart: most list and count queries exclude
 * them, while deletePlayCache, isPlayTask and deletePlayTask2DB act only on them. The STATUS
 * column holds the DOWNLOAD_STATUS_* codes, but task objects use a different numbering, so every
 * write goes through Download2DBStatus and every read through DBStatus2Download. Several entry
 * points run their query on a new thread, and the cache-size methods match files in the save
 * folder against the local paths stored in the rows.
 */
package com.quamevan.player.paly.download_base;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.download.DownloadDBTask;
import com.quamevan.player.common.download.DownloadTaskBase;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.download.TaskCookFeedback;
import com.quamevan.player.common.download.TaskStatus;
import com.umeng.analytics.MobclickAgent;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.FilmStage;
import com.altevia.player.db.user.DaoMaster;
import com.altevia.player.db.user.DaoSession;
import com.altevia.player.db.user.DownloadHistoryDao;
import com.altevia.player.db.user.PlayHistoryDao;
import com.altevia.player.db.user.bean.DownloadHistory;
import com.altevia.player.db.user.bean.PlayHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DownloadDBManager extends DBManagerBase {
    /**
     * Static, but assigned by the constructor, so the static raw-SQL methods such as
     * deletePlayCache and getDownloadCountGroupByFilmId only see the table name once some instance
     * has been constructed.
     */
    protected static String mTableName;
    /**
     * Codes stored in the STATUS column. Task objects use other numbers (2 success, 1 running, 3
     * failed, 4 stop). For example, Download2DBStatus(4) gives DOWNLOAD_STATUS_STOP (3) and
     * DBStatus2Download(3) gives 4 back.
     */
    public static final int DOWNLOAD_STATUS_SUCCESSED = 0;
    public static final int DOWNLOAD_STATUS_RUNNING = 1;
    public static final int DOWNLOAD_STATUS_FAILED = 2;
    public static final int DOWNLOAD_STATUS_STOP = 3;
    public static final int DOWNLOAD_STATUS_UNKNOW = 8;
    public static final int PLAY_STATUS = 99;

    private DownloadTaskBase mNewTask;
    private ArrayList<DownloadDatasBase.TaskRequestDelete> mDeleteAutoIdList;
    private boolean mIsDownloaded = false;
    /**
     * Throttle window in milliseconds. UpdateStatus skips a running-state write that comes less
     * than this long after the previous write.
     */
    private static final long UPDATED_TIMER_MAX = 2000;
    /**
     * Set by every UpdateStatus write, whatever the task. It is shared by all tasks of this
     * instance, so a running update for one task can suppress a running update for another task
     * within the same 2000 ms.
     */
    private long mLastUpdatedStatusTime = 0;
    /**
     * Payload of the MSG_DOWNLOAD_REPORT_DONE event that restoreTask posts after it counts
     * unfinished and finished rows.
     */
    public static class ReportDownloadCount {
        public int mDownloadingCount;
        public int mDoneCount;

        public ReportDownloadCount(int nDownloading, int nDone) {
            mDownloadingCount = nDownloading;
            mDoneCount = nDone;
        }
    }
    /**
     * Accumulator for getPlayCache and getPlayCacheEx. Both methods add to these fields and do not
     * reset them, so pass a fresh instance for each call.
     */
    public static class CacheFileSize {
        public long mCacheFileSize = 0;
        public long mDownloadFileSize = 0;
        public long mFreeSize = 0;
    };

    /**
     * Also sets the static table name that every raw SQL string in this class formats in.
     */
    public DownloadDBManager(Context oContext) {
        super(oContext);
        mTableName = "DownloadHistory";
    }

    /**
     * Opens the "WMUserDB" database through its own DevOpenHelper instead of getSession. It
     * deletes every DownloadHistory row and inserts 100 fixed sample rows, so calling it destroys
     * real download history.
     */
    public void TestUserDB() {
        String dbName = "WMUserDB";
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(getContext(), dbName);
        SQLiteDatabase db = helper.getWritableDatabase();
        // 创建DaoMaster并获取会话
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DownloadHistoryDao hisDao = daoSession.getDownloadHistoryDao();
        //生成测试数据
        hisDao.deleteAll();
        for (int i = 0; i < 100; i++) {
            DownloadHistory entity = new DownloadHistory();
            String strName = String.format("生化危机%d", i);
            entity.setName(strName);
            entity.setCreate_time(getCurTime());
            entity.setDownload_size((long) 13451133);
            entity.setTotal_size((long) 1345221133);
            entity.setSource("搜狐");
            entity.setDone_time((long) 0);
            entity.setDownload_path("tv.souhu.com/aaaaa.html");
            entity.setFilm_id("111");
            entity.setFilm_stage_id((long) 123);
            entity.setFilm_stage_name("上集");
            entity.setFilm_auto_id((long) 111);
            // i % 3 cycles through 0, 1 and 2, which gives DOWNLOAD_STATUS_SUCCESSED, RUNNING and
            // FAILED in turn.
            entity.setStatus(i % 3);
            entity.setImage_url("/sdcard/com.altevia.wmplayer/1.png");
            entity.setLocal_path("/sdcard/com.altevia.wmplayer/1.mkv");

            try {
                hisDao.insert(entity);
            } catch (SQLException e) {
                e.getMessage();
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs restoreTask off the caller's thread. The row count it returns is dropped, so callers
     * learn the results only through the events restoreTask posts.
     */
    public void loadTaskFromDBInThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                restoreTask();// 恢复所有下载任务
            }
        });
        thread.start();
    }

    /**
     * Same pattern as loadTaskFromDBInThread, for restoreNotCompletedTask. Only the STARTTASK
     * events reach listeners.
     */
    public void loadNotCompletedTaskFromDBInThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                restoreNotCompletedTask();// 恢复没有完全完成的下载任务
            }
        });
        thread.start();
    }

    /**
     * The task is also kept in a field, but the thread saves the task passed to this call.
     */
    public void saveTask2DBInThread(DownloadTaskBase oTask) {
        mNewTask = oTask;
        final DownloadTaskBase oSaveTask = oTask;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The DownloadDBTask that saveNewTask2DB returns is dropped. Only the count event
                // it posts reaches listeners.
                saveNewTask2DB(oSaveTask);// 保存新任务
            }
        });
        thread.start();
    }
    /**
     * Runs loadPlayHistory on a new thread. Listeners get the orphan file list through the
     * MSG_CLEARCACHE_RESPONSE_FILE event.
     */
    public void loadPlayFromDBInThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadPlayHistory();// 加载播放缓存列表
            }
        });
        thread.start();
    }
    /**
     * The list and the flag are also kept in fields, but the thread uses the inputs of this call.
     */
    public void deleteTaskFromDBInThread(ArrayList<DownloadDatasBase.TaskRequestDelete> arAutoIdList, boolean IsDownloaded) {
        mDeleteAutoIdList = arAutoIdList;
        mIsDownloaded = IsDownloaded;
        final ArrayList<DownloadDatasBase.TaskRequestDelete> arDeleteList = arAutoIdList;
        final boolean bIsDownloaded = IsDownloaded;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 拼装删除语句
                String strSql = "";
                // Builds one OR chain of primary keys so that a single DELETE removes every
                // selected row. For ids 5 and 9 the final statement is "delete from
                // DownloadHistory where  _id=5  or  _id=9 ".
                for (int i = 0; i < arDeleteList.size(); i++) {
                    Long nAutoId = arDeleteList.get(i).mAutoId;
                    // Locale.US keeps the formatted numbers in ASCII digits whatever the device
                    // locale is.
                    String strSubSql = String.format(Locale.US, " _id=%d ", nAutoId);
                    if (strSql.length() == 0) {
                        strSql = strSubSql;
                    } else {
                        strSql = strSql + " or " + strSubSql;
                    }
                }
                // With an empty list no SQL runs, but the done event and the count refresh below
                // are still posted.
                if (strSql.length() > 0) {
                    DaoSession oSession = DBManagerBase.getSession(getContext());
                    org.greenrobot.greendao.database.Database db = oSession.getDatabase();
                    String strFormat = "delete from %s where ";

                    strSql = String.format(strFormat, mTableName) + strSql;
                    if (strSql.length() > 0) {
                        try {
                            // A SQLException is only printed, so the events below are posted even
                            // when the delete failed.
                            db.execSQL(strSql);
                        } catch (SQLException e) {
                            e.getMessage();
                            e.printStackTrace();
                        }
                    }
                }

                // The flag only chooses which completion message the listeners receive. The delete
                // itself is the same for both cases.
                if (bIsDownloaded) {
                    DownloadTaskEvent e = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_DELDOWNLOADED_TASK_DONE, null);
                    postEvent(e);
                } else {
                    DownloadTaskEvent e = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_DELDOWNLOADING_TASK_DONE, null);
                    postEvent(e);
                }
                // Recounts the unfinished rows after the delete so the badge count follows the
                // removal.
                postDownloadCount();
            }
        });
        thread.start();
    }

    /**
     * Decides whether a save-folder entry belongs to a known record. Names in the fixed list match
     * at once. Otherwise the path is compared with the record paths: for a directory, each
     * existing record file is reduced to its parent folder first, so "/save/__A__x__/index.m3u8"
     * matches the entry "/save/__A__x__". For a plain file the comparison is an exact string
     * match.
     */
    private static boolean isDownload(String strFilePath, ArrayList<String> arFileList) {
        boolean bFound = false;
        String[] arXunLeiFiles = {
                "download_stat.bin",
                "seq_id",
                "setting.cfg",
                "statstorage_v5.xml",
                "xluagc_seq_id",
                "xluagc_statstorage_v5.xml"
        };
        // 判断是否是下载中的缓存
        for (int j = 0; j < arXunLeiFiles.length; j++) {
            String strFileName = arXunLeiFiles[j];
            if (strFilePath.endsWith(strFileName)) {
                bFound = true;
                break;
            }
        }
        if (bFound) {
            return bFound;
        }
        // 去掉.cfg后缀，比较对应的文件
        if (strFilePath.endsWith("cfg")) {
            // Drops the last four characters, so "/save/movie.cfg" becomes "/save/movie" and is
            // then compared like the entry it accompanies.
            strFilePath = strFilePath.substring(0, strFilePath.length() - 4);
        }
        boolean bIsDir = FileUtils.isDirecotry(strFilePath);
        // 判断是否在已经下载成功的列表中
        for (int j = 0; j < arFileList.size(); j++) {
            String strFile = arFileList.get(j);
            if (bIsDir) {
                String strComparePath = strFile;
                if (FileUtils.fileIsExists(strFile)) {
                    strComparePath = FileUtils.getParentPath(strFile);
                }
                if (strComparePath.equals(strFilePath)) {
                    bFound = true;
                    break;
                }
            } else {
                if (strFile.equals(strFilePath)) {
                    bFound = true;
                    break;
                }
            }
        }
        return bFound;
    }

    /**
     * Deletes every DOWNLOAD_MODE 1 row. Files on disk are left alone. A SQLException is reported
     * through MobclickAgent and then swallowed.
     */
    public static void deletePlayCache(Context oContext) {
        DaoSession oSession = getSession(oContext);
        org.greenrobot.greendao.database.Database db = oSession.getDatabase();
        String strFormat = "delete from %s where DOWNLOAD_MODE =%d";
        String strSql = String.format(Locale.US, strFormat, mTableName, 1);

        if (strSql.length() > 0) {
            try {
                db.execSQL(strSql);
            } catch (SQLException e) {
                MobclickAgent.reportError(UtilBase.getAppContext(), e);
                e.getMessage();
                e.printStackTrace();
            }
        }
    }
    // 统计播放缓存文件和其它文件的大小
    public static boolean getPlayCacheEx(Context oContext, CacheFileSize oCacheSize, ArrayList<String> arCacheFile) {
        DaoSession oSession = getSession(oContext);
        QueryBuilder<DownloadHistory> PlayDownloadHisResult;
        oSession.getDownloadHistoryDao();
        PlayDownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Download_mode.eq(1)
        );

        List<DownloadHistory> PlayDownloadList = PlayDownloadHisResult.list();
        ArrayList<String> arPlayFiles = new ArrayList<String>();
        for (int i = 0; i < PlayDownloadList.size(); i++) {
            DownloadHistory entity = PlayDownloadList.get(i);
            String strLocalPath = entity.getLocal_path();
            if (entity.getDownload_mode() == 2 ||
                    entity.getDownload_mode() == 9) {
                if (strLocalPath != null && strLocalPath.length() > 0) {
                    if (FileUtils.fileIsExists(strLocalPath)) {
                        strLocalPath = FileUtils.getParentPath(strLocalPath);
                    }
                } else { // 如果路径为空，则重新计算
                    String strSaveFolder = DownloadManagerBase.getSavePath();
                    DownloadDBTask task = Entity2Task(entity);
                    strLocalPath = DownloadManagerBase.getSaveFolder(task.mTaskBase.mLocalUrl, task.mTaskBase.mInitUrl, task.mTaskBase.mFilm_stage_name, task.mTaskBase.mName);
                    if (UtilBase.isDebug()) {
                        String strUrlMD5 = FileFunction.MD5String(entity.getInit_url());
                        String strStageName = entity.getFilm_stage_name();
                        String strName = entity.getName();
                        if (strStageName == null) {
                            strStageName = "";
                        }
                        String strRealName = "__" + strName + strStageName + "__" + strUrlMD5 + "__";
                        String strTmpLocalPath = new File(strSaveFolder, strRealName).getAbsolutePath();
                        LogUtil.d("getPlayCacheEx strTmpLocalPath=", strTmpLocalPath);

                    }
                }
            }
            // Rows with a null or empty local path add nothing to the match list.
            if (strLocalPath != null && strLocalPath.length() > 0) {
                arPlayFiles.add(strLocalPath);
            }
        }
        // 统计出所有的缓存文件
        String strPath = DownloadManagerBase.getSavePath();
        try {
            File[] FileList = new File(strPath).listFiles();
            // listFiles returns null when the folder is missing or unreadable, so nothing is
            // counted and the method returns false unless the totals came in above zero.
            if (FileList != null) {
                for (int i = 0; i < FileList.length; i++) {
                    String strFile = FileList[i].getAbsolutePath();
                    boolean bFound = isDownload(strFile, arPlayFiles);
                    long nFileSize = 0;
                    File theFile = new File(strFile);
                    if (theFile.exists()) {
                        if (theFile.isFile()) {
                            nFileSize = theFile.length();
                        } else {
                            nFileSize = CacheSettingUtil.getFolderSize(strFile);
                        }
                    }
                    if (bFound) {
                        arCacheFile.add(strFile);
                        oCacheSize.mCacheFileSize += nFileSize;
                    } else {
                        oCacheSize.mDownloadFileSize += nFileSize;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (oCacheSize.mCacheFileSize> 0 || oCacheSize.mDownloadFileSize> 0);
    }
    // 获取没有任何关联的缓存文件，并统计已下载完成文件的大小
    public static boolean getPlayCache(Context oContext, CacheFileSize oCacheSize, ArrayList<String> arCacheFile) {
        DaoSession oSession = getSession(oContext);
        QueryBuilder<DownloadHistory> DownloadHisResult;
        oSession.getDownloadHistoryDao();
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Download_mode.notEq(1)
        );

        List<DownloadHistory> DownloadList = DownloadHisResult.list();
        ArrayList<String> arDownloadedFiles = new ArrayList<String>();
        ArrayList<String> arAllFiles = new ArrayList<String>();
        for (int i = 0; i < DownloadList.size(); i++) {
            DownloadHistory entity = DownloadList.get(i);
            String strLocalPath = entity.getLocal_path();
            if (entity.getDownload_mode() == 2 ||
                    entity.getDownload_mode() == 9) {
                // Modes 2 and 9 store a playlist file. When that file exists with one of the four
                // playlist extensions, its parent folder is used, because that folder is the
                // save-folder entry.
                if (strLocalPath != null && strLocalPath.length() > 0) {
                    if (FileUtils.fileIsExists(strLocalPath)) {
                        String strFileExt = FileUtils.getExtName(strLocalPath);
                        if (strFileExt.equals("m3u8") ||
                                strFileExt.equals("ffconcat")||
                                strFileExt.equals("m3u8_play") ||
                                strFileExt.equals("ffconcat_play")
                        ) {
                            strLocalPath = FileUtils.getParentPath(strLocalPath);
                        }
                    }
                } else { // 如果路径为空，则重新计算
                    // Without a stored path, the folder name is rebuilt as "__" + name + stage
                    // name + "__" + MD5 of the init URL + "__". For name "A", a null stage and
                    // hash "abc", this gives "<save>/__A__abc__".
                    String strSaveFolder = DownloadManagerBase.getSavePath();
                    String strUrlMD5 = FileFunction.MD5String(entity.getInit_url());
                    String strStageName = entity.getFilm_stage_name();
                    String strName = entity.getName();
                    if (strStageName == null) {
                        strStageName = "";
                    }
                    String strRealName = "__" + strName + strStageName + "__" + strUrlMD5 + "__";
                    strLocalPath = new File(strSaveFolder, strRealName).getAbsolutePath();
                }
            }
            if (strLocalPath != null && strLocalPath.length() > 0) {
                // Only successful rows are sized as downloads. Every row's path still protects its
                // entry from being listed as orphan cache.
                if (entity.getStatus() == DOWNLOAD_STATUS_SUCCESSED) {
                    arDownloadedFiles.add(strLocalPath);
                }
                arAllFiles.add(strLocalPath);
            }
        }
        // 统计出所有的缓存文件
        String strPath = DownloadManagerBase.getSavePath();
        try {
            File[] FileList = new File(strPath).listFiles();
            if (FileList != null) {
                for (int i = 0; i < FileList.length; i++) {
                    String strFile = FileList[i].getAbsolutePath();
                    boolean bFound = isDownload(strFile, arAllFiles);
                    if (!bFound) {
                        arCacheFile.add(strFile);
                        File theFile = new File(strFile);
                        if (theFile.exists()) {
                            if (theFile.isFile()) {
                                oCacheSize.mCacheFileSize += theFile.length();

                            } else {
                                oCacheSize.mCacheFileSize += CacheSettingUtil.getFolderSize(strFile);
                            }
                        }
                    }
                }
            }
            // Sizes are read from the record paths themselves, so a completed record whose file is
            // gone adds 0.
            for (int i = 0; i < arDownloadedFiles.size(); i++) {
                String strFile = arDownloadedFiles.get(i);
                File theFile = new File(strFile);
                if (theFile.exists()) {
                    if (theFile.isFile()) {
                        oCacheSize.mDownloadFileSize += theFile.length();

                    } else {
                        oCacheSize.mDownloadFileSize += CacheSettingUtil.getFolderSize(strFile);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (oCacheSize.mCacheFileSize > 0 || oCacheSize.mDownloadFileSize > 0);
    }
    /**
     * Collects the orphan cache entries and posts their paths. The size totals are computed but
     * dropped. Returns how many entries were found.
     */
    public int loadPlayHistory() {
        CacheFileSize oCacheSize = new CacheFileSize();
        ArrayList<String> arFiles = new ArrayList<String>();
        getPlayCache(getContext(), oCacheSize, arFiles);
        DownloadTaskEvent e = new DownloadTaskEvent(AppMessage.MSG_CLEARCACHE_RESPONSE_FILE, arFiles);
        postEvent(e);
        return arFiles.size();
    }
    /**
     * Looks for a play record by film id string. A stage index of 0 or more also requires a
     * matching stage index. A negative index matches any play record of the film.
     */
    protected boolean isPlayed(DaoSession oSession, String strFilmAutoId, long nStageIndex) {
        QueryBuilder<PlayHistory> PlayHisResult;
        oSession.getPlayHistoryDao();
        if (nStageIndex >= 0) {
            PlayHisResult = oSession.queryBuilder(PlayHistory.class).where(
                    PlayHistoryDao.Properties.Film_id.eq(strFilmAutoId),
                    PlayHistoryDao.Properties.Film_stage_index.eq(nStageIndex)
            );
        } else {
            PlayHisResult = oSession.queryBuilder(PlayHistory.class).where(
                    PlayHistoryDao.Properties.Film_id.eq(strFilmAutoId)
            );
        }
        return PlayHisResult.count() > 0;
    }
    /**
     * Variant keyed by auto ids. A stage id of 0 or less matches any play record of the film.
     */
    protected boolean isPlayed(DaoSession oSession, long  nFilmAutoId, long nStageAutoId) {
        QueryBuilder<PlayHistory> PlayHisResult;
        oSession.getPlayHistoryDao();
        if (nStageAutoId > 0) {
            PlayHisResult = oSession.queryBuilder(PlayHistory.class).where(
                    PlayHistoryDao.Properties.Film_auto_id.eq(nFilmAutoId),
                    PlayHistoryDao.Properties.Film_stage_id.eq(nStageAutoId)
            );
        } else {
            PlayHisResult = oSession.queryBuilder(PlayHistory.class).where(
                    PlayHistoryDao.Properties.Film_auto_id.eq(nFilmAutoId)
            );
        }
        return PlayHisResult.count() > 0;
    }

    /**
     * Posts MSG_DOWNLOAD_REPORT_STARTTASK for each non-mode-1 row that is not
     * DOWNLOAD_STATUS_SUCCESSED. The return value counts all rows the query found, including the
     * finished ones that were skipped.
     */
    public int restoreNotCompletedTask() {
        DaoSession oSession = getSession(getContext());
        QueryBuilder<DownloadHistory> DownloadHisResult;
        DownloadHistoryDao downloadHistoryDao = oSession.getDownloadHistoryDao();
        // 只恢复没有完成的任务
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Download_mode.notEq(1)
        );

        List<DownloadHistory> DownloadList = DownloadHisResult.list();
        for (int i = 0; i < DownloadList.size(); i++) {
            DownloadHistory entity = DownloadList.get(i);
            // Both refresh calls reload the row from the database, so an entity cached in the
            // session's identity scope does not carry stale status or sizes.
            oSession.refresh(entity);
            downloadHistoryDao.refresh(entity);
            if (entity.getStatus() != DOWNLOAD_STATUS_SUCCESSED) {
                DownloadDBTask dbTask = Entity2Task(entity);
                DownloadTaskEvent e = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_REPORT_STARTTASK, dbTask);
                postEvent(e);
                LogUtil.d("restoreNotCompletedTask: path  =", dbTask.mTaskBase.mLocalUrl);
            }
        }

        return DownloadList.size();
    }
    /**
     * 恢复所有下载任务，包括已完成和未完成的任务
     *
     */
    public int restoreTask() {
        DaoSession oSession = getSession(getContext());
        QueryBuilder<DownloadHistory> DownloadHisResult;
        DownloadHistoryDao downloadHistoryDao = oSession.getDownloadHistoryDao();
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Download_mode.notEq(1)
        );
        // 正在下载的任务数
        int nDownloadintCount = 0;
        // 已经完成的任务数
        int nDoneCount = 0;

        DownloadDBTask dbTask;
        List<DownloadHistory> DownloadList = DownloadHisResult.list();
        for (int i = 0; i < DownloadList.size(); i++) {
            DownloadHistory entity = DownloadList.get(i);
            oSession.refresh(entity);
            downloadHistoryDao.refresh(entity);
            dbTask = Entity2Task(entity);
            if (entity.getStatus() == DOWNLOAD_STATUS_SUCCESSED) {
                long nStageIndex;
                // The stage index is only used when the row has a stage auto id above -1.
                // Otherwise -1 is passed, so any play record of the film counts as played.
                if (dbTask.mTaskBase.mFilm_stage_auto_id > -1) {
                    nStageIndex = dbTask.mTaskBase.mFilm_stage_index;
                } else {
                    nStageIndex = -1;
                }
                dbTask.mIsPlayed = isPlayed(oSession, dbTask.mTaskBase.mFilm_id, nStageIndex);
                // A positive count from FilmDBUtil.IsFilmOffline marks the task online, and zero
                // or a negative count marks it not online.
                int nFilmCount = FilmDBUtil.IsFilmOffline(getContext(), dbTask.mTaskBase.mFilm_id);
                if (nFilmCount > 0) {
                    dbTask.mIsOnline = true;
                } else {
                    dbTask.mIsOnline = false;
                }
                DownloadTaskEvent e = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_REPORT_DONE_TASK, dbTask);
                postEvent(e);

                nDoneCount ++;
            } else {
                // 恢复下载任务
                DownloadTaskEvent e = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_REPORTTASK, dbTask);
                postEvent(e);
                nDownloadintCount ++;
                LogUtil.d("restoreNotCompletedTask: path  =", dbTask.mTaskBase.mLocalUrl);
            }
        }

        int nCount = DownloadList.size();
        // 刷新显示正在下载和已完成的任务数目
        ReportDownloadCount report = new ReportDownloadCount(nDownloadintCount, nDoneCount);
        DownloadTaskEvent e = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_REPORT_DONE, report);
        postEvent(e);// 刷新下载列表数目。
        return nCount;
    }

    /**
     * Returns the number of matching rows, not a boolean. Callers test it with > 0.
     */
    private int isExist(DaoSession oSession, WhereCondition where, WhereCondition... whereMore) {
        QueryBuilder<DownloadHistory> DownloadHisResult;
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(where, whereMore);
        List<DownloadHistory> DownloadList = DownloadHisResult.list();
        return DownloadList.size();
    }

    private List<DownloadHistory> findEntity(DaoSession oSession,WhereCondition where, WhereCondition... whereMore) {
        QueryBuilder<DownloadHistory> DownloadHisResult;
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(where, whereMore);
        return DownloadHisResult.list();
    }
    /**
     * Numeric values are formatted straight into the SQL with Locale.US. Failures are only
     * printed.
     */
    public void UpdateGroupFileSize(long nAutoId, long nSize) {
        DaoSession oSession = getSession(getContext());
        org.greenrobot.greendao.database.Database db = oSession.getDatabase();
        String strFormat = "update %s set TOTAL_SIZE=%d where _id=%d";
        String strSql = String.format(Locale.US, strFormat, mTableName, nSize, nAutoId);

        if (strSql.length() > 0) {
            try {
                db.execSQL(strSql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Writes the mode with raw SQL, which bypasses any entity cached in a session, so later reads
     * in this class call refresh first.
     */
    public void UpdateTaskMode(long nAutoid, int nTaskMode) {
        DaoSession oSession = getSession(getContext());
        org.greenrobot.greendao.database.Database db = oSession.getDatabase();
        String strFormat = "update %s set  DOWNLOAD_MODE=%d where _id=%d ";
        String strSql = String.format(Locale.US, strFormat, mTableName, nTaskMode, nAutoid);
        if (strSql.length() > 0) {
            try {
                db.execSQL(strSql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    // 更新任务完成状态
    public void UpdateGroupDone(long nAutoid, String strPlayPath, TaskStatus oStatus) {
        DaoSession oSession = getSession(getContext());
        org.greenrobot.greendao.database.Database db = oSession.getDatabase();
        String strFormat = "update %s set TOTAL_SIZE=%d , DOWNLOAD_SIZE=%d , " +
                "STATUS=%d , DONE_TIME=%d , LOCAL_PATH=? where _id=%d ";
        String strSql = String.format(Locale.US, strFormat, mTableName, oStatus.mFileSize, oStatus.mFileSize,
                DOWNLOAD_STATUS_SUCCESSED, getCurTime(), nAutoid);
        if (strSql.length() > 0) {
            try {
                db.execSQL(strSql, new Object[]{strPlayPath});
                postDownloadCount();// 刷新下载任务数目
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    // 更新状态数据
    public void UpdateStatus(long nAutoid, TaskStatus oStatus) {
        // A running-state update (task code 1) is dropped if it comes within 2000 ms of the
        // previous write. For example, writes land at 0 ms and 2100 ms while one at 1500 ms is
        // skipped. Updates in any other state are not throttled and restart the window.
        long nCurTime = System.currentTimeMillis();
        if (oStatus.mTaskStatus == 1) {
            // 运行中的状态2秒内只更新一次
            if (nCurTime - mLastUpdatedStatusTime < UPDATED_TIMER_MAX){
                return;
            }
        }
        mLastUpdatedStatusTime = nCurTime;

        DaoSession oSession = getSession(getContext());
        org.greenrobot.greendao.database.Database db = oSession.getDatabase();
        String strFormat;
        String strSql;
        // Task code 2 is written as DOWNLOAD_STATUS_SUCCESSED together with the current done time.
        if (oStatus.mTaskStatus == 2) {
            strFormat = "update %s set TOTAL_SIZE=%d , DOWNLOAD_SIZE=%d , STATUS=%d , DONE_TIME=%d where _id=%d ";
            strSql = String.format(Locale.US, strFormat, mTableName, oStatus.mFileSize, oStatus.mDownloadSize, DOWNLOAD_STATUS_SUCCESSED, getCurTime(), nAutoid);
            LogUtil.d("DownloadDBManager->UpdateStatus: task successed , exec sql :", strSql);
        } else {
            int nStatus = Download2DBStatus(oStatus.mTaskStatus);
            // The STATUS <> 0 guard means this update cannot change a row that is already marked
            // successful, so a late progress report cannot reopen a finished download.
            strFormat = "update %s set TOTAL_SIZE=%d , DOWNLOAD_SIZE=%d , STATUS=%d where _id=%d and STATUS <> 0 ";
            strSql = String.format(Locale.US, strFormat, mTableName, oStatus.mFileSize, oStatus.mDownloadSize, nStatus, nAutoid);
            LogUtil.d("DownloadDBManager->UpdateStatus: task running , exec sql :", strSql);

        }
        if (strSql.length() > 0) {
            try {
                db.execSQL(strSql);
                LogUtil.d("DownloadDBManager->UpdateStatus: exec sql  ok");
            } catch (SQLException e) {
                // Failures are only logged. The caller is not told.
                LogUtil.d("DownloadDBManager->UpdateStatus:exec sql failed." , e.getMessage());
            }
        }
        if (oStatus.mTaskStatus == 2) {
            postDownloadCount();// 刷新下载任务数目
        }

    }

    // 把生成的资源的路径更新到数据库
    public void UpdateTaskFeedback(TaskCookFeedback oFeedback) {
        DaoSession oSession = getSession(getContext());
        org.greenrobot.greendao.database.Database db = oSession.getDatabase();
        String strFormat = "update %s set LOCAL_PATH=? where _id=%d";
        // The stored path is the save folder joined with the file name. It is bound as a
        // parameter, and only the row id is formatted into the SQL.
        File file = new File(oFeedback.mSavePath, oFeedback.mFileName);
        String strPath = file.getAbsolutePath();
        String strSql = String.format(Locale.US, strFormat, mTableName, oFeedback.mAutoId);

        if (strSql.length() > 0) {
            try {
                db.execSQL(strSql, new Object[]{strPath});
            } catch (SQLException e) {
                LogUtil.d("UpdateTaskFeedback:failed , err=", e.getMessage());
                e.getMessage();
                e.printStackTrace();
            }
        }
    }


    /**
     * Copies the row id so that greenDAO's update targets the existing row. Sizes come from the
     * task's mStatus, and the stage index is kept in the reserve1 column.
     */
    public DownloadHistory DBTask2DBEntity(DownloadDBTask Task) {
        DownloadHistory entity = new DownloadHistory();
        entity.setId(Task.mAutoId);
        entity.setFilm_auto_id(Task.mTaskBase.mFilm_auto_id);
        entity.setDownload_path(Task.mTaskBase.mDownloadUrl);
        entity.setFilm_id(Task.mTaskBase.mFilm_id);
        entity.setFilm_stage_id(Task.mTaskBase.mFilm_stage_auto_id);
        entity.setFilm_stage_name(Task.mTaskBase.mFilm_stage_name);
        entity.setImage_url(Task.mTaskBase.mImgPath);
        entity.setLocal_path(Task.mTaskBase.mLocalUrl);
        entity.setSource(Task.mTaskBase.mSource);
        entity.setName(Task.mTaskBase.mName);

        entity.setDownload_size(Task.mTaskBase.mStatus.mDownloadSize);
        entity.setTotal_size(Task.mTaskBase.mStatus.mFileSize);
        // The task status is converted with Download2DBStatus, like the raw-SQL updates.
        entity.setStatus(Download2DBStatus(Task.mTaskBase.mStatus.mTaskStatus));
        entity.setCreate_time(Task.mCreateTime);
        entity.setDone_time(Task.mFinishedTime);
        entity.setDownload_mode(Task.mTaskBase.mTaskMode);
        entity.setDownload_file_index(Task.mTaskBase.mDownloadFileIndex);
        entity.setSub_file_count(Task.mTaskBase.mSubfilecount);
        entity.setInit_url(Task.mTaskBase.mInitUrl);
        entity.setReserve1(Task.mTaskBase.mFilm_stage_index);
        return entity;
    }

    /**
     * No id is set, so an insert assigns a new key. The create time is not set here either;
     * saveNewTask2DB sets it before inserting.
     */
    public DownloadHistory Task2DBEntity(DownloadTaskBase Task) {
        DownloadHistory entity = new DownloadHistory();
        entity.setFilm_auto_id(Task.mFilm_auto_id);
        entity.setDownload_path(Task.mDownloadUrl);
        entity.setFilm_id(Task.mFilm_id);
        entity.setFilm_stage_id(Task.mFilm_stage_auto_id);
        entity.setFilm_stage_name(Task.mFilm_stage_name);
        entity.setImage_url(Task.mImgPath);
        entity.setLocal_path(Task.mLocalUrl);
        entity.setSource(Task.mSource);
        entity.setName(Task.mName);

        entity.setDownload_size(Task.mStatus.mDownloadSize);
        entity.setTotal_size(Task.mStatus.mFileSize);
        entity.setStatus(Download2DBStatus(Task.mStatus.mTaskStatus));
        entity.setDownload_mode(Task.mTaskMode);
        entity.setSub_file_count(Task.mSubfilecount);
        entity.setDownload_file_index(Task.mDownloadFileIndex);
        // 模式2使用任务自身记录的文件大小
        if (Task.mTaskMode == 2) {
            entity.setTotal_size(Task.mTotalSize);
            entity.setDownload_size(Task.mDownloadSize);
        }
        entity.setInit_url(Task.mInitUrl);
        entity.setReserve1(Task.mFilm_stage_index);

        return entity;
    }

    /**
     * Overwrites the same fields as Task2DBEntity on an existing entity and keeps its id and
     * times. It has no mode-2 size override, so sizes always come from mStatus.
     */
    public void UpdateEntity(DownloadTaskBase Task, DownloadHistory entity) {
        entity.setFilm_auto_id(Task.mFilm_auto_id);
        entity.setDownload_path(Task.mDownloadUrl);
        entity.setFilm_id(Task.mFilm_id);
        entity.setFilm_stage_id(Task.mFilm_stage_auto_id);
        entity.setFilm_stage_name(Task.mFilm_stage_name);
        entity.setImage_url(Task.mImgPath);
        entity.setLocal_path(Task.mLocalUrl);
        entity.setSource(Task.mSource);
        entity.setName(Task.mName);
        entity.setDownload_size(Task.mStatus.mDownloadSize);
        entity.setTotal_size(Task.mStatus.mFileSize);
        entity.setStatus(Download2DBStatus(Task.mStatus.mTaskStatus));
        entity.setDownload_mode(Task.mTaskMode);
        entity.setSub_file_count(Task.mSubfilecount);
        entity.setDownload_file_index(Task.mDownloadFileIndex);
        entity.setInit_url(Task.mInitUrl);
        entity.setReserve1(Task.mFilm_stage_index);
    }

    /**
     * Maps a STATUS code to the task numbering: 0 becomes 2, 1 stays 1, 2 becomes 3, 3 becomes 4.
     * Any other code, including DOWNLOAD_STATUS_UNKNOW (8), becomes 4.
     */
    public static int DBStatus2Download(int nStatus) {
        int nDownloadStatus = 4;
        if (nStatus == DOWNLOAD_STATUS_SUCCESSED) {
            nDownloadStatus = 2;
        } else if (nStatus == DOWNLOAD_STATUS_RUNNING) {
            nDownloadStatus = 1;
        } else if (nStatus == DOWNLOAD_STATUS_STOP) {
            nDownloadStatus = 4;
        } else if (nStatus == DOWNLOAD_STATUS_FAILED) {
            nDownloadStatus = 3;
        }
        return nDownloadStatus;
    }
    /**
     * Inverse of DBStatus2Download. Task codes 1 to 4 map back to their STATUS codes, and anything
     * else, such as 0, becomes DOWNLOAD_STATUS_UNKNOW (8).
     */
    public int Download2DBStatus(int nDownloadStatus) {
        int nStatus = DOWNLOAD_STATUS_UNKNOW;
        if (nDownloadStatus == 1) {
            nStatus = DOWNLOAD_STATUS_RUNNING;
        } else if (nDownloadStatus == 3) {
            nStatus = DOWNLOAD_STATUS_FAILED;
        } else if (nDownloadStatus == 4) {
            nStatus = DOWNLOAD_STATUS_STOP;
        } else if (nDownloadStatus == 2) {
            nStatus = DOWNLOAD_STATUS_SUCCESSED;
        }
        return nStatus;
    }

    /**
     * Builds a fresh task and status from one row. A null done time leaves mFinishedTime at its
     * default, and a null reserve1 gives stage index -1. Sizes are copied into both the status and
     * the task's own size fields.
     */
    public static DownloadDBTask Entity2Task(DownloadHistory entity) {
        DownloadDBTask DBTask = new DownloadDBTask();
        DBTask.mAutoId = entity.getId();
        DBTask.mCreateTime = entity.getCreate_time();
        if (entity.getDone_time() != null) {
            DBTask.mFinishedTime = entity.getDone_time();
        }
        DBTask.mTaskBase = new DownloadTaskBase();
        DBTask.mTaskBase.mDownloadUrl = entity.getDownload_path();
        DBTask.mTaskBase.mLocalUrl = entity.getLocal_path();
        DBTask.mTaskBase.mFilm_auto_id = entity.getFilm_auto_id();

        DBTask.mTaskBase.mFilm_id = entity.getFilm_id();
        DBTask.mTaskBase.mFilm_stage_auto_id = entity.getFilm_stage_id();
        DBTask.mTaskBase.mFilm_stage_name = entity.getFilm_stage_name();
        DBTask.mTaskBase.mImgPath = entity.getImage_url();
        DBTask.mTaskBase.mName = entity.getName();
        DBTask.mTaskBase.mSource = entity.getSource();

        DBTask.mTaskBase.mInitUrl = entity.getInit_url();
        DBTask.mTaskBase.mStatus = new TaskStatus();
        DBTask.mTaskBase.mStatus.mTaskStatus= DBStatus2Download(entity.getStatus());
        DBTask.mTaskBase.mStatus.mDownloadSize= entity.getDownload_size();
        DBTask.mTaskBase.mStatus.mFileSize = entity.getTotal_size();
        DBTask.mTaskBase.mTaskMode = entity.getDownload_mode();
        DBTask.mTaskBase.mSubfilecount = entity.getSub_file_count();
        DBTask.mTaskBase.mDownloadFileIndex = entity.getDownload_file_index();
        // 同时填充任务自身记录的文件大小
        DBTask.mTaskBase.mTotalSize = entity.getTotal_size();
        DBTask.mTaskBase.mDownloadSize = entity.getDownload_size();
        DBTask.mTaskBase.mFilm_stage_index = entity.getReserve1() == null ? -1 : entity.getReserve1();
        return DBTask;
    }

    /**
     * Updates only when a row with the task's id exists. Returns 0 when it updates or when there
     * is no row, and 3 when the update throws a SQLException.
     */
    public int updateTask2DB(DownloadDBTask Task) {
        int nCode = 0;
        DaoSession oSession = getSession(getContext());
        DownloadHistoryDao hisDao = oSession.getDownloadHistoryDao();
        int nQueryCount = isExist(oSession, DownloadHistoryDao.Properties.Id.eq(Task.mAutoId));
        if (nQueryCount > 0) {
            try {
                DownloadHistory entity = DBTask2DBEntity(Task);
                hisDao.update(entity);
            } catch (SQLException e) {
                e.printStackTrace();
                nCode = 3;
            }
        }
        return nCode;
    }
    /**
     * An empty init URL returns null without a query. When several rows share the URL, the first
     * one the query returns is used.
     */
    public DownloadDBTask findTask(String strInitUrl) {
        DownloadDBTask dbTask = null;

        if (!TextUtil.isEmpty(strInitUrl)) {
            DaoSession oSession = getSession(getContext());
            List<DownloadHistory> arQueryList = findEntity(oSession, DownloadHistoryDao.Properties.Init_url
                    .eq(strInitUrl));
            if (arQueryList.size() > 0) {
                DownloadHistory entity = arQueryList.get(0);
                dbTask = DownloadDBManager.Entity2Task(entity);
            }
        }
        return dbTask;
    }
    // 把下载存入数据库
    public DownloadDBTask saveNewTask2DB(DownloadTaskBase Task) {
        DownloadDBTask dbTask;
        if (Task == null || Task.mInitUrl == null) {
            return null;
        }
        DaoSession oSession = getSession(getContext());
        DownloadHistoryDao downloadHisDao = oSession.getDownloadHistoryDao();
        List<DownloadHistory> arQueryList = null;
        if (UtilBase.isDebug() && Task.mStatus.mTaskStatus == 0) {
        }

        arQueryList = findEntity(oSession,DownloadHistoryDao.Properties.Init_url.eq(Task.mInitUrl));
        try {
            if (arQueryList.size() <= 0) {
                DownloadHistory entity = Task2DBEntity(Task);
                entity.setCreate_time(getCurTime());
                // greenDAO's insert writes the new primary key back into the entity, so
                // Entity2Task below sees the assigned id.
                downloadHisDao.insert(entity);
                dbTask = DownloadDBManager.Entity2Task(entity);
                dbTask.mTaskBase.mTaskId = Task.mTaskId;
                postDownloadCount();// 刷新下载列表数目。
            } else {
                DownloadHistory entity = arQueryList.get(0);
                oSession.refresh(entity);
                downloadHisDao.refresh(entity);
                // Read before any update, so the stored mode from before this call can be compared
                // with the mode after it.
                long nTaskMode = entity.getDownload_mode();
                // 非播放模式时，用新任务的数据更新原记录
                if (Task.mTaskMode != 1) {
                    UpdateEntity(Task, entity);
                    downloadHisDao.update(entity);
                }

                dbTask = DownloadDBManager.Entity2Task(entity);
                dbTask.mTaskBase.mTaskId = Task.mTaskId;
                postDownloadCount();// 刷新下载列表数目。
                // Returns the task only when the stored mode was 1 before or after the update. For
                // example, an existing mode-0 row with a new mode-0 task is updated and null is
                // returned, while an existing mode-1 row with a new mode-0 task is turned into
                // mode 0 and returned.
                if (nTaskMode != 1 && entity.getDownload_mode() != 1) {
                    dbTask = null;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            dbTask = null;
        }
        return dbTask;

    }

    /**
     * Deletes by primary key. Returns 0 on success and 3 on a SQLException. Files on disk are not
     * touched.
     */
    public int deleteTask2DB(long nAutoId) {
        int nCode = 0;
        DaoSession oSession = getSession(getContext());
        DownloadHistoryDao downloadHisDao = oSession.getDownloadHistoryDao();
        try {
            downloadHisDao.deleteByKey(nAutoId);
        } catch (SQLException e) {
            e.printStackTrace();
            nCode = 3;
        }
        return nCode;
    }

    /**
     * Looks up one row by primary key, refreshed from the database. Returns null when no row
     * matches.
     */
    public DownloadDBTask findTask(long nAutoId) {
        DownloadDBTask dbTask = null;
        DaoSession oSession = getSession(getContext());
        QueryBuilder<DownloadHistory> DownloadHisResult;
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Id.eq(nAutoId)
        );
        List<DownloadHistory> DownloadList = DownloadHisResult.list();
        if (DownloadList.size() > 0) {
            DownloadHistory entity = DownloadList.get(0);
            oSession.refresh(entity);
            dbTask = DownloadDBManager.Entity2Task(entity);
        }
        return dbTask;
    }

    /**
     * Returns the row id only when the first row with this init URL has mode 1. A missing row and
     * a row with any other mode both return 0.
     */
    public long isPlayTask(String strUrl) {
        long nRetId = 0;
        DaoSession oSession = getSession(getContext());
        QueryBuilder<DownloadHistory> DownloadHisResult;
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Init_url.eq(strUrl)
        );
        List<DownloadHistory> DownloadList = DownloadHisResult.list();
        if (DownloadList.size() > 0) {
            DownloadHistory entity = DownloadList.get(0);
            oSession.refresh(entity);
            if (entity.getDownload_mode() == 1) {
                nRetId = entity.getId();
            }
        }
        return nRetId;
    }

    /**
     * Sets the row's mode to 0, which moves it from mode 1 into the regular download lists. The
     * badge count is then refreshed on a separate thread, even when the update failed.
     */
    public void updatePlayStatu2Download(long nAutoId) {
        DaoSession oSession = getSession(getContext());
        org.greenrobot.greendao.database.Database db = oSession.getDatabase();
        String strFormat = "update %s set DOWNLOAD_MODE= 0 where _id=%d";
        String strSql = String.format(Locale.US, strFormat, mTableName, nAutoId);
        if (strSql.length() > 0) {
            try {
                db.execSQL(strSql);
            } catch (SQLException e) {
                e.getMessage();
                e.printStackTrace();
            }
            postDownloadCountInThread();
        }
    }

    /**
     * The extra DOWNLOAD_MODE = 1 condition means a row that has already been moved to another
     * mode is not deleted by its id.
     */
    public void deletePlayTask2DB(long nAutoId) {
        DaoSession oSession = getSession(getContext());
        org.greenrobot.greendao.database.Database db = oSession.getDatabase();
        String strFormat = "delete from  %s where DOWNLOAD_MODE =%d and _id=%d";
        String strSql = String.format(Locale.US, strFormat, mTableName, 1, nAutoId);

        if (strSql.length() > 0) {
            try {
                db.execSQL(strSql);
            } catch (SQLException e) {
                e.getMessage();
                e.printStackTrace();
            }
        }
    }
    /**  刷新下载数目
     */
    public void postDownloadCount() {
        int nCount = 0;
        try {
            DaoSession oSession = getSession(getContext());

            QueryBuilder<DownloadHistory> DownloadHisResult;
            oSession.getDownloadHistoryDao();
            DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                    DownloadHistoryDao.Properties.Status.notEq(0),
                    DownloadHistoryDao.Properties.Download_mode.notEq(1)
            );

            List<DownloadHistory> DownloadList = DownloadHisResult.list();
            nCount = DownloadList.size();
            DownloadTaskEvent event = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_REPORT_COUNT, nCount);
            EventBus.getDefault().postSticky(event);
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
    }
    public void postDownloadCountInThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                postDownloadCount();// 刷新下载列表数目。
            }
        });
        thread.start();
    }
    /**
     * Saves which sub-file a group download has reached and how many sub-files it has.
     */
    public void saveGroupDownloadIndex(long nAutoId, long nDownloadId, long nFileCount) {
        DaoSession oSession = getSession(getContext());
        org.greenrobot.greendao.database.Database db = oSession.getDatabase();
        String strFormat = "update %s set DOWNLOAD_FILE_INDEX=%d , SUB_FILE_COUNT=%d where _id=%d";
        String strSql = String.format(Locale.US, strFormat, mTableName, nDownloadId, nFileCount, nAutoId);
        if (strSql.length() > 0) {
            try {
                db.execSQL(strSql);
            } catch (SQLException e) {
                e.getMessage();
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns every non-mode-1 row as a task, finished or not, each refreshed from the database
     * first.
     */
    public ArrayList<DownloadDBTask> getDownloadList() {
        ArrayList<DownloadDBTask> arDownloadList = new ArrayList<DownloadDBTask>();
        DaoSession oSession = getSession(getContext());
        QueryBuilder<DownloadHistory> DownloadHisResult;
        oSession.getDownloadHistoryDao();
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Download_mode.notEq(1)
        );
        DownloadDBTask dbTask;
        List<DownloadHistory> DownloadList = DownloadHisResult.list();
        for (int i = 0; i < DownloadList.size(); i++) {
            DownloadHistory entity = DownloadList.get(i);
            oSession.refresh(entity);
            dbTask = DownloadDBManager.Entity2Task(entity);
            arDownloadList.add(dbTask);
        }
        return arDownloadList;

    }

    /**
     * Clears the session cache first, then lets SQL count the unfinished non-mode-1 rows, so no
     * cached entity affects the result.
     */
    public long getNotCompletedDownloadCount() {

        ArrayList<DownloadDBTask> arDownloadList = new ArrayList<DownloadDBTask>();
        DaoSession oSession = getSession(getContext());
        oSession.clear();
        QueryBuilder<DownloadHistory> DownloadHisResult;
        oSession.getDownloadHistoryDao();
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Download_mode.notEq(1),
                DownloadHistoryDao.Properties.Status.notEq(0)
        );
        return DownloadHisResult.count();
    }
    /**
     * The status filter works on the task numbering after conversion, so pass 2 to get completed
     * downloads. A null filter returns every non-mode-1 row of the film.
     */
    public ArrayList<DownloadDBTask> getDownloadList(String nFilmId, Integer taskStatus) {
        ArrayList<DownloadDBTask> arDownloadList = new ArrayList<DownloadDBTask>();
        DaoSession oSession = getSession(getContext());
        QueryBuilder<DownloadHistory> DownloadHisResult;
        oSession.getDownloadHistoryDao();
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Film_id.eq(nFilmId),
                DownloadHistoryDao.Properties.Download_mode.notEq(1)
        );
        DownloadDBTask dbTask;
        List<DownloadHistory> DownloadList = DownloadHisResult.list();
        for (int i = 0; i < DownloadList.size(); i++) {
            DownloadHistory entity = DownloadList.get(i);
            oSession.refresh(entity);
            dbTask = DownloadDBManager.Entity2Task(entity);
            if (taskStatus == null || dbTask.mTaskBase.mStatus.mTaskStatus == taskStatus) {
                arDownloadList.add(dbTask);
            }
        }
        return arDownloadList;

    }

    /**
     * Same as the film-id lookup but keyed by film auto id, with no status filter.
     */
    public ArrayList<DownloadDBTask> getDownloadList(long nFilmAutoId) {
        ArrayList<DownloadDBTask> arDownloadList = new ArrayList<DownloadDBTask>();
        DaoSession oSession = getSession(getContext());
        QueryBuilder<DownloadHistory> DownloadHisResult;
        oSession.getDownloadHistoryDao();
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Film_auto_id.eq(nFilmAutoId),
                DownloadHistoryDao.Properties.Download_mode.notEq(1)
        );
        DownloadDBTask dbTask;
        List<DownloadHistory> DownloadList = DownloadHisResult.list();
        for (int i = 0; i < DownloadList.size(); i++) {
            DownloadHistory entity = DownloadList.get(i);
            oSession.refresh(entity);
            dbTask = DownloadDBManager.Entity2Task(entity);
            arDownloadList.add(dbTask);
        }
        return arDownloadList;

    }
    /**
     * While scanning the film's rows, it corrects any row whose download size has reached a
     * positive total size and whose mode is not 2: the row is saved with status 0 and the count is
     * refreshed. It then returns the first row whose stage id is in stages and whose converted
     * status is 2, or null.
     */
    public DownloadDBTask getDownloadedTask(String nFilmId, List<FilmStage> stages) {
        DaoSession oSession = getSession(getContext());
        QueryBuilder<DownloadHistory> DownloadHisResult;
        oSession.getDownloadHistoryDao();
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Film_id.eq(nFilmId),
                DownloadHistoryDao.Properties.Download_mode.notEq(1)
        );
        DownloadDBTask dbTask;
        List<DownloadHistory> DownloadList = DownloadHisResult.list();
        for (int i = 0; i < DownloadList.size(); i++) {
            DownloadHistory entity = DownloadList.get(i);
            oSession.refresh(entity);
            // Example: total 100 and downloaded 100 in mode 0 sets status 0, so the conversion
            // below yields 2. The same sizes in mode 2 are left unchanged.
            if (entity.getDownload_size() >= entity.getTotal_size() && entity.getTotal_size() > 0 && entity.getDownload_mode().intValue() != 2) {
                entity.setStatus(0);
                oSession.update(entity);
                postDownloadCountInThread();
            }
            for (FilmStage stage:stages) {
                if (stage.getId().equals(entity.getFilm_stage_id())) {
                    dbTask = DownloadDBManager.Entity2Task(entity);
                    if (dbTask != null && dbTask.mTaskBase.mStatus.mTaskStatus == 2) {
                        return dbTask;
                    }
                }
            }


        }
        return null;

    }

    /**
     * Applies the same size-based completion fix, then keeps overwriting dbTask, so with several
     * matching rows the last one in query order is returned. Returns null when there are none.
     */
    public DownloadDBTask getDownload(long nFilmAutoId, long nFilmStageId) {
        DownloadDBTask dbTask = null;
        DaoSession oSession = getSession(getContext());
        QueryBuilder<DownloadHistory> DownloadHisResult;
        oSession.getDownloadHistoryDao();
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Film_auto_id.eq(nFilmAutoId),
                DownloadHistoryDao.Properties.Film_stage_id.eq(nFilmStageId),
                DownloadHistoryDao.Properties.Download_mode.notEq(1)
        );
        List<DownloadHistory> DownloadList = DownloadHisResult.list();
        for (int i = 0; i < DownloadList.size(); i++) {
            DownloadHistory entity = DownloadList.get(i);
            oSession.refresh(entity);
            if (entity.getDownload_size() >= entity.getTotal_size() && entity.getTotal_size() > 0 && entity.getDownload_mode().intValue() != 2) {
                entity.setStatus(0);
                oSession.update(entity);
                postDownloadCountInThread();
            }
            dbTask = DownloadDBManager.Entity2Task(entity);
        }
        return dbTask;

    }

    /**
     * Unfinished non-mode-1 rows in ascending id order, which is the order they were inserted.
     */
    public List<DownloadHistory> getNextTask() {
        DaoSession oSession = getSession(getContext());
        QueryBuilder<DownloadHistory> DownloadHisResult;
        oSession.getDownloadHistoryDao();
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Status.notEq(0),
                DownloadHistoryDao.Properties.Download_mode.notEq(1)
        );
        DownloadHisResult.orderAsc(DownloadHistoryDao.Properties.Id);
        return DownloadHisResult.list();
    }

    /**
     * Status > 0 selects the same rows as the list version above, since status codes are not
     * negative. nIndex counts from 0, and an index past the end returns null.
     */
    public DownloadDBTask getNextTask(int nIndex) {
        DownloadDBTask dbTask = null;

        DaoSession oSession = getSession(getContext());
        QueryBuilder<DownloadHistory> DownloadHisResult;
        oSession.getDownloadHistoryDao();
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Status.gt(0),
                DownloadHistoryDao.Properties.Download_mode.notEq(1)
        );
        DownloadHisResult.orderAsc(DownloadHistoryDao.Properties.Id);
        List<DownloadHistory> DownloadList = DownloadHisResult.list();
        if (DownloadList.size() > nIndex) {
            DownloadHistory entity = DownloadList.get(nIndex);
            oSession.refresh(entity);
            dbTask = DownloadDBManager.Entity2Task(entity);
        }
        return dbTask;
    }

    /**
     * Confirms completion for one row: when sizes show it is complete (outside mode 2) or its
     * status is already 0, it is saved as 0 and returned as a task. Otherwise the method returns
     * null. The count is refreshed in every case.
     */
    public DownloadDBTask XunLeiDownloadFinished(long nAutoId) {
        DownloadDBTask dbTask = null;
        DaoSession oSession = getSession(getContext());
        QueryBuilder<DownloadHistory> DownloadHisResult;
        DownloadHistoryDao downloadHistoryDao = oSession.getDownloadHistoryDao();
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Id.eq(nAutoId)
        );
        List<DownloadHistory> DownloadList = DownloadHisResult.list();
        for (int i = 0; i < DownloadList.size(); i++) {
            DownloadHistory entity = DownloadList.get(i);
            oSession.refresh(entity);
            downloadHistoryDao.refresh(entity);
            if ((entity.getDownload_size() >= entity.getTotal_size() && entity.getTotal_size() > 0 && entity.getDownload_mode().intValue() != 2) ||
                    (entity.getStatus() == 0)
                    ) {
                entity.setStatus(0);
                oSession.update(entity);
                dbTask = DownloadDBManager.Entity2Task(entity);
            }
            break;
        }
        postDownloadCount();// 刷新下载列表数目
        return dbTask;

    }
    /**
     * Counts all non-mode-1 rows, finished or not. It needs an instance to have been constructed
     * first only through getSession, since it uses no table name.
     */
    public static long getDownloadCount(Context oContext) {
        DaoSession oSession = getSession(oContext);
        QueryBuilder<DownloadHistory> DownloadHisResult;
        oSession.getDownloadHistoryDao();
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Download_mode.notEq(1)
        );
        return DownloadHisResult.count();
    }
    /**
     * Adds the number of distinct films among finished rows to the number of unfinished rows.
     * Finished rows for films A, A and B plus two unfinished rows give 2 + 2 = 4.
     */
    public static long getDownloadCountGroupByFilmId(Context oContext) {
        DaoSession oSession = getSession(oContext);
        org.greenrobot.greendao.database.Database db = oSession.getDatabase();
        String strFormat = "select _id from %s where DOWNLOAD_MODE <> %d and STATUS = %d group by FILM_ID";
        String strSqlDone = String.format(Locale.US, strFormat, mTableName, 1, DOWNLOAD_STATUS_SUCCESSED);

        strFormat = "select _id from %s where DOWNLOAD_MODE <> %d and STATUS <> %d";
        String strSqlDownloading = String.format(Locale.US, strFormat, mTableName, 1, DOWNLOAD_STATUS_SUCCESSED);

        String[] arSqls = {strSqlDone, strSqlDownloading};
        long nRetCount = 0;
        for (int i = 0; i < arSqls.length; i ++) {
            String strSql = arSqls[i];
            if (strSql.length() > 0) {
                try {
                    Cursor rs = db.rawQuery(strSql, null);
                    if (rs.getCount() > 0) {
                        rs.moveToFirst();
                        rs.moveToLast();
                        nRetCount += rs.getCount();
                    }
                    rs.close();
                } catch (SQLException e) {
                    e.getMessage();
                    e.printStackTrace();
                }
            }
        }
        return nRetCount;
    }

    /**
     * Returns 0 when the row is missing. Otherwise the percentage comes from
     * DownloadUtils.getDownloadPercent for that task.
     */
    public static int getDownloadPercent(Context oContext, long nAutoId) {
        int nPercent = 0;

        DaoSession oSession = getSession(oContext);
        QueryBuilder<DownloadHistory> DownloadHisResult;
        oSession.getDownloadHistoryDao();
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Id.eq(nAutoId)
        );
        QueryBuilder<DownloadHistory> lstResult = DownloadHisResult;
        if (lstResult.count() > 0) {
            List<DownloadHistory> DownloadList = lstResult.list();
            for (int i = 0; i < DownloadList.size(); i++) {
                DownloadHistory entity = DownloadList.get(i);
                if (entity != null) {
                    DownloadDBTask dbTask = DownloadDBManager.Entity2Task(entity);
                    if (dbTask != null) {
                        nPercent = DownloadUtils.getDownloadPercent(dbTask);
                    }
                }
            }
        }
        return nPercent;
    }

    /**
     * Checks only the first matching row. It returns the local path once at least 15 percent is
     * downloaded and "" otherwise: with a total of 1000, 150 bytes returns the path and 149
     * returns "".
     */
    public static String getDownloadUrl(Context oContext, long nFilmAutoId, long nFilmStageId) {
        String strLocalUrl = "";
        DaoSession oSession = getSession(oContext);
        QueryBuilder<DownloadHistory> DownloadHisResult;
        oSession.getDownloadHistoryDao();
        DownloadHisResult = oSession.queryBuilder(DownloadHistory.class).where(
                DownloadHistoryDao.Properties.Film_auto_id.eq(nFilmAutoId),
                DownloadHistoryDao.Properties.Film_stage_id.eq(nFilmStageId),
                DownloadHistoryDao.Properties.Download_mode.notEq(1)
        );
        List<DownloadHistory> DownloadList = DownloadHisResult.list();
        for (int i = 0; i < DownloadList.size(); i++) {
            DownloadHistory entity = DownloadList.get(i);
            oSession.refresh(entity);
            if ((entity.getDownload_size() >= entity.getTotal_size()) ||
                    (entity.getDownload_size() >= (long)(entity.getTotal_size() * 0.15))
                    ) {
                strLocalUrl = entity.getLocal_path();
            }
            break;
        }
        return strLocalUrl;
    }
}
