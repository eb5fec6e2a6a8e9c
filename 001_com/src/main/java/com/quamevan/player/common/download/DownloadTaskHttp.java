/*
 * Downloads one URL into a file with OkHttp, resuming from the file's current length through a
 * Range header. CreateTask fills mTaskInfo and the caller's feedback object, enqueues the request
 * and returns at once, while the transfer runs later on OkHttp's callback thread. That thread
 * writes 16 KB chunks to disk, updates mTaskInfo, and posts snapshots built by CheckingAndPostTask
 * to the default EventBus at most every 200 ms, plus one final snapshot. A caller stops the loop
 * by calling setRunning with any value other than STATE_RUNNING, which is checked after each
 * chunk. mRunningState and mIsFinished are read and written under the object's monitor, but the
 * mTaskInfo fields are not.
 */
package com.quamevan.player.common.download;

import android.content.Context;

import com.quamevan.player.common.FileFunction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DownloadTaskHttp extends DownloadManagerBase {
    public final static int CALC_INTERVAL = 1000;//计算时间间隔1秒
    public final static int POSTEVENT_INTERVAL = 200;  // 上报时间 200ms
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_STOP = 2;

    /**
     * Static and shared by every instance, so task ids keep rising across tasks, starting at
     * 100001.
     */
    private static int mTaskIdBase = 100000;
    protected OkHttpClient mHttp;
    private boolean mIsFinished = false;
    protected int mRunningState = STATE_IDLE;


    public void setRunning(int running) {
        synchronized (this) {
            mRunningState = running;
        }
    }

    /**
     * STATE_IDLE and STATE_STOP both read as not running.
     */
    public boolean isRunning() {
        synchronized (this) {
            if (mRunningState == STATE_RUNNING)
                return true;
            else
                return false;
        }
    }

    /**
     * Set to true only at the end of onResponse, after the final event has been posted; onFailure
     * does not change it.
     */
    public boolean isIsFinished() {
        synchronized (this) {
            return this.mIsFinished;
        }
    }

    public void setFinished(boolean finished) {
        synchronized (this) {
            this.mIsFinished = finished;
        }
    }

    public HttpTaskInfo getTaskInfo() {
        return mTaskInfo;
    }

    public int newTaskId() {
        mTaskIdBase++;
        return mTaskIdBase;
    }

    protected HttpTaskInfo mTaskInfo;

    public DownloadTaskHttp(Context context, String savePath, String fileName) {
        super(context, savePath, fileName);
    }

    /**
     * Returns 9000 once the request is enqueued, or 111046 if building the request or client
     * throws, for example on a malformed URL. Either way, the feedback fields set before the
     * failure keep their values.
     */
    public int CreateTask(final DownloadManagerXL.DownloadRawTask item, TaskCookFeedback feedback) {
        try {
            mTaskInfo = new HttpTaskInfo();
            Request.Builder builder = new Request.Builder().url(item.mStrUrl);
            addHttpHeaders(builder, item.mHttpHeaders);
            // getFileLength returns 0 when no file exists, so a fresh download sends no Range
            // header, while an existing 1048576-byte file sends "bytes=1048576-".
            mTaskInfo.mDownloadSize = getFileLength(item.mSavePath, item.mFileName);
            if (mTaskInfo.mDownloadSize > 0) {
                builder.addHeader("RANGE", "bytes=" + mTaskInfo.mDownloadSize + "-");
            }

            mTaskInfo.mFilePath = item.mSavePath;
            mTaskInfo.mFileName = item.mFileName;

            mTaskInfo.mTaskId = newTaskId();
            mTaskInfo.mAutoId = item.mAutoID;
            mTaskInfo.mSubGroupId = item.mSubGroupID;
            mTaskInfo.mTaskMode = item.mTaskMode;
            // In this class task status 1 means running, 2 complete, 3 failed and 4 stopped short.
            mTaskInfo.mTaskStatus = 1;
            // mErrorCode starts at 9000 and is later replaced by the HTTP status or by one of the
            // failure codes below.
            mTaskInfo.mErrorCode = 9000;
            mTaskInfo.mInitUrl = item.mInitUrl;

            feedback.nTaskId = mTaskInfo.mTaskId;
            feedback.nErrorCode = 9000;
            feedback.mTaskMode = item.mTaskMode;
            feedback.mInitUrl = item.mInitUrl;
            feedback.mAutoId = item.mAutoID;
            feedback.mPlayUrl = item.mStrUrl;
            feedback.mSavePath = mTaskInfo.mFilePath;
            feedback.mFileName = mTaskInfo.mFileName;
            feedback.strUrl = item.mStrUrl;
            feedback.mSubGroupId = item.mSubGroupID;

            // The state is set before enqueueing so the callback's first isRunning check already
            // sees STATE_RUNNING.
            setRunning(STATE_RUNNING);
            setFinished(false);

            Request request = builder.build();
            // A new client is built for each task, with a 10 s connect timeout, a 30 s read
            // timeout between body reads, and a 60 s write timeout.
            mHttp = (new OkHttpClient.Builder()).readTimeout(30, TimeUnit.SECONDS).
                    connectTimeout(10, TimeUnit.SECONDS).writeTimeout(60,TimeUnit.SECONDS).build();
            mHttp.newCall(request).enqueue(new Callback() {
                // Reached when no response arrives at all; one failed snapshot with code 111174 is
                // posted and mIsFinished stays unchanged.
                public void onFailure(Call call, IOException e) {
                    setRunning(STATE_STOP);
                    mTaskInfo.mTaskStatus = 3;
                    mTaskInfo.mErrorCode = 111174;

                    TaskStatus ret = new TaskStatus();
                    CheckingAndPostTask(mTaskInfo, ret);
                    postEvent(AppMessage.MSG_DOWNLOAD_TASKINFO_UPDATE, ret);
                }

                public void onResponse(Call call, Response response)
                        throws IOException {
                    // From here mErrorCode holds the HTTP status; a non-2xx reply skips the
                    // download and posts a failed status.
                    mTaskInfo.mErrorCode = response.code();
                    if(response.isSuccessful()) {
                        mTaskInfo.mTaskStatus = 1;

                        InputStream localInputStream = null;
                        FileOutputStream localFileOutputStream = null;
                        byte[] arrayOfByte = new byte[(int) (16.0D * 1024)];//16Kb
                        long contentLength = 0L;
                        long localDownloadSize = 0L;
                        long localStartTime = 0L;  //for Calc Speed
                        long localSpeedStartSize = 0L; //for Calc Speed
                        long postStartTime = 0L;  //for post event
                        try {
                            localInputStream = response.body().byteStream();
                            // contentLength is -1 when the server sends no length, and then the
                            // completion check below skips the length test.
                            contentLength = response.body().contentLength();
                            // For a 206 reply this is only the remaining length, so resuming a 10
                            // MB file at 4 MB stores about 6 MB here.
                            mTaskInfo.mFileSize = contentLength;

                            // A reply other than 206 carries the whole file, so it is written
                            // from byte 0.
                            boolean localAppend = response.code() == 206;
                            if (!localAppend) {
                                mTaskInfo.mDownloadSize = 0;
                            }
                            localDownloadSize = mTaskInfo.mDownloadSize;
                            long localResumeSize = localDownloadSize;
                            boolean localStopped = false;

                            File file = new File(mTaskInfo.mFilePath, mTaskInfo.mFileName);
                            // Opened in append mode for a 206 reply to continue after the bytes
                            // already counted in mDownloadSize.
                            localFileOutputStream = new FileOutputStream(file, localAppend);

                            localStartTime = System.currentTimeMillis();
                            // Starting from 0 makes the first chunk post an event immediately,
                            // since the current time minus 0 exceeds 200 ms.
                            postStartTime = 0L;
                            localSpeedStartSize = localDownloadSize;
                            while (true) {
                                int i = localInputStream.read(arrayOfByte);
                                if (i == -1)
                                    break;
                                localFileOutputStream.write(arrayOfByte, 0, i);
                                // The chunk is written before isRunning is checked, so after a
                                // stop the file can be one chunk longer than mDownloadSize; the
                                // next CreateTask resumes from the file length.
                                localDownloadSize += i ;

                                if(isRunning()) {
                                    mTaskInfo.mDownloadSize = localDownloadSize;

                                    long mCurTime = System.currentTimeMillis();
                                    if((mCurTime - localStartTime) >= CALC_INTERVAL) {
                                        // CALC_INTERVAL / CALC_INTERVAL is the integer 1, so the
                                        // speed is the byte count since the last sample over a
                                        // window of at least 1000 ms. For example, 3145728 bytes
                                        // read in 1.2 s is stored as 3145728.
                                        mTaskInfo.mDownloadSpeed = (long)((localDownloadSize - localSpeedStartSize)*1.0) * (CALC_INTERVAL / CALC_INTERVAL);
                                        localStartTime = mCurTime;
                                        localSpeedStartSize = localDownloadSize;
                                    }

                                    long mUseTime = mCurTime - postStartTime;
                                    // The check is strictly greater than, so updates come at least
                                    // 201 ms apart.
                                    if(mUseTime > POSTEVENT_INTERVAL) {
                                        postStartTime = mCurTime;
                                        TaskStatus ret = new TaskStatus();
                                        CheckingAndPostTask(mTaskInfo, ret);
                                        postEvent(AppMessage.MSG_DOWNLOAD_TASKINFO_UPDATE, ret);
                                    }

                                } else {
                                    // A stop request ends the loop without updating mDownloadSize
                                    // for the chunk just written, and the task gets status 4
                                    // below.
                                    localStopped = true;
                                    break;
                                }
                            }

                            localFileOutputStream.flush();
                            // Status 4 marks a stop before the expected length; status 2 marks
                            // completion. The expected length is the resume offset plus the
                            // remaining length, when that length is known.
                            if(localStopped || (contentLength >= 0 && localDownloadSize < localResumeSize + contentLength)) {
                                // For example, a resume offset of 4194304 with a contentLength of
                                // 6291456 needs 10485760 bytes, so a stream ending at 9437184
                                // gives status 4.
                                mTaskInfo.mTaskStatus = 4;
                            } else
                                mTaskInfo.mTaskStatus = 2;

                        } catch(final Exception e) {
                            // Any read, write or open failure replaces the HTTP status with
                            // 111127, and the finally block still posts it.
                            mTaskInfo.mTaskStatus = 3;
                            mTaskInfo.mErrorCode = 111127;

                        } finally {
                            // Every successful response ends here with one final snapshot, whether
                            // the download completed, stopped or threw.
                            setRunning(STATE_STOP);
                            if (localInputStream != null) {
                                try {
                                    localInputStream.close();
                                } catch (IOException localIOException) {
                                }
                            }

                            if (localFileOutputStream != null) {
                                try {
                                    localFileOutputStream.close();
                                } catch (IOException localIOException) {
                                }
                            }

                            TaskStatus ret = new TaskStatus();
                            CheckingAndPostTask(mTaskInfo, ret);
                            postEvent(AppMessage.MSG_DOWNLOAD_TASKINFO_UPDATE, ret);
                        }
                    } else {
                        mTaskInfo.mTaskStatus = 3;
                        TaskStatus ret = new TaskStatus();
                        CheckingAndPostTask(mTaskInfo, ret);
                        postEvent(AppMessage.MSG_DOWNLOAD_TASKINFO_UPDATE, ret);
                    }

                    // setFinished comes after the final event, so a caller polling isIsFinished
                    // sees true only once the last status has been posted.
                    setFinished(true);
                    setRunning(STATE_STOP);
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
            feedback.nErrorCode = 111046;
        }

        return feedback.nErrorCode;
    }


    /**
     * Each key and value is turned into text with toString, and a null value throws, which
     * CreateTask catches and reports as 111046. addHeader keeps duplicate names instead of
     * replacing them.
     */
    public void addHttpHeaders(Request.Builder builder, Map<?, ?> headers) {
        if ((headers == null) || (headers.isEmpty())) {
            return;
        }
        Iterator localIterator = headers.keySet().iterator();
        while (localIterator.hasNext()) {
            Object localObject = localIterator.next();
            String key = localObject.toString();
            String value = headers.get(localObject).toString();
            builder.addHeader(key, value);
        }
    }


    public String getUrlFileName(String url) {
        return FileFunction.MD5String(url);
    }

    /**
     * Returns 0 for a missing path, a directory, or any exception, and 0 tells CreateTask not to
     * resume.
     */
    public long getFileLength(String filePath, String fileName) {
        try {
            File localFile = new File(filePath, fileName);
            if ((localFile != null) && (localFile.isFile()) && (localFile.exists()))
                return localFile.length();
        } catch (Exception localException) {

        }
        return 0;
    }


    /**
     * Copies the progress and identity fields into ret and returns the status, but not the file
     * path, file name or initial URL.
     */
    public int CheckingAndPostTask(HttpTaskInfo mTaskInfo, TaskStatus ret) {
        ret.mTaskStatus = mTaskInfo.mTaskStatus ;
        ret.mDownloadSize = mTaskInfo.mDownloadSize ;
        ret.mDownloadSpeed = mTaskInfo.mDownloadSpeed ;
        ret.mFileSize = mTaskInfo.mFileSize ;
        ret.mTaskId = mTaskInfo.mTaskId ;
        ret.mAutoId = mTaskInfo.mAutoId ;
        ret.mSubGroupId = mTaskInfo.mSubGroupId ;
        ret.mTaskMode = mTaskInfo.mTaskMode ;
        ret.mErrorCode = mTaskInfo.mErrorCode ;
        return ret.mTaskStatus ;
    }

    /**
     * Posting runs on the calling thread, which during a transfer is OkHttp's callback thread.
     */
    public void postEvent(int what, Object obj) {
        DownloadTaskEvent event = new DownloadTaskEvent(what, obj) ;
        EventBus.getDefault().post(event);
    }


    /**
     * Mutable task state that the callback thread writes and CheckingAndPostTask reads into
     * separate snapshots.
     */
    public static class HttpTaskInfo {
        public String mFilePath;
        public String mFileName;
        public long mFileSize;
        public long mDownloadSize;
        public int mTaskStatus;
        /**
         * Besides HTTP statuses, this holds 9000 before a reply, 111174 when no response arrives,
         * and 111127 when the transfer throws.
         */
        public int mErrorCode;    //http error;
        public long mDownloadSpeed;

        public int mTaskId;
        public long mAutoId;  //url auto id
        public long mSubGroupId;  //url sub group id
        public int  mTaskMode ; //download mode
        public String mInitUrl;
    }

}
