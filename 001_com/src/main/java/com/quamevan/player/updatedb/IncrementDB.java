/*
 * Applies a downloaded database update on a background thread, either by renaming an unpacked
 * database file into place (mode "all") or by running the SQL it contains through ExecSql (mode
 * "append"). Progress and outcome go out as AppMessage events through postEvent. A persisted
 * update step from the base class marks the work as done when it is 4 or more, so repeated runs
 * return early. Successful paths store step 4 and delete the unpacked source.
 */
package com.quamevan.player.updatedb;

import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import com.quamevan.player.base.R;
import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.updatedb.updatesql.ExecSql;
import com.umeng.analytics.MobclickAgent;
import com.altevia.player.db.film.FilmDBUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.greenrobot.greendao.database.Database;

public class IncrementDB extends UpdateDBBase {
    /**
     * Destination database path, fixed in the constructor from the base class path; moveFile
     * renames the unpacked file onto it.
     */
    public String mDestDBFile;
    public String mUnzipPath;
    public String mUpdateMode;


    public IncrementDB(Context context) {
        super(context);
        mContext = context;
        mDestDBFile = getDestDBPath(mContext);
    }

    public static String getDestDBPath(Context context) {
        return UpdateDBBase.getDestDBPath(context);
    }



    /**
     * Runs one statement on the session database from FilmDBUtil. SQLException is printed and
     * swallowed, so the caller gets no sign of failure.
     */
    public void TestexecSql(String sql) {
        Database db = FilmDBUtil.getSession(getContext()).getDatabase();
        try {
            db.execSQL(sql);
        }catch (SQLException err){
            err.printStackTrace();
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public String getDBFilePath() {
        return mDestDBFile;
    }

    /**
     * Stores both arguments in fields that the worker thread reads, then returns at once; the
     * result arrives only as events. updateMode must be non-null, because the thread calls equals
     * on it.
     */
    public void startUpdateDataInThread(String unzipPath, String updateMode) {
        mUnzipPath = unzipPath;
        mUpdateMode = updateMode;
        Thread ReadFileDatathread = new Thread(new Runnable() {
            @Override
            public void run() {
                postEvent(AppMessage.MSG_UPDATEDB_INCREMENTDB_START, null);

                String dbPath = getDBFilePath();
                // A finished earlier run, with step at least 4 and the database file present,
                // reports success with the path and skips both modes.
                if (getPrefUpdateDBStep() >= 4
                        && FileFunction.fileIsExists(dbPath)) {

                    postEvent(AppMessage.MSG_UPDATEDB_INCREMENTDB_SUCCESSED, dbPath);
                    return;
                }


                if (mUpdateMode.equals("all")) {
                    if (moveFile(mDestDBFile, mUnzipPath)) {
                        postEvent(AppMessage.MSG_UPDATEDB_INCREMENTDB_SUCCESSED, null);
                    } else {
                        postEvent(AppMessage.MSG_UPDATEDB_INCREMENTDB_FAILED, null);
                    }
                } else if (mUpdateMode.equals("append")) {
                    if (getPrefUpdateDBStep() >= 4) {
                        postEvent(AppMessage.MSG_UPDATEDB_INCREMENTDB_SUCCESSED, null);
                    } else {
                        // result stays null if ExecSql throws, which sends the run to the retry
                        // branch below.
                        ExecSql.ExecResult result = null;
                        try {
                            ExecSql execSql = new ExecSql();
                            execSql.setContext(getContext());
                            result = execSql.executeSql(mUnzipPath);
                        } catch (Exception err) {
                            err.printStackTrace();
                        }

                        // At least one successful statement counts as success; a null result or
                        // one with no successes posts a retry message and leaves the step
                        // unchanged.
                        if (result != null && result.mSuccessedCount > 0) {
                            postEvent(AppMessage.MSG_UPDATEDB_INCREMENTDB_SUCCESSED, null);
                            setPrefUpdateDBStep(4);
                            FileFunction.deleteFile(mUnzipPath);

                            // Failures add up across runs. With 150 stored and 30 new, 180 is
                            // saved and reported to analytics. With 60 new, 210 reaches the limit,
                            // so a retry message is posted instead and the total is not saved.
                            int iCount = getSQLFailedCount() + result.mFailedCount;
                            if (iCount < 200) {
                                try {
                                    setSQLFailedCount(iCount);
                                    // Integer percentage guarded against a zero total: 5 failed of
                                    // 40 gives 12.
                                    int failedPercent = result.mAllCount > 0 ? result.mFailedCount * 100 / result.mAllCount : 0;
                                    String errText = String.format("IncrementDB->execute allcount=%d , successed = %d ,failed=%d , failed_percent = %d, error_sql=%s",
                                            result.mAllCount, result.mSuccessedCount, result.mFailedCount, failedPercent, result.mErrorText);
                                    MobclickAgent.reportError(getContext(), errText);
                                } catch (Exception err) {
                                    LogUtil.e(err.getMessage());
                                }
                            } else {
                                String strError = getContext().getResources().getString(R.string.updatedb_incrementing_retry);
                                postEvent(AppMessage.MSG_UPDATEDB_INCREMENTDB_FAILED_RETRY, strError);
                            }


                        } else {
                            String strError = getContext().getResources().getString(R.string.updatedb_incrementing_retry);
                            postEvent(AppMessage.MSG_UPDATEDB_INCREMENTDB_FAILED_RETRY, strError);
                        }
                    }

                } else {
                    String strError = getContext().getResources().getString(R.string.updatedb_incrementing_unknowmode);
                    postEvent(AppMessage.MSG_UPDATEDB_INCREMENTDB_FAILED_RETRY, strError);
                }


            }
        });

        ReadFileDatathread.start();
    }

    /**
     * Deletes the "-journal" file next to the given database path, but only if it exists as a
     * regular file. Errors are printed, not thrown.
     */
    public void deleteDBJournal(String dbFile) {
        try {
            dbFile += "-journal";
            File file = new File(dbFile);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * The destination is deleted before the copy, so a failed copy leaves no destination file. On
     * success the step becomes 4 and the source is removed. An existing step of 4 returns true
     * without checking any file.
     */
    public boolean replaceFile(String destFile, String sourceFile) {
        boolean success = false;
        if (getPrefUpdateDBStep() >= 4) {
            return true;
        }


        FileFunction.deleteFile(destFile);
        success = copyFile(sourceFile, destFile);
        if (success) {
            setPrefUpdateDBStep(4);
            FileFunction.deleteFile(sourceFile);
        }

        return success;
    }

    /**
     * Streams the source in 1444-byte chunks and posts whole-percent progress. Returns false if
     * the source is missing or anything throws; in that case the streams are not closed here.
     */
    public boolean copyFile(String oldFilePath, String newFilePath) {
        boolean isSuccessful = false;
        try {
            File oldFile = new File(oldFilePath);

            if (oldFile.exists()) {
                InputStream inStream = new FileInputStream(oldFilePath);
                FileOutputStream fs = new FileOutputStream(newFilePath);
                byte[] buffer = new byte[1444];
                long totalReadLen = 0L;
                long totalLen = oldFile.length();


                int length = 0;
                // Starting at -1 makes the first chunk always post. For a 10000-byte file the
                // first chunk gives 14.44, so 14 is posted, and the next posts 28.
                int oldProgress = -1;
                while ((length = inStream.read(buffer)) != -1) {
                    totalReadLen += length;
                    fs.write(buffer, 0, length);

                    // only post when the whole percentage changes
                    double donePercent = totalReadLen * 100. / totalLen;
                    if (oldProgress != (int) donePercent) {
                        postEvent(AppMessage.MSG_UPDATEDB_INCREMENTING_DB, (int) donePercent);
                    }
                    oldProgress = (int) donePercent;
                }
                inStream.close();
                fs.close();
                isSuccessful = true;
            }
        } catch (Exception e) {
            Log.i("ERROR", "复制单个文件操作出错");
            e.printStackTrace();
        }
        return isSuccessful;
    }

    /**
     * Moves the file with File.renameTo, which can fail across file systems and then returns false
     * without copying. Progress is posted as fixed values, 10 before the rename and 100 after it.
     */
    public boolean moveFile(String destFile, String sourceFile) {
        boolean success = false;
        // Unlike replaceFile, the early return also requires the destination to exist, so a stored
        // step of 4 with a deleted database still moves the file again.
        if (getPrefUpdateDBStep() >= 4 && FileFunction.fileIsExists(destFile)) {
            return true;
        }


        try {
            postEvent(AppMessage.MSG_UPDATEDB_INCREMENTING_DB, 10);
            File f = new File(sourceFile);
            File f2 = new File(destFile);
            if (f.renameTo(f2)) {
                success = true;
                postEvent(AppMessage.MSG_UPDATEDB_INCREMENTING_DB, 100);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Step 4 is stored only after a successful rename, so a failed move is attempted again on
        // the next run.
        if (success) {
            setPrefUpdateDBStep(4);
            FileFunction.deleteFile(sourceFile);

        }

        return success;
    }


}
