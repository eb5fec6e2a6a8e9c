/*
 * Runs the database update as a chain of stages: extract the bundled database, check and download,
 * merge, unzip, then apply the data. onEvent is the hub. Each success event saves the produced
 * path in a field and starts the next stage, while each failure only records in mCurStep which
 * stage a later MSG_UPDATEDB_RETRY reruns from those saved paths. The saved data version and step
 * from UpdateDBBase decide which version is requested and whether an update is still pending.
 */
package com.quamevan.player.updatedb;

import android.content.Context;

import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.KotlinBase;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.altevia.player.db.film.FilmDBUtil;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UpdateDBManager extends UpdateDBBase {

    private static UpdateDBManager mInstance = null;
    private static Lock lockInstance = new ReentrantLock();

    private String mSavePath = "";
    private String mDownloadUrl = ""; // 服务器地址
    private String mDownloadOSSUrl = ""; // 阿里云 服务器地址
    private String mDownloadZipFullPath = ""; // 下载存放路径
    private String mMergedFullPath = "";
    private String mUnzipFullPath = "";
    private int mCurStep;
    private String mImei = "";

    private HttpDownloadDB mDownloadDB;
    private MergeDB mMergeDB;
    private UnzipDB mUnzipDB;
    private IncrementDB mIncreDB;
    private ExtractLocalDB mExtractLocalDB;

    /**
     * Builds the instance on the first call only, and later arguments are ignored. The catch
     * swallows any Throwable, so the unlock below is always reached, and a constructor that throws
     * leaves a null result.
     */
    public static UpdateDBManager getInstance(Context context, String strUrl, String strOSSUrl, String savePath) {

        lockInstance.lock();
        try {
            if (mInstance == null) {
                mInstance = new UpdateDBManager(context, strUrl, strOSSUrl, savePath);
            }
        } catch (Throwable t) {
        }
        lockInstance.unlock();
        return mInstance;
    }

    public String getSavePath() { return mSavePath;}
    public boolean isUsedOSS() {
        if (mDownloadDB!=null) {
            return mDownloadDB.isUsedOSS();
        } else {
            return false;
        }
    }

    /**
     * False when there is no IncrementDB or it reports an empty path; otherwise reports whether
     * that file is on disk.
     */
    public boolean isDBFileExist() {
        String strTmpDBFile = "";
        if (mIncreDB!=null){
            strTmpDBFile = mIncreDB.getDBFilePath();
        }
        if (strTmpDBFile.length() > 0 && FileFunction.fileIsExists(strTmpDBFile)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for every step below UPDATE_STEP_REPLACE, including a fresh UPDATE_STEP_START.
     */
    public boolean CheckUpdateDB() {
        return getPrefUpdateDBStep() < UPDATE_STEP_REPLACE;
    }

    public UpdateDBManager(Context context, String strUrl, String strOSSUrl, String savePath) {
        super(context);
        mDownloadUrl = strUrl;
        mDownloadOSSUrl = strOSSUrl; // 阿里云服务器
        mSavePath = savePath;
        // mCurStep shares values with the RETRY_STEP constants: UPDATE_STEP_START equals
        // RETRY_STEP_DOWNLOAD (0), so a retry before any failure reruns the download.
        mCurStep = UPDATE_STEP_START;

        mDownloadDB = new HttpDownloadDB(context, mSavePath);
        mMergeDB = new MergeDB(context);
        mUnzipDB = new UnzipDB(context);
        mIncreDB = new IncrementDB(context);
        mExtractLocalDB = new ExtractLocalDB(context, getDestDBPath(context));
    }

    /**
     * Only starts local extraction; the download follows from onEvent once extraction succeeds or
     * fails.
     */
    public void start() {
        // 解压本地数据库资源
        startExtractLocalDB();
    }


    private void startExtractLocalDB() {
        mExtractLocalDB.startExtract();
    }

    private void startDownloadDB() {
        int dataVersion = getSavedDataVersion();
        // mImei is looked up once and kept; on TV builds, when it stays empty, KotlinBase's
        // getUUID is used instead.
        if (TextUtil.isEmpty(mImei)) {
            mImei = UtilBase.getImei();
        }
        if (UtilBase.isTVPackage() && (mImei==null || mImei.length()<=0) ) {
            mImei = KotlinBase.Companion.getUUID(getContext());
        }
        // A saved version with an empty recommend table is dropped: version and step go back to
        // zero, so the server is asked from version 0.
        if (dataVersion > 0 && FilmDBUtil.getRecommendCount() <= 0) {
            // 推荐列表没有数据,清除版本号
            dataVersion = 0;
            setSavedDataVersion(dataVersion);
            setPrefUpdateDBStep(UPDATE_STEP_START);
        }
        // For example, saved version 12 with a known mImei gives mDownloadUrl + "12&imei=" +
        // mImei.
        String strUrl = mDownloadUrl + String.valueOf(dataVersion);
        if (!TextUtil.isEmpty(mImei)) {
            strUrl += "&imei=" + mImei;
        }
        mDownloadDB.CheckNewVersion(strUrl);
    }

    private void startMergeDB(String srcFile) {
        MergeDB.MergeParam mergeParam = new MergeDB.MergeParam();
        mergeParam.mSrcFile = srcFile;
        mMergeDB.MergeInThread(mergeParam);
    }

    /**
     * Reads mMergedFullPath rather than srcFile, and both callers pass that field anyway; output
     * goes to tmp_db under the save path.
     */
    private void startUnzipDB(String srcFile) {
        UnzipDB.UnzipParam unzipParam = new UnzipDB.UnzipParam();
        unzipParam.mZipFile = mMergedFullPath;
        unzipParam.mDestFolder = new File(mSavePath, "tmp_db").getAbsolutePath();
        mUnzipDB.unzipInThread(unzipParam);
    }

    /**
     * Applies the unzipped file using the downloader's current update mode.
     */
    private void startIncrementDB(String srcFile) {
        mIncreDB.startUpdateDataInThread(srcFile, mDownloadDB.getUpdateMode());
    }

    /**
     * Values outside the four RETRY_STEP cases do nothing.
     */
    public void retry (int retryStep){
        switch(retryStep) {
            case RETRY_STEP_DOWNLOAD:
                startDownloadDB(); break;
            case RETRY_STEP_MERGE:
                startMergeDB(mDownloadZipFullPath); break;
            case RETRY_STEP_UNZIP:
                startUnzipDB(mMergedFullPath); break;
            case RETRY_STEP_INCREMENT:
                startIncrementDB(mUnzipFullPath); break;
        }
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private static final int RETRY_STEP_DOWNLOAD = 0;
    private static final int RETRY_STEP_MERGE = 1;
    private static final int RETRY_STEP_UNZIP = 2;
    private static final int RETRY_STEP_INCREMENT = 3;
    private static final int RETRY_STEP_DONE = 9;

    /**
     * Each payload must match its case's cast, which is a String path for the success events.
     */
    public void onEvent(DownloadTaskEvent event) {
        switch (event.mMsgType) {
            case AppMessage.MSG_UPDATEDB_DOWNLOAD_FAILED:
                mCurStep = RETRY_STEP_DOWNLOAD;
                break;

            case AppMessage.MSG_UPDATEDB_DOWNLOAD_SUCCESSED:
            case AppMessage.MSG_UPDATEDB_DBFILE_EXIST:
                // A database file that already exists is handled exactly like a fresh download.
                mDownloadZipFullPath = (String)event.mMsgData;
                startMergeDB(mDownloadZipFullPath);
                // After a download, the P2P flag is cleared and whether the OSS endpoint was used
                // is saved.
                setUsedP2PDownload(false);
                UsedOSSUtils.setUsedOSS(getContext(), mDownloadDB.isUsedOSS());
                break;

            case AppMessage.MSG_UPDATEDB_MERGE_FAILED:
                mCurStep = RETRY_STEP_MERGE;
                break;

            case AppMessage.MSG_UPDATEDB_MERGE_SUCCESSED:
                mMergedFullPath = (String)event.mMsgData;
                startUnzipDB(mMergedFullPath);
                break;

            case AppMessage.MSG_UPDATEDB_UNZIP_FAILED:
                mCurStep = RETRY_STEP_UNZIP;
                break;

            case AppMessage.MSG_UPDATEDB_UNZIP_SUCCESSED:
                mUnzipFullPath = (String)event.mMsgData;
                startIncrementDB(mUnzipFullPath);
                break;

            case AppMessage.MSG_UPDATEDB_RETRY:
                retry(mCurStep);
                break;

            case AppMessage.MSG_UPDATEDB_INCREMENTDB_FAILED:
                mCurStep = RETRY_STEP_INCREMENT;
                break;

            case AppMessage.MSG_UPDATEDB_INCREMENTDB_SUCCESSED:
                // Removes the database journal and resets the session, then posts DONE, which the
                // case below turns into a saved data version.
                mIncreDB.deleteDBJournal(mIncreDB.mDestDBFile);
                FilmDBUtil.resetSession(getContext());
                postEvent(AppMessage.MSG_UPDATEDB_DONE, null);
                break;

            case AppMessage.MSG_UPDATEDB_IGNORE:
                // Same cleanup as on success but without DONE, so the saved data version stays as
                // it was.
                mIncreDB.deleteDBJournal(mIncreDB.mDestDBFile);
                FilmDBUtil.resetSession(getContext());
                break;

            case AppMessage.MSG_UPDATEDB_FILE_ERROR:
                // UPDATE_STEP_START is 0, the same as RETRY_STEP_DOWNLOAD, so the next retry
                // downloads again after the bad file is deleted.
                mCurStep = UPDATE_STEP_START;
                mDownloadDB.deleteDB();
                break;

            case AppMessage.MSG_UPDATEDB_DOWNLOAD_NOTCOMPLETED:
                // Sleeps one second on the thread delivering the event, then discards the partial
                // file and asks again.
                try {Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); } // 暂停下
                mDownloadDB.deleteDB();
                startDownloadDB();
                break;

            case AppMessage.MSG_UPDATEDB_DOWNLOAD_USEDOSS:
                // 尝试 OSS
                mDownloadDB.CheckNewVersion(mDownloadOSSUrl, true);
                break;

            case AppMessage.MSG_UPDATEDB_INCREMENTDB_FAILED_RETRY:
                try {Thread.sleep(1500);} catch (InterruptedException e) { e.printStackTrace(); } // 等待1.5s
                // Clears the failure count and data version before deleting the download, so the
                // new request goes out with version 0.
                setSQLFailedCount(0);
                setSavedDataVersion(0);
                mDownloadDB.deleteDB(); // 删除已下载的数据库
                startDownloadDB();
                break;

            case AppMessage.MSG_UPDATEDB_EXTRACT_SUCCESSED:
            // Either extraction outcome moves on to the download check.
            case AppMessage.MSG_UPDATEDB_EXTRACT_FAILED:
                startDownloadDB();
                break;
            case AppMessage.MSG_UPDATEDB_DONE:
                // Saves the version the downloader last handled, which the next startDownloadDB
                // sends.
                setSavedDataVersion(mDownloadDB.getDataVersion());
                break;
            default:
                break;
        }
    }

    /**
     * Only the downloader is released here.
     */
    public void onDestory() {
        if (mDownloadDB!=null){
            mDownloadDB.onDestory();
        }
    }
}
