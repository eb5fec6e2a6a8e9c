package com.quamevan.player.common.download;

/**
 * A DownloadHistory row: its auto id, the task and the row's own state.
 */
public class DownloadDBTask {
    public long mAutoId;
    public DownloadTaskBase mTaskBase;
    public long mCreateTime;
    public long mFinishedTime;
    public boolean mIsOnline = true;
    public boolean mIsPlayed;
}
