/*
 * Checks a server JSON for a newer film database and downloads it with resume support, reporting
 * each stage through postEvent or the EventBus. CheckNewVersion fetches the JSON. ParseJson or
 * ParseOSSJson fills mUpdateInfo and picks one outcome: download, low app version, failure, or
 * nothing on the server. startDownloadInThread and StartDownload name the file after mUpdateInfo's
 * MD5 under mSavePath. They skip the download when the saved version is current, or when an
 * unexpired file for the same MD5 is noted. Otherwise they download and verify the MD5.
 * mUpdateInfo and mSaveFullPath are written by these steps and read by later callbacks, so parsing
 * must happen before any download.
 */
package com.quamevan.player.updatedb;

import android.content.Context;
import android.os.Environment;

import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.altevia.player.db.film.FilmDBUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class HttpDownloadDB extends UpdateDBBase {
    /**
     * These values, returned by ParseJson and ParseOSSJson, choose the branch in CheckNewVersion's
     * onSuccess.
     */
    public static final int PARSE_NO_ERROR = 0;
    public static final int PARSE_CODE_ERROR = 1;
    public static final int PARSE_LOWAPP_ERROR = 2;
    public static final int PARSE_NOTEXIST_ERROR = 3;
    private HttpHandler<File> httpHandler;
    private String mSavePath = "";
    private UpdateDBInfo mUpdateInfo = null;
    private String mSaveFullPath = "";
    private P2PDownloadFile mP2PDownload = null;

    public String getSaveFullPath() {
        return mSaveFullPath;
    }

    public boolean isUsedOSS() {
        return bUsedOSS;
    }

    public void setUsedOSS(boolean bUsedOSS) {
        this.bUsedOSS = bUsedOSS;
    }

    /**
     * Selects which JSON format is parsed and which failure message a non-zero check error posts.
     * StartDownload also resets it from UsedOSSUtils.
     */
    private boolean bUsedOSS = false;

    public HttpDownloadDB(Context context) {
        super(context);
        // With no path given, files are saved in the external storage root.
        mSavePath = Environment.getExternalStorageDirectory().getPath();
    }

    public HttpDownloadDB(Context context, String savePath) {
        super(context);
        mSavePath = savePath;
    }

    public boolean CheckNewVersion(String url) {
        return CheckNewVersion(url, false);
    }

    public boolean CheckNewVersion(String jsonfullpatch, boolean usedOSS) {
        setUsedOSS(usedOSS);
        postEvent(AppMessage.MSG_UPDATEDB_DOWNLOAD_START, null);
        boolean success = false;
        HttpUtils http = new HttpUtils();
        // The HTTP cache for this check expires after 10 * 1000 ms, that is 10 seconds.
        http.configCurrentHttpCacheExpiry(10 * 1000);
        HttpHandler<String> checkHandler = http.send(HttpRequest.HttpMethod.GET, jsonfullpatch,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String json = responseInfo.result;
                        // With the flag off, the plain format is parsed. With it on, the OSS
                        // format is parsed against the saved data version.
                        switch (ParseJson(json, isUsedOSS())) {
                            case PARSE_NO_ERROR:
                                startDownloadInThread();
                                break;
                            case PARSE_CODE_ERROR:
                                postEvent(AppMessage.MSG_UPDATEDB_DOWNLOAD_FAILED, mUpdateInfo != null ? mUpdateInfo.mMessage : null);
                                break;
                            case PARSE_LOWAPP_ERROR:
                                postEvent(AppMessage.MSG_UPDATEDB_LOWAPP, null);
                                break;
                            case PARSE_NOTEXIST_ERROR:
                                // A 404 code in the JSON means the server has no database, which
                                // is reported as done rather than as a failure.
                                postEvent(AppMessage.MSG_UPDATEDB_DONE, null);
                                break;
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Exception code 0 posts the ignore message straight on the EventBus as a
                        // DownloadTaskEvent, without going through postEvent.
                        if (error.getExceptionCode() == 0) {
                            DownloadTaskEvent downloadTaskEvent = new DownloadTaskEvent(AppMessage.MSG_UPDATEDB_IGNORE, null);
                            EventBus.getDefault().post(downloadTaskEvent);
                        } else if (isUsedOSS()) {
                            postEvent(AppMessage.MSG_UPDATEDB_DOWNLOAD_FAILED, msg);
                        } else {
                            // Outside OSS mode, any other failure posts the USEDOSS message and
                            // deletes whatever file mSaveFullPath names.
                            postEvent(AppMessage.MSG_UPDATEDB_DOWNLOAD_USEDOSS, msg);
                            deleteDB();
                        }
                    }
                });
        // This reflects the handler's state at the moment send returns, not the later callback
        // outcome.
        HttpHandler.State state = checkHandler.getState();
        if (state == HttpHandler.State.FAILURE) {
            postEvent(AppMessage.MSG_UPDATEDB_NETWORKERROR, null);
        }
        success = state == HttpHandler.State.SUCCESS;
        return success;
    }

    public void startDownloadInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String link = mUpdateInfo.mLink;
                String fileName = mUpdateInfo.mMD5;
                // The MD5 doubles as the file name, so it must be a single path component that
                // stays inside mSavePath.
                if (!isPlainFileName(fileName)) {
                    postEvent(AppMessage.MSG_UPDATEDB_DOWNLOAD_FAILED, null);
                    return;
                }
                mSaveFullPath = new File(mSavePath, fileName).getAbsolutePath();

                // Any earlier download is cancelled before the new one starts.
                cancelDownload();
                StartDownload();
            }
        }).start();
    }

    public void cancelDownload() {
        if (httpHandler != null)
            httpHandler.cancel();
    }

    /**
     * Accepts only a non-empty single name other than "." and "..". For example, "a/b" fails
     * because new File("a/b").getName() is "b".
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && name.equals(new File(name).getName());
    }

    /**
     * Returns true when the installed version code is unknown (null) or at least minVersion. For
     * example, code 40 with minimum 45 gives false, which the parsers turn into
     * PARSE_LOWAPP_ERROR.
     */
    public boolean isRequireLowApp(int minVersion) {

        Integer v = UtilBase.getVersionCode();
        return v == null || v >= minVersion;
    }

    public int ParseJson(String json, boolean usedOSS) {
        if (!usedOSS) {
            return ParseJson(json);
        } else {
            int version = getSavedDataVersion();
            return ParseOSSJson(json, version);
        }
    }

    public int ParseOSSJson(String json, int version) {
        // Stays PARSE_CODE_ERROR when the OSS parse fails, and mUpdateInfo is then left as it was.
        int stat = PARSE_CODE_ERROR;
        ParseOSSJson parseOSSJson = new ParseOSSJson();
        boolean parseRet = parseOSSJson.parse(json, version);
        if (parseRet) {
            mUpdateInfo = parseOSSJson.getDBInfo();
            if (isRequireLowApp(mUpdateInfo.mMinAppVersion)) {
                stat = PARSE_NO_ERROR;
            } else {
                stat = PARSE_LOWAPP_ERROR;
            }
        }
        return stat;
    }

    /**
     * mUpdateInfo is replaced even when parsing fails. Any exception, or a code other than 200 or
     * 404, returns PARSE_CODE_ERROR; 200 then passes through the app-version gate.
     */
    public int ParseJson(String json) {
        int stat = PARSE_CODE_ERROR;
        try {
            mUpdateInfo = new UpdateDBInfo();
            mUpdateInfo.Parse(json);
            if (mUpdateInfo.mCode == 200) {
                if (isRequireLowApp(mUpdateInfo.mMinAppVersion)) {
                    stat = PARSE_NO_ERROR;
                } else {
                    stat = PARSE_LOWAPP_ERROR;
                }
            } else if (mUpdateInfo.mCode == 404) {
                stat = PARSE_NOTEXIST_ERROR;
            }
        } catch (Exception e) {
        }
        return stat;
    }

    public void deleteDB() {
        FileFunction.deleteFile(mSaveFullPath);
    }

    /**
     * Compares hashes case-insensitively. It is false when no update info exists or when either
     * hash is null.
     */
    public boolean checkFileCompleted(String dbFile) {
        if (mUpdateInfo != null) {
            String md5 = mUpdateInfo.mMD5;
            String fileMD5 = FileFunction.MD5(dbFile);
            if (fileMD5 != null && md5 != null) {
                return fileMD5.equalsIgnoreCase(md5);
            }
        }
        return false;
    }

    public boolean StartDownload() {
        boolean success = false;
        if (mUpdateInfo == null) {
            return success;
        }
        // A saved version at or above the server's skips the download, but only if the recommend
        // table has rows. For example, saved 12 with server 12 and a count of 0 still downloads.
        int testVersion = getSavedDataVersion();
        int localVersion = mUpdateInfo.mCurVersion;
        if (testVersion >= localVersion) {
            long count = FilmDBUtil.getRecommendCount();
            if (count > 0) {
                postEvent(AppMessage.MSG_UPDATEDB_NEWESTDB, null);
                return true;
            }
        }
        String link = mUpdateInfo.mLink;
        String fileName = mUpdateInfo.mMD5;
        if (!isPlainFileName(fileName)) {
            postEvent(AppMessage.MSG_UPDATEDB_DOWNLOAD_FAILED, null);
            return success;
        }
        // Assigned to both the local and the field, because StartDownload can be called directly
        // as well as from startDownloadInThread.
        String saveFullPath = mSaveFullPath = new File(mSavePath, fileName).getAbsolutePath();

        // If the noted incomplete MD5 matches this file and the file has not expired, the existing
        // file is reported instead of downloaded. A different MD5 deletes any file already at the
        // new path, so the download starts clean.
        String md5 = getNoteCompleteDBMD5();
        if (md5.equals(fileName)) {
            if (!FileFunction.fileIsExpire(saveFullPath, fileName)) {
                boolean usedOSS = UsedOSSUtils.isUsedOSS(getContext());
                setUsedOSS(usedOSS);
                postEvent(AppMessage.MSG_UPDATEDB_DBFILE_EXIST, saveFullPath);
                return true;
            }
        } else {
            FileFunction.deleteFile(saveFullPath);
        }
        // The MD5 and step 1 are recorded before the request, so a later run recognises this file
        // at the check above.
        setNotCompleteDBMD5(fileName);
        setPrefUpdateDBStep(1);

        HttpUtils httpUtils = new HttpUtils();
        // This download's HTTP cache expires after 6 * 1000 ms, that is 6 seconds.
        httpUtils.configCurrentHttpCacheExpiry(6 * 1000);
        //设置断点续传
        httpHandler = httpUtils.download(link, saveFullPath, true, true, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Reports progress as a whole percent; for example, 512 of 2048 bytes gives 25.
                postEvent(AppMessage.MSG_UPDATEDB_DOWNLOADING, (int) (current * 100.0 / total));
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // A finished download is accepted only when its MD5 matches. Otherwise the file is
                // deleted and the link is reported as not completed.
                boolean fileComplete = checkFileCompleted(mSaveFullPath);
                if (fileComplete) {
                    postEvent(AppMessage.MSG_UPDATEDB_DOWNLOAD_SUCCESSED, mSaveFullPath);
                } else {
                    deleteDB();
                    postEvent(AppMessage.MSG_UPDATEDB_DOWNLOAD_NOTCOMPLETED, mUpdateInfo.mLink);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                int errorCode = error.getExceptionCode();
                // A connection reset is checked before the error code, and it posts USEDOSS after
                // deleting the partial file.
                boolean blServerResetError = isECONNRESET(msg);
                if (blServerResetError) {
                    postEvent(AppMessage.MSG_UPDATEDB_DOWNLOAD_USEDOSS, msg);
                    deleteDB();
                } else if (errorCode == 0) {
                    DownloadTaskEvent downloadTaskEvent = new DownloadTaskEvent(AppMessage.MSG_UPDATEDB_NETWORKERROR, null);
                    EventBus.getDefault().post(downloadTaskEvent);
                } else if (errorCode == 416) {
                    boolean fileComplete = checkFileCompleted(mSaveFullPath);
                    if (fileComplete) {
                        postEvent(AppMessage.MSG_UPDATEDB_DOWNLOAD_SUCCESSED, mSaveFullPath);
                    } else {
                        deleteDB();
                        postEvent(AppMessage.MSG_UPDATEDB_DOWNLOAD_NOTCOMPLETED, mUpdateInfo.mLink);
                    }
                } else {
                    postEvent(AppMessage.MSG_UPDATEDB_DOWNLOAD_FAILED, msg);
                }

            }
        });
        HttpHandler.State state = httpHandler.getState();
        if (state == HttpHandler.State.FAILURE) {
            postEvent(AppMessage.MSG_UPDATEDB_NETWORKERROR, null);
        }
        success = state == HttpHandler.State.SUCCESS;
        return success;
    }

    /**
     * Reads mUpdateInfo directly, so a parse must have set it first.
     */
    public int getDataVersion() {
        return mUpdateInfo.mCurVersion;
    }

    public String getUpdateMode() {
        return mUpdateInfo.mUpdatemode;
    }

    public boolean isECONNRESET(String syserror) {
        // Matches when "ECONNRESET " with its trailing space appears anywhere. A null message does
        // not match.
        return syserror != null && syserror.indexOf("ECONNRESET ") >= 0;
    }

    /**
     * Only cancels an active download; mUpdateInfo and saved files are left untouched.
     */
    public void onDestory() {
        cancelDownload();
    }
}
