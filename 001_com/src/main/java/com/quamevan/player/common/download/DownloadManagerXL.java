package com.quamevan.player.common.download;

import android.content.Context;

import com.xunlei.downloadlib.XLDownloadManager;
import com.xunlei.downloadlib.parameter.GetTaskId;
import com.xunlei.downloadlib.parameter.P2spTaskParam;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Task list over the xunlei P2P engine: creates and starts engine tasks and keeps their cooks.
 */
public class DownloadManagerXL extends DownloadManagerBase {
    protected XLDownloadManager xlDownloadManager;
    private final AtomicInteger mSeqId = new AtomicInteger();

    public DownloadManagerXL(Context context, String savePath, String appVersion) {
        super(context, savePath, appVersion);
    }

    public boolean initXunlei() {
        if (xlDownloadManager == null) {
            xlDownloadManager = new XLDownloadManager();
        }
        return true;
    }

    /** Stops and releases every engine task still listed. */
    public void unInit() {
        lockTask.lock();
        try {
            for (TaskCook cook : mTaskIdList) {
                if (cook.mUsedP2P && xlDownloadManager != null) {
                    xlDownloadManager.stopTaskWithReason(cook.mTaskId, 0);
                    xlDownloadManager.releaseTask(cook.mTaskId);
                }
            }
            mTaskIdList.clear();
        } finally {
            lockTask.unlock();
        }
    }

    public int getSeqId(int seqId, String url) {
        return seqId >= 0 ? seqId : mSeqId.incrementAndGet();
    }

    /** The engine's error code of a task, 0 when it has none. */
    public int getTaskError(long taskId) {
        XLTaskInfo info = new XLTaskInfo();
        int ret = xlDownloadManager.getTaskInfo(taskId, 1, info);
        return ret == 9000 ? info.mErrorCode : ret;
    }

    @Override
    public int CreateTask(DownloadRawTask rawTask, TaskCookFeedback feedback) {
        String url = xlDownloadManager.parserThunderUrl(rawTask.mStrUrl);
        if (url == null || url.trim().isEmpty()) {
            url = rawTask.mStrUrl;
        }
        String fileName = rawTask.mFileName == null ? "" : rawTask.mFileName;
        P2spTaskParam param = new P2spTaskParam(fileName, rawTask.mSavePath, url, "", "", "", "",
                rawTask.mCreateMode, getSeqId(-1, url));
        GetTaskId taskId = new GetTaskId();
        int ret = xlDownloadManager.createP2spTask(param, taskId);
        if (ret == 9000) {
            ret = xlDownloadManager.startTask(taskId.getTaskId());
            if (ret != 9000) {
                xlDownloadManager.releaseTask(taskId.getTaskId());
            }
        }
        updateFeedback(feedback, rawTask, ret);
        feedback.strUrl = url;
        feedback.mPlayUrl = rawTask.mStrUrl;
        feedback.mSavePath = rawTask.mSavePath;
        feedback.mFileName = param.mFileName;
        if (ret == 9000) {
            feedback.nTaskId = taskId.getTaskId();
            addTaskId(feedback, rawTask);
        }
        return ret;
    }

    /** One file to fetch: where from, where to, and for which history row. */
    public static class DownloadRawTask {
        public long mAutoID;
        public String mStrUrl;
        public String mInitUrl;
        public String mSavePath;
        public String mFileName;
        /** 1 = write the given file name in mSavePath, 0 = let the engine name it */
        public int mCreateMode;
        public int mTaskMode;
        public long mSubGroupID;
        public boolean mUsedP2P = true;
        public Map<?, ?> mHttpHeaders;
    }
}
