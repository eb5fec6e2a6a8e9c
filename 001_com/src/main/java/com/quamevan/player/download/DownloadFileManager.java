/*
 * Deletes downloaded task files on short-lived worker threads. It also runs a long-lived loop that
 * deletes temporary online-play files by task id. The constructor starts that loop, which takes at
 * most one id from the queue every 100 ms while bReqDelRunning is true. For each id, the loop
 * deletes the matching registered TaskCookFeedback's file and its ".cfg" file, or its directory,
 * then removes the entry. The play-file list, the id queue and the running flag are all read and
 * written under synchronized(this). A play file must be registered with addPlayFile before its id
 * is taken from the queue; otherwise nothing is deleted for that id.
 */
package com.quamevan.player.download;

import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.download.TaskCookFeedback;
import com.quamevan.player.paly.download_base.DownloadDatasBase;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class DownloadFileManager {

    /**
     * The last request given to delSingleFileInTread.
     */
    protected DownloadDatasBase.TaskRequestDelete mRequestDelete = null;
    protected ArrayList<DownloadDatasBase.TaskRequestDelete> mDeleteAutoIdList;
    /**
     * Registered play files, searched by the delete loop; guarded by the instance lock.
     */
    protected ArrayList<TaskCookFeedback> mPlayFileList = new ArrayList<>();
    /**
     * Ids waiting for deletion; addReqDelTask and popReqDelTask use it under the instance lock.
     */
    public Queue<Long> mReqDeleteTaskList = new LinkedList<>();
    protected boolean bReqDelRunning = false;

    public DownloadFileManager() {
        // The flag is set before the thread starts, so the loop does not exit on its first check.
        setReqDelRunning(true);
        DoDeletePlayFileThread();
    }

    @Override
    protected void finalize() {
        setReqDelRunning(false);
    }

    //----------------------------------------------------------------------------------
    // 删除下载任务本地缓存文件
    //----------------------------------------------------------------------------------
    public boolean delFile(String filePath) {
        // Returns false when the delete call throws.
        boolean bRes = false;

        try {
            bRes = FileUtils.deleteFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bRes;
    }

    public boolean safeDelFile(String filePath) {
        // Up to 50 tries, 200 ms apart, so about 10 seconds at most. A file that is already
        // missing returns false without any try.
        int tries = 50;

        while (tries > 0 && FileUtils.fileIsExists(filePath)) {
            boolean bRet = delFile(filePath);
            if (bRet) {
                return bRet;
            }
            mySleep(200L);
            tries--;
        }

        return false;
    }

    public boolean safeDelXLFile(String filePath) {
        boolean bRet = safeDelFile(filePath);
        // Both deletions are always tried; the result is true only when both the file and its
        // ".cfg" were removed.
        boolean bRet1 = safeDelFile(filePath + ".cfg");
        return bRet && bRet1;
    }

    /**
     * An interrupt during the sleep is printed and ignored.
     */
    public static void mySleep(long lMillis) {
        try {
            Thread.sleep(lMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    protected void delTaskFile(String mLocalUrl, int taskMode) {
        String filePath = null;

        // A null or missing path deletes nothing.
        if (mLocalUrl == null) {
            return;
        }

        File file = new File(mLocalUrl);
        if (!file.exists()) {
            return;
        } else {
            filePath = mLocalUrl;
        }
        // Only a position above 0 counts, so a path that starts with "m3u8_play" does not match.
        // For example, "/sdcard/v/m3u8_play/a.ts" matches, and so do task modes 2 and 9.
        if (0 < filePath.indexOf("m3u8_play")
                || taskMode == 2
                || taskMode == 9) {
            // delete m3u8/directly
            if (file.isFile()) {
                if (file.exists()) {
                    // For a file, its whole parent directory is deleted, along with any other
                    // files in it; a directory path is deleted as it is.
                    filePath = FileUtils.getParentPath(filePath);
                }
            }
            file = new File(filePath);
            FileFunction.deleteDir(file);
        } else {
            if (file.isFile()) {
                if (file.exists()) {
                    // For other modes only the file and its ".cfg" are removed; a directory path
                    // in this branch removes nothing.
                    safeDelXLFile(filePath);
                }
            }
        }

    }

    public void delSingleFileInTread(final DownloadDatasBase.TaskRequestDelete request_delete) {
        // The request is kept in a shared field, but the thread works on the request passed to
        // this call.
        mRequestDelete = request_delete;
        // A null request ends the thread without doing anything.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (request_delete == null) {
                    return;
                }

                String filePath = request_delete.mLocalUrl;
                delTaskFile(filePath, request_delete.mTaskMode);
            }
        });
        thread.start();
    }

    public void delFileInThread(final ArrayList<DownloadDatasBase.TaskRequestDelete> list) {
        // The thread goes through the list passed to this call; a null list
        // throws inside that thread.
        mDeleteAutoIdList = list;
        // A new thread is started on every call, and nothing waits for it to finish.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); ++i) {
                    DownloadDatasBase.TaskRequestDelete task = list.get(i);
                    String filePath = task.mLocalUrl;
                    delTaskFile(filePath, task.mTaskMode);
                }
            }
        });
        thread.start();
    }

    //=======================================================================================
    //
    // 在线播放临时文件删除管理
    //
    //----------------------------------------------------------------------------------
    public void addPlayFile(TaskCookFeedback mTaskCookFeedback) {
        // Uses the same monitor as the id queue and the running flag.
        synchronized (this) {
            mPlayFileList.add(mTaskCookFeedback);
        }
    }

    public void removePlayFile(TaskCookFeedback mTaskCookFeedback) {
        synchronized (this) {
            mPlayFileList.remove(mTaskCookFeedback);
        }
    }

    public TaskCookFeedback findPlayFile(long nTaskId) {
        TaskCookFeedback mFeedback = null;

        synchronized (this) {
            for (int i = 0; i < mPlayFileList.size(); i++) {
                // Returns the first entry with a matching id; if ids repeat, the earliest added
                // entry wins.
                if (nTaskId == mPlayFileList.get(i).nTaskId) {
                    mFeedback = mPlayFileList.get(i);
                    break;
                }
            }
        }

        return mFeedback;
    }

    public boolean isReqDelRunning() {
        synchronized (this) {
            return bReqDelRunning;
        }
    }

    public void setReqDelRunning(boolean bRunning) {
        synchronized (this) {
            bReqDelRunning = bRunning;
        }
    }

    public void addReqDelTask(long nTaskId) {
        synchronized (this) {
            mReqDeleteTaskList.add(nTaskId);
        }
    }

    public Long popReqDelTask() {
        // -1 means the queue was empty, so a real task id of -1 is never processed.
        Long nTaskId = (long) -1;
        synchronized (this) {
            if (!mReqDeleteTaskList.isEmpty()) {
                nTaskId = mReqDeleteTaskList.poll();
            }
        }
        return nTaskId;
    }

    public void DoDeletePlayFileThread() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the flag under the lock on every pass.
                while (isReqDelRunning()) {
                    Long nTaskId = popReqDelTask();
                    if (nTaskId != -1) {
                        TaskCookFeedback mTaskCookFeedback = findPlayFile(nTaskId);
                        if (mTaskCookFeedback != null) {
                            File f = new File(mTaskCookFeedback.mSavePath, mTaskCookFeedback.mFileName);
                            if (f.isFile() && f.exists()) {
                                // The result is only logged, and the ".cfg" file is removed either
                                // way.
                                boolean bRet = f.delete();

                                File pf = new File(mTaskCookFeedback.mSavePath, mTaskCookFeedback.mFileName + ".cfg");
                                if (pf.isFile() && pf.exists()) {
                                    pf.delete();
                                }

                                LogUtil.d("stopPlay->DoDeletePlayFileThread: delete file [", f.getAbsolutePath(), "],ret=", bRet);
                            } else if (f.isDirectory() && f.exists()) {
                                // A directory is deleted recursively.
                                FileFunction.deleteDir(f);
                            }

                        }

                        // The entry is dropped once handled, so the same id queued again finds
                        // nothing; this also runs when the lookup returned null.
                        removePlayFile(mTaskCookFeedback);
                    }

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    public void deletePlayFile(long nInstanceId) {
        // Only queues the id; the file is deleted later on the loop thread.
        addReqDelTask(nInstanceId);
    }
}
