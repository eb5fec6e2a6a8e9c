package com.quamevan.player.common.download;

/**
 * A download request and its state, as stored in the DownloadHistory table.
 */
public class DownloadTaskBase {
    public long mAutoId;
    public long mTaskId;
    public String mInitUrl;
    public String mDownloadUrl;
    public String mLocalUrl;
    public String mName;
    public String mSource;
    public String mImgPath;
    public int mTaskMode;
    public TaskStatus mStatus = new TaskStatus();
    public long mFilm_auto_id;
    public String mFilm_id;
    public long mFilm_stage_auto_id = -1;
    public long mFilm_stage_index = -1;
    public String mFilm_stage_name;
    public long mCreateTime;
    public long mFinishedTime;
    public long mDownloadSize;
    public long mTotalSize;
    public int mSubfilecount;
    public int mDownloadFileIndex;
}
