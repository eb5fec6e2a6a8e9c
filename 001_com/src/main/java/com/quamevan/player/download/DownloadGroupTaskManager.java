/*
 * Keeps an in-memory list of segmented download tasks, each built from an m3u8 playlist or, for
 * Bilibili and Youku sources, an ffconcat list, and hands callers the task's list index as its
 * handle. addTask fetches and parses the list file before queuing the task, while addTask2
 * rebuilds a task from a list file already cached under an MD5 name. The findTask methods and
 * findTaskByAutoId turn a URL, sub-group id or auto id back into an index. removeTask drops a task
 * by auto id. File deletions run on new background threads.
 */
package com.quamevan.player.download;

import android.util.Log;

import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.VideoUtil;
import com.quamevan.player.common.download.DownloadGroupTask;
import com.quamevan.player.common.download.TaskCookFeedback;
import com.quamevan.player.paly.download_base.DownloadDatasBase;

import java.io.File;
import java.util.ArrayList;

public class DownloadGroupTaskManager {
    /**
     * Positions in this list are the indices returned by addTask and addTask2, so removing an
     * entry shifts the index of every task after it down by one.
     */
    public ArrayList<DownloadGroupTask> mTaskList = new ArrayList<DownloadGroupTask>();

    /**
     * Linear scan comparing each task's mInitUrl, not mStrUrl; returns the first matching index or
     * -1 when nothing matches or the list is empty.
     */
    public int findTask(String strUrl) {
        int index = -1;
        int i = 0;
        while (i < mTaskList.size()) {
            if (mTaskList.get(i).mInitUrl.equals(strUrl)) {
                index = i;
                break;
            }
            i = i + 1;
        }
        return index;
    }

    /**
     * addTask and addTask2 fill mSubGroupId from System.currentTimeMillis(), so tasks created in
     * the same millisecond share an id and the earliest list entry is the one found.
     */
    public int findTask(long subGroupId) {
        int index = -1;
        int i = 0;
        while (i < mTaskList.size()) {
            if (mTaskList.get(i).mSubGroupId == subGroupId) {
                index = i;
                break;
            }
            i = i + 1;
        }
        return index;
    }

    /**
     * Same first-match scan as findTask, keyed on the auto id that the caller passed to addTask or
     * addTask2.
     */
    public int findTaskByAutoId(long autoId) {
        int index = -1;
        int i = 0;
        while (i < mTaskList.size()) {
            if (mTaskList.get(i).mAutoId == autoId) {
                index = i;
                break;
            }
            i = i + 1;
        }
        return index;
    }

    /**
     * Set only when addTask finds every segment already on disk; that task is not queued, so this
     * field is the way to reach it.
     */
    protected DownloadGroupTask mLastGroupTask;

    public DownloadGroupTask getLastGroupTask() {
        return mLastGroupTask;
    }

    /**
     * Returns the new task's index, -1 when the list file could not be obtained, or -2 when
     * nothing is left to fetch. Bilibili and Youku sources use an ffconcat list and every other
     * source uses m3u8; apart from that, both branches follow the same steps.
     */
    public int addTask(String initUrl , String strUrl, long autoId,
                       long downloadSize, long fileTotalSize, String savepath, String source) {
        synchronized (DownloadGroupTaskManager.this) {
            DownloadGroupTask task = new DownloadGroupTask();
            task.mInitUrl = initUrl;
            task.mStrUrl = strUrl;
            task.mSubGroupId = System.currentTimeMillis();
            task.mSavePath = savepath;
            task.mAutoId = autoId;
            task.mSource = source;
            if (source.equals(VideoUtil.SOURCE_BILIBILI) ||
                    source.equals(VideoUtil.SOURCE_YOUKU)) {
                String localfile = task.downloadFFConcat(strUrl, savepath);
                if (!FileFunction.fileIsExists(localfile)) {
                    Log.i("DownloadManager", "add group Task file is not exist");
                    return -1;
                }
                task.ParseFFConcat(localfile);
                LogUtil.d("DownloadGroupTaskManager->addTask:localfile=",
                        savepath, ", filecount=", task.mAllFiles.size());
                // The number of segments already downloaded becomes the download index. For
                // example, with 3 of 10 segments on disk the index is 3.
                int downloadIndex = task.getDownloadFileCount();
                task.setDownloadIndex(downloadIndex);
                task.mDownloadSize = downloadSize;
                // A total of zero or less leaves whatever default DownloadGroupTask holds.
                if (fileTotalSize > 0)task.mFileTotalSize = fileTotalSize;

                // For example, 10 listed segments with 10 on disk fails this test, so the task
                // goes to mLastGroupTask and the call returns -2 without queuing it.
                if (task.mAllFiles.size() > task.mDownloadFiles.size()) {
                    mTaskList.add(task);
                    return mTaskList.size() - 1;
                } else {
                    mLastGroupTask = task;
                    return -2;//是已下载好的，不需要添加和执行
                }
            } else {
                String localfile = task.downloadM3U8(strUrl, savepath);
                // Unlike the ffconcat branch, this branch also treats an empty path as failure
                // before checking that the file exists.
                if (localfile.length() <= 0 || !FileFunction.fileIsExists(localfile)) {
                    Log.i("DownloadManager", "add group Task file is not exist");
                    return -1;
                }
                task.ParserM3U8(localfile);
                LogUtil.d("DownloadGroupTaskManager->addTask:localfile=",
                        savepath, ", filecount=", task.mAllFiles.size());
                int downloadIndex = task.getDownloadFileCount();
                task.setDownloadIndex(downloadIndex);
                task.mDownloadSize = downloadSize;
                if (fileTotalSize > 0)task.mFileTotalSize = fileTotalSize;

                // The same completeness test as the ffconcat branch; only tasks with missing
                // segments are queued.
                if (task.mAllFiles.size() > task.mDownloadFiles.size()) {
                    mTaskList.add(task);
                    return mTaskList.size() - 1;
                } else {
                    mLastGroupTask = task;
                    return -2;//是已下载好的，不需要添加和执行
                }
            }
        }
    }

    /**
     * Downloads nothing and always queues the task. When initM3U8Folder returns an empty path, the
     * task is queued without any parsed file list.
     */
    public int addTask2(String initUrl , String strUrl, long autoId, long downloadSize,
                        long fileTotalSize, String savepath, String source) {
        synchronized (DownloadGroupTaskManager.this) {
            DownloadGroupTask task = new DownloadGroupTask();
            task.mInitUrl = initUrl;
            task.mStrUrl = strUrl;
            task.mSubGroupId = System.currentTimeMillis();
            task.mSavePath = savepath;
            task.mAutoId = autoId;
            task.mDownloadSize = downloadSize;
            task.mSource = source;
            if (source.equals(VideoUtil.SOURCE_BILIBILI) ||
                    source.equals(VideoUtil.SOURCE_YOUKU)) {
                String globalfolder = task.initM3U8Folder(savepath);
                if (globalfolder.length() > 0) {
                    //缓存文件的特征名称
                    String cacheName = FileFunction.MD5String(initUrl);
                    cacheName += ".ffconcat";
                    File cacheFile = new File(globalfolder, cacheName);
                    task.mSrcLocalPath = cacheFile.getAbsolutePath(); //源有关文件保存到设置的缓存目录下
                    task.mLocalParentPath = new File(task.mSrcLocalPath).getParent();
                    // Segments already in the cache folder are collected before the list is
                    // parsed.
                    task.mDownloadFiles = DownloadGroupTask.seachFiles(task.mLocalParentPath);
                    task.ParseFFConcat(task.mSrcLocalPath);
                }
                mTaskList.add(task);
                return mTaskList.size() - 1;
            } else {
                String globalfolder = task.initM3U8Folder(savepath);
                if (globalfolder.length() > 0) {
                    //缓存文件的特征名称
                    String cacheName = FileFunction.MD5String(initUrl);
                    cacheName += ".m3u8";
                    File cacheFile = new File(globalfolder, cacheName);
                    task.mSrcLocalPath = cacheFile.getAbsolutePath(); //源有关文件保存到设置的缓存目录下
                    task.mLocalParentPath = new File(task.mSrcLocalPath).getParent();
                    task.mDownloadFiles = DownloadGroupTask.seachFiles(task.mLocalParentPath);
                    task.ParserM3U8(task.mSrcLocalPath);
                }
                mTaskList.add(task);
                return mTaskList.size() - 1;
            }
        }
    }

    /**
     * Returns null for any index outside the list, including -1 and -2 from addTask.
     */
    public DownloadGroupTask getTask(int index) {
        synchronized (DownloadGroupTaskManager.this) {
            DownloadGroupTask task = null;
            if (index > -1 && index < mTaskList.size()) {
                task = mTaskList.get(index);
            }
            return task;
        }
    }

    private DownloadDatasBase.TaskRequestDelete mDelTask = null;

    /**
     * Null or empty paths and paths that do not exist are ignored. A plain file is deleted
     * directly, and a folder goes to FileFunction.deleteDir.
     */
    protected void delFile(String localPath) {
        boolean paraOK = localPath != null;
        paraOK = paraOK && localPath.length() > 0;
        if (paraOK) {
            File file = new File(localPath);
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                } else {
                    FileFunction.deleteDir(file);
                }
            }
        }
    }

    /**
     * The task is kept in a field, but the thread deletes the task passed to this call.
     */
    public void delSingleFileInThread(final DownloadDatasBase.TaskRequestDelete delTask) {
        this.mDelTask = delTask;

        // The deletion runs on a new thread, so the caller is not blocked by file I/O and gets no
        // result back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strLocalUrl = delTask.mLocalUrl;
                delFile(strLocalUrl);
            }
        }).start();
    }

    ArrayList<DownloadDatasBase.TaskRequestDelete> mDeleteAutoIdList;

    public void delFileInThread(ArrayList<DownloadDatasBase.TaskRequestDelete> deleteAutoIdList) {
        this.mDeleteAutoIdList = deleteAutoIdList;

        // The thread walks the list through the mDeleteAutoIdList field and deletes each entry's
        // mLocalUrl in order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mDeleteAutoIdList.size(); i++) {
                    String strLocalUrl = mDeleteAutoIdList.get(i).mLocalUrl;
                    delFile(strLocalUrl);
                }
            }
        }).start();
    }

    public void UpdateTaskFeedback(TaskCookFeedback feedback) {
        int index = findTask(feedback.strUrl);
        if (index >= 0) {
            getTask(index);
        }
    }

    /**
     * Scans from the end and stops at the first match, so if several tasks share an auto id only
     * the last one in the list is removed.
     */
    public void removeTask(long autoId) {
        synchronized (DownloadGroupTaskManager.this) {
            for (int i = mTaskList.size() - 1; i >= 0; i--) {
                DownloadGroupTask task = mTaskList.get(i);
                if (task.mAutoId == autoId) {
                    mTaskList.remove(i);
                    break;
                }
            }
        }
    }
}
