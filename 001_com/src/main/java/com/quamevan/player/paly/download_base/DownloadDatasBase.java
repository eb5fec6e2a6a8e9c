package com.quamevan.player.paly.download_base;

import com.quamevan.player.common.download.TaskStatus;

/**
 * The rows the download screens show and the delete requests they send.
 */
public class DownloadDatasBase {

    public static class TaskShowUIInfoBase {
        public long mAutoId;
        public long mCreatedTime = 0;
    }

    public static class TaskShowUIInfo extends TaskShowUIInfoBase {
        public TaskStatus mStatus;
        public String mLocalUrl;
        public String mDownloadUrl;
        public String mInitUrl;
        public String mName;
        public String mSource;
        public String mImgPath;
        public int mTaskMode = 0;
        public long mSubGroupId = 0;
        public long mFilmAutoId = 0;
        public String mFilmId;
        public String mFilm_stage_name;
        public long mFilm_stage_index = -1;
        public long mStageId;
        public boolean mIsPlayed = false;
        public boolean mIsOnline = true;
    }

    /** One stage of a film, shown inside the film's group. */
    public static class TaskShowUIGroupItem extends TaskShowUIInfo {
    }

    public static class TaskRequestDelete {
        public long mAutoId;
        public long mTaskId;
        public String mLocalUrl;
        public long mFilmAutoId;
        public int mTaskMode;
        public long mStageId;
        public String mName;
        public String mStageName;

        public TaskRequestDelete(long autoId, long taskId, String localUrl, long filmAutoId, long stageId,
                                 String name, String stageName) {
            mAutoId = autoId;
            mTaskId = taskId;
            mLocalUrl = localUrl;
            mFilmAutoId = filmAutoId;
            mStageId = stageId;
            mName = name;
            mStageName = stageName;
        }
    }
}
