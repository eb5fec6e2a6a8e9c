/*
 * Runs a download loop on a background thread and gives subclasses helpers for picking save
 * folders and posting download events. A subclass supplies DoRunning(). StartRunningThread()
 * starts a worker that calls DoRunning() over and over, sleeping getSleepMills() whenever it
 * returns false. The loop stops when StopRunningThread() clears the running flag or a newer worker
 * replaces it. The static save path is shared by every instance and must be set through
 * setSavePath() before a save folder is built from it.
 */
package com.quamevan.player.paly.download_base;

import android.content.Context;

import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.download.DownloadTaskBase;
import com.quamevan.player.common.download.DownloadTaskEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public abstract class DownloadManagerBase {
    /**
     * Keep these fields behind the locks used by the accessors, because the worker thread reads
     * them while callers change them.
     */
    private Context mContext;
    private boolean mRunning;
    private long mSleepMills;
    private Thread mLoopThread;
    //视频保存位置
    protected static String mSavePath;

    public DownloadManagerBase(Context context) {
        mRunning = false;
        mSleepMills = 300;
        mContext = context;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Clears the running flag so a worker still alive when this object is finalized leaves its
        // loop on its next check.
        StopRunningThread();
    }

    public Context getContext() {
        return mContext;
    }

    public void setRunningState(boolean runningState) {
        synchronized (this) {
            mRunning = runningState;
        }
    }

    public boolean isRunning() {
        synchronized (this) {
            return mRunning;
        }
    }

    public void setSleepMills(long mills) {
        synchronized (this) {
            mSleepMills = mills;
        }
    }

    public long getSleepMills() {
        synchronized (this) {
            return mSleepMills;
        }
    }

    /**
     * Return true when work was done so the loop calls again at once; false makes the loop sleep
     * getSleepMills() first.
     */
    public abstract boolean DoRunning();

    public void mySleep(long mills) {
        try {
            Thread.sleep(mills);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void StopRunningThread() {
        setRunningState(false);
    }

    private boolean isCurrentLoopThread() {
        synchronized (this) {
            return mLoopThread == Thread.currentThread();
        }
    }

    public void StartRunningThread() {
        if (isRunning()) {
            // Stops a second worker from starting while one is flagged as running.
            return;
        }
        setRunningState(true);
        final Thread previous;
        synchronized (this) {
            previous = mLoopThread;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The new worker waits for the old one to end, so two loops never call DoRunning()
                // at the same time. The old loop leaves once mLoopThread no longer points at it.
                if (previous != null) {
                    try {
                        previous.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // A worker keeps going only while the flag is set and it is still the registered
                // loop thread. Restarting after a stop therefore retires any older worker even if
                // it has not yet seen the cleared flag.
                while (isRunning() && isCurrentLoopThread()) {
                    if (!DoRunning()) {
                        mySleep(getSleepMills());
                    }
                }
            }
        });
        synchronized (this) {
            mLoopThread = thread;
        }
        thread.start();
    }

    public static String getSaveFolder(String localPath, String initUrl, String film_stage_name, String film_name) {
        String strPath;
        // An existing local file keeps its own folder. Otherwise a folder under the shared save
        // path is named from the film, the stage and the MD5 of initUrl, so each source gets its
        // own folder.
        if (localPath != null && FileUtils.fileIsExists(localPath)) {
            strPath = FileUtils.getParentPath(localPath);
        } else {
            String home = getSavePath();
            String strText = "__" + film_name + (film_stage_name == null ? "" : film_stage_name);
            strText += "__" + FileFunction.MD5String(initUrl) + "__";
            // For film "A:B" with stage "01", "__A:B01__<md5>__" becomes "__A_B01__<md5>__".
            strText = replacePathInvalidChats(strText);
            strPath = new File(home, strText).getAbsolutePath();
        }
        return strPath;
    }

    private static String replacePathInvalidChats(String source) {
        String[] _path_invalid_chars = new String[]{
                "\\", "/", "*", ":", "?", "\"", "<", ">", "|",
        };
        String dest = source;
        for (int i = 0; i < _path_invalid_chars.length; i++) {
            dest = dest.replace(_path_invalid_chars[i], "_");
        }
        return dest;
    }

    public static String getSavePath() {
        return mSavePath;
    }

    public static void setSavePath(String path) {
        DownloadManagerBase.mSavePath = path;
    }

    public static String getSaveFolder(DownloadTaskBase taskBase) {
        return getSaveFolder(taskBase.mLocalUrl, taskBase.mInitUrl, taskBase.mFilm_stage_name, taskBase.mName);
    }

    public void postEvent(int eventType, Object obj) {
        DownloadTaskEvent event = new DownloadTaskEvent(eventType, obj);
        EventBus.getDefault().post(event);
    }

    public void postStickyEvent(int eventType, Object obj) {
        DownloadTaskEvent event = new DownloadTaskEvent(eventType, obj);
        EventBus.getDefault().postSticky(event);
    }
}
