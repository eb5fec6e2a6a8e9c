package com.xunlei.downloadlib.parameter;

/** Stand-in for the xunlei engine's out-parameter on a task's progress. */
public class XLTaskInfo {
    public int mTaskStatus;
    public long mFileSize;
    public long mDownloadSize;
    public long mDownloadSpeed;
    public int mErrorCode;
}
