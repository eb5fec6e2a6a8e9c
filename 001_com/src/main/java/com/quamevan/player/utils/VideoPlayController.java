package com.quamevan.player.utils;

import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadTaskBase;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.download.TaskCookFeedback;
import com.quamevan.player.common.download.TaskStatus;
import com.altevia.player.db.film.bean.FilmMain;
import com.altevia.player.db.film.bean.FilmStage;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays BT/P2P sources through the download dispatcher: asks it for a play task (mode 1) and turns
 * its answers (1011 created, 1034 already running, 1017 failed, 1006 progress) into player
 * callbacks; the local file becomes playable once a small share of it is cached.
 */
public class VideoPlayController {
    static final float BT_CACHE_PERCENTAGE = 0.002f;

    public static void download(int mode, String key, String url, FilmStage stage, FilmMain main) {
        DownloadTaskBase task = new DownloadTaskBase();
        task.mTaskMode = mode;
        task.mInitUrl = key;
        task.mDownloadUrl = url;
        task.mStatus = new TaskStatus();
        if (main != null) {
            task.mFilm_auto_id = main.getId();
            task.mFilm_id = main.getFilm_id();
            task.mName = main.getName();
            task.mSource = main.getSource();
            task.mImgPath = main.getImageurl();
        }
        if (stage != null) {
            task.mFilm_stage_auto_id = stage.getId();
            task.mFilm_stage_index = stage.getStage_index();
            task.mFilm_stage_name = stage.getName();
        }
        EventBus.getDefault().post(new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_REQ_NEWTASK, task));
    }

    /**
     * Asks the dispatcher to stop the play task with this auto id (event 1031).
     */
    public static void sendStopBtDownloadEvent(long taskId) {
        EventBus.getDefault().post(new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_REQ_STOPPLAY, taskId));
    }

    public static abstract class OnBtTaskHandler {
        private boolean btPrepared;

        public abstract boolean isHasInitialized();

        public abstract void setHasInitialized(boolean hasInitialized);

        public abstract long getPlayTaskId();

        public abstract void setPlayTaskId(long playTaskId);

        public abstract long getDownloadTaskId();

        public abstract void setDownloadTaskId(long downloadTaskId);

        public abstract void onInitialized(String url, String originVideoUrl);

        public abstract void onInitializedError(int statusCode, String url, String originVideoUrl, Long taskId);

        public abstract void onTaskExists();

        public abstract void onPrepareProgress(long speed, int percentage, String url, String originVideoUrl);

        public void onInitPlayPosProgress(long speed, int percentage, String url, String originVideoUrl) {
        }

        public boolean ifShowProgressAfterBtPrepared() {
            return false;
        }

        public abstract void onPrepared(int statusCode);

        public abstract void onOtherUnhandledEvent(DownloadTaskEvent event);

        public void handleBtDownloadEvent(DownloadTaskEvent event, Long filmAutoId, String url) {
            switch (event.mMsgType) {
                case AppMessage.MSG_DOWNLOAD_REPORT_NEWTASK:
                case AppMessage.MSG_DOWNLOAD_REPORT_DOWNLOADPLAY: {
                    TaskCookFeedback feedback = (TaskCookFeedback) event.mMsgData;
                    if (feedback.mTaskMode != 1 || url == null || !url.equals(feedback.mInitUrl)) break;
                    if (event.mMsgType == AppMessage.MSG_DOWNLOAD_REPORT_DOWNLOADPLAY) {
                        onTaskExists();
                    } else if (feedback.nErrorCode != 9000) {
                        onInitializedError(feedback.nErrorCode, url, url, feedback.nTaskId);
                        return;
                    }
                    btPrepared = false;
                    setPlayTaskId(feedback.mAutoId);
                    setDownloadTaskId(feedback.nTaskId);
                    setHasInitialized(true);
                    onInitialized(new File(feedback.mSavePath, feedback.mFileName).getPath(), url);
                    return;
                }
                case AppMessage.MSG_DOWNLOAD_TASKISEXIST: {
                    DownloadTaskBase task = (DownloadTaskBase) event.mMsgData;
                    if (task == null || url == null || !url.equals(task.mInitUrl)) break;
                    onInitializedError(1017, url, url, null);
                    return;
                }
                case AppMessage.MSG_DOWNLOAD_TASKINFO_UPDATE: {
                    TaskStatus status = (TaskStatus) event.mMsgData;
                    if (!isHasInitialized() || status.mTaskId != getDownloadTaskId()) break;
                    if (status.mTaskStatus == 3) {
                        onInitializedError(status.mErrorCode, url, url, status.mTaskId);
                        return;
                    }
                    long cacheSize = (long) (status.mFileSize * BT_CACHE_PERCENTAGE);
                    int percentage = cacheSize > 0 ? (int) Math.min(100, status.mDownloadSize * 100 / cacheSize) : 0;
                    if (!btPrepared) {
                        onPrepareProgress(status.mDownloadSpeed, percentage, url, url);
                        if (status.mTaskStatus == 2 || cacheSize > 0 && status.mDownloadSize >= cacheSize) {
                            btPrepared = true;
                            onPrepared(status.mTaskStatus);
                        }
                    } else if (ifShowProgressAfterBtPrepared()) {
                        onPrepareProgress(status.mDownloadSpeed, percentage, url, url);
                    } else {
                        onInitPlayPosProgress(status.mDownloadSpeed, percentage, url, url);
                    }
                    return;
                }
                default:
                    break;
            }
            onOtherUnhandledEvent(event);
        }
    }
}
