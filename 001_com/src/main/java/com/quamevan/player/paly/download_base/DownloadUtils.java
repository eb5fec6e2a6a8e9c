/*
 * Converts stored download tasks into objects for the list UI and into raw tasks for the download
 * engine. It also works out progress percentages, checks whether a time falls within a day, and
 * starts video playback. DBTask2ShowInfo and DBTask2ShowInfoBase copy the same task fields, and
 * both take the percentage from getDownloadPercent. TaskShow2RawTask and DBTask2DownloadTask make
 * the same resume-or-create choice about where a download is written. PlayHistoryEvent looks up
 * the film or stage in the film database, posts a sticky event and then opens the play activity.
 */
package com.quamevan.player.paly.download_base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.VideoUtil;
import com.quamevan.player.common.download.DownloadDBTask;
import com.quamevan.player.common.download.DownloadManagerXL;
import com.quamevan.player.common.download.TaskStatus;
import com.quamevan.player.common.plugins.PluginMidWareManager;
import com.quamevan.player.paly.PlayVideoEvent;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.FilmMain;
import com.altevia.player.db.film.bean.FilmStage;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadUtils {
    public static DownloadDatasBase.TaskShowUIInfo DBTask2ShowInfo(DownloadDBTask src) {
        DownloadDatasBase.TaskShowUIInfo dst = new DownloadDatasBase.TaskShowUIInfo();
        // Gives the UI object its own TaskStatus, so overwriting mPercent below leaves the task's
        // own status unchanged.
        dst.mStatus = new TaskStatus();
        dst.mStatus.copyValues(src.mTaskBase.mStatus);
        dst.mInitUrl = src.mTaskBase.mInitUrl;
        dst.mDownloadUrl = src.mTaskBase.mDownloadUrl;
        dst.mFilm_stage_name = src.mTaskBase.mFilm_stage_name;
        dst.mImgPath = src.mTaskBase.mImgPath;
        dst.mName = src.mTaskBase.mName;
        dst.mSource = src.mTaskBase.mSource;
        dst.mAutoId = src.mAutoId;
        dst.mLocalUrl = src.mTaskBase.mLocalUrl;
        dst.mTaskMode = src.mTaskBase.mTaskMode;
        dst.mFilmAutoId = src.mTaskBase.mFilm_auto_id;
        dst.mFilmId = src.mTaskBase.mFilm_id;
        dst.mStageId = src.mTaskBase.mFilm_stage_auto_id;
        dst.mIsPlayed = src.mIsPlayed;
        int downloadPercent = getDownloadPercent(src);
        dst.mStatus.mPercent = downloadPercent;
        dst.mFilm_stage_index=src.mTaskBase.mFilm_stage_index;
        dst.mCreatedTime = src.mCreateTime;
        dst.mIsOnline = src.mIsOnline;
        return dst;
    }

    /**
     * Grouping is used only when it is requested and the task has a stage id (-1 or lower means
     * none). In that case the result is a TaskShowUIGroupItem, otherwise a plain TaskShowUIInfo.
     * Both are filled with the same fields as in DBTask2ShowInfo.
     */
    public static DownloadDatasBase.TaskShowUIInfoBase DBTask2ShowInfoBase(DownloadDBTask src, boolean groupbyFilmName) {
        DownloadDatasBase.TaskShowUIInfo dst;
        DownloadDatasBase.TaskShowUIInfo base;
        if (groupbyFilmName && src.mTaskBase.mFilm_stage_auto_id > -1) {
            dst = new DownloadDatasBase.TaskShowUIGroupItem();
            base = (DownloadDatasBase.TaskShowUIGroupItem) dst;
        } else {
            dst = new DownloadDatasBase.TaskShowUIInfo();
            base = dst;
        }

        base.mStatus = new TaskStatus();
        base.mStatus.copyValues(src.mTaskBase.mStatus);
        base.mInitUrl = src.mTaskBase.mInitUrl;
        base.mDownloadUrl = src.mTaskBase.mDownloadUrl;
        base.mFilm_stage_name = src.mTaskBase.mFilm_stage_name;
        base.mImgPath = src.mTaskBase.mImgPath;
        base.mName = src.mTaskBase.mName;
        base.mSource = src.mTaskBase.mSource;
        base.mAutoId = src.mAutoId;
        base.mLocalUrl = src.mTaskBase.mLocalUrl;
        base.mTaskMode = src.mTaskBase.mTaskMode;
        base.mFilmAutoId = src.mTaskBase.mFilm_auto_id;
        base.mFilmId = src.mTaskBase.mFilm_id;
        base.mStageId = src.mTaskBase.mFilm_stage_auto_id;

        base.mFilm_stage_index = src.mTaskBase.mFilm_stage_index;
        base.mIsPlayed = src.mIsPlayed;
        int downloadPercent = getDownloadPercent(src);
        base.mStatus.mPercent = downloadPercent;
        base.mCreatedTime = src.mCreateTime;
        base.mIsOnline = src.mIsOnline;
        return dst;
    }

    /**
     * Mode 0 measures progress in bytes. Other modes first try finished sub-files against the
     * sub-file count, then fall back to bytes. For example, 512 of 2048 bytes gives 25, and 3 of
     * 12 sub-files also gives 25.
     */
    public static int getDownloadPercent(DownloadDBTask src) {
        int percent = 0;
        try {
            if (src.mTaskBase.mTaskMode == 0) {
                if (src.mTaskBase.mStatus.mFileSize > 0)
                    percent = (int) (src.mTaskBase.mStatus.mDownloadSize * 100 / src.mTaskBase.mStatus.mFileSize);
            } else {
                if (src.mTaskBase.mSubfilecount > 0) {
                    percent = src.mTaskBase.mDownloadFileIndex * 100 / src.mTaskBase.mSubfilecount;
                } else if (src.mTaskBase.mStatus.mFileSize > 0) {
                    percent = (int) (src.mTaskBase.mStatus.mDownloadSize * 100 / src.mTaskBase.mStatus.mFileSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return percent;
    }

    public static DownloadManagerXL.DownloadRawTask TaskShow2RawTask(DownloadDatasBase.TaskShowUIInfo src) {
        DownloadManagerXL.DownloadRawTask task = new DownloadManagerXL.DownloadRawTask();
        task.mStrUrl = src.mDownloadUrl;
        task.mAutoID = src.mAutoId;
        task.mInitUrl = src.mInitUrl;

        String localPath = src.mLocalUrl;
        //如果本地下载连接不为空，看直接启用
        if (localPath != null && FileUtils.fileIsExists(localPath)) {
            // Mode 1 resumes into the existing file, keeping its folder and file name. Mode 0
            // creates a new file in the shared save path.
            task.mCreateMode = 1;
            task.mSavePath = FileUtils.getParentPath(localPath);
            task.mFileName = FileUtils.getFileName(localPath);
        } else {
            task.mCreateMode = 0;
            String saveFolder = DownloadManagerBase.getSavePath();
            task.mSavePath = saveFolder;
        }
        task.mTaskMode = src.mTaskMode;
        task.mSubGroupID = src.mSubGroupId;
        // Only SOURCE_BILIBILI tasks get plugin-supplied HTTP headers, and isUsedP2P switches off
        // P2P for that same source.
        if (!src.mSource.equals(VideoUtil.SOURCE_BILIBILI)) {
        } else {
            task.mHttpHeaders = PluginMidWareManager.Companion.getPlayHeaderMap("headers", src.mSource);
        }
        task.mUsedP2P = isUsedP2P(src.mSource);
        return task;
    }

    public static boolean isUsedP2P(String sourceName) {
        return !sourceName.equals(VideoUtil.SOURCE_BILIBILI);
    }

    /**
     * Works like TaskShow2RawTask, but a new download goes to the saveFolder the caller passes in
     * instead of the shared save path, and no sub-group id is set.
     */
    public static DownloadManagerXL.DownloadRawTask DBTask2DownloadTask(DownloadDBTask dbTask, String saveFolder) {
        DownloadManagerXL.DownloadRawTask task = new DownloadManagerXL.DownloadRawTask();
        task.mStrUrl = dbTask.mTaskBase.mDownloadUrl;
        task.mInitUrl = dbTask.mTaskBase.mInitUrl;
        task.mAutoID = dbTask.mAutoId;
        String localPath = dbTask.mTaskBase.mLocalUrl;
        //如果本地下载连接不为空，看直接启用
        if (localPath != null && FileUtils.fileIsExists(localPath)) {
            task.mCreateMode = 1;
            task.mSavePath = FileUtils.getParentPath(localPath);
            task.mFileName = FileUtils.getFileName(localPath);
            LogUtil.d("DownloadUtils->DBTask2DownloadTask: path  =",localPath,"mCreateMode == 1 ");
        } else {
            task.mCreateMode = 0;
            task.mSavePath = saveFolder;
            LogUtil.d("DownloadUtils->DBTask2DownloadTask: path  =",localPath,"mCreateMode == 0");
        }
        task.mTaskMode = dbTask.mTaskBase.mTaskMode;
        if (!dbTask.mTaskBase.mSource.equals(VideoUtil.SOURCE_BILIBILI)) {
        } else {
            task.mHttpHeaders = PluginMidWareManager.Companion.getPlayHeaderMap("headers", dbTask.mTaskBase.mSource);
        }
        task.mUsedP2P = isUsedP2P(dbTask.mTaskBase.mSource);
        return task;
    }

    public static void mySleep(long mills) {
        try {
            Thread.sleep(mills);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch
     * milliseconds. Input that does not parse gives 0.
     */
    public static long StrToTime(String strTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long l = 0;
        try {
            Date date = sdf.parse(strTime);
            l = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    public static boolean isTimeIn(long time, String strTimeMin, String strTimeMax) {
        long min = StrToTime(strTimeMin);
        long max = StrToTime(strTimeMax);
        // Both bounds are inclusive.
        return time >= min && time <= max;
    }

    /**
     * Today's bounds are built as date strings, so the day follows the device's local calendar.
     */
    public static boolean isInToday(long time) {
        Date dtNow = new Date();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = df.format(dtNow);
        String strTimeMin = strDate + " 00:00:00";
        String strTimeMax = strDate + " 23:59:59";
        return isTimeIn(time, strTimeMin, strTimeMax);
    }

    public static boolean isInYesday(long time) {
        Date dtNow = new Date();
        // Yesterday is found by going back 24 hours from now, then its calendar date is formatted.
        Date dtYestoday = new Date(dtNow.getTime() - 3600L * 24 * 1000);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = df.format(dtYestoday);
        String strTimeMin = strDate + " 00:00:00";
        String strTimeMax = strDate + " 23:59:59";
        return isTimeIn(time, strTimeMin, strTimeMax);
    }

    public static boolean startLocalPlayer(Context context, String filename) {
        boolean ret = false;
        Uri uri = Uri.parse("file://" + filename);
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setDataAndType(uri, "video/mp4");
        try {
            context.startActivity(it);
            ret = true;
        } catch (Exception e) {

        }
        return ret;
    }

    public static boolean PlayHistoryEvent(Context context,
                                           long filmId,
                                           String filmName,
                                           long stageId,
                                           long stageFilmId,
                                           String videoPath, boolean isUrl, boolean isOnline, int groupFlag) {
        FilmMain filmMain;
        FilmStage filmStage;
        PlayVideoEvent event;
        // A negative stageId means a whole film: it is looked up by id first, then by name, taking
        // the first match. Otherwise the stage is looked up by stageId, then by film name together
        // with stageFilmId. Finding nothing returns false, and no activity is started.
        if (stageId < 0) {
            filmMain = FilmDBUtil.getFilmMain(context, filmId);
            if (filmMain == null) {
                List<FilmMain> films = FilmDBUtil.getFilm(context, filmName);
                if (films != null && films.size() > 0) {
                    filmMain = films.get(0);
                }
            }
            if (filmMain == null) {
                return false;
            }
            event = new PlayVideoEvent(isOnline,filmId, filmMain);
            event.setUrl(videoPath);
            // Only the whole-film path passes isUrl through. The stage path below always sets
            // true.
            event.setLocalPath(isUrl);
        } else {
            List<FilmStage> filmStages = FilmDBUtil.getFilmStage(context, stageId, null, null);
            if (filmStages == null || filmStages.size() <= 0) {
                filmStages = FilmDBUtil.getFilmStage(context, null, filmName, stageFilmId);
            }
            if (filmStages != null && filmStages.size() > 0) {
                filmStage = filmStages.get(0);
            } else {
                return false;
            }
            event = new PlayVideoEvent(isOnline,filmId, filmStage);
            event.setUrl(videoPath);
            event.setLocalPath(true);
        }

        event.setGroupFlag(groupFlag);
        // Posted as sticky so the play activity started next can still receive it after it
        // subscribes.
        EventBus.getDefault().postSticky(event);
        Intent it = new Intent(context, UtilBase.getPlayActivityClass());
        context.startActivity(it);
        return true;
    }
}
