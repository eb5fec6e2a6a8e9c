/*
 * Holds one download task's progress snapshot (ids, sizes, speed, percent, mode, status, error
 * code) in public fields, with mTaskStatus starting at 1 and the rest at 0; copyValues overwrites
 * every field from another instance, so one object can be refreshed in place.
 */
package com.quamevan.player.common.download;

public class TaskStatus {
    public int mTaskStatus = 1;
    public long mTaskId = 0;
    public long mFileSize = 0;
    public long mDownloadSize = 0;
    public long mDownloadSpeed = 0;
    public long mAutoId = 0;
    public long mSubGroupId = 0;
    public int mTaskMode = 0;
    public int mPercent = 0;
    public int mErrorCode = 0;

    public void copyValues(TaskStatus t) {
        this.mAutoId = t.mAutoId;
        this.mTaskId = t.mTaskId;
        this.mTaskStatus = t.mTaskStatus;
        this.mFileSize = t.mFileSize;
        this.mDownloadSize = t.mDownloadSize;
        this.mDownloadSpeed = t.mDownloadSpeed;
        this.mSubGroupId = t.mSubGroupId;
        this.mTaskMode = t.mTaskMode;
        this.mPercent = t.mPercent;
        this.mErrorCode = t.mErrorCode;
    }
}
