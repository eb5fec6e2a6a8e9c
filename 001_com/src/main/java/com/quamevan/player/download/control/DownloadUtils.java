/*
 * Converts download tasks between three forms: the database record, the UI display info and the
 * raw task handed to the download engine. It also adds date helpers that test whether a time falls
 * on today or yesterday. DBTask2ShowInfo copies a database task into display info and recomputes
 * its percent. TaskShow2RawTask and DBTask2DownloadTask build a raw task that resumes in the
 * existing file's folder when the local file exists, and otherwise starts fresh in a save folder.
 * The bilibili source gets HTTP headers from the plugin manager and has P2P turned off. The time
 * helpers parse yyyy-MM-dd HH:mm:ss strings in the default time zone and compare epoch
 * milliseconds.
 */
package com.quamevan.player.download.control;

import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.VideoUtil;
import com.quamevan.player.common.download.DownloadDBTask;
import com.quamevan.player.common.download.DownloadManagerXL;
import com.quamevan.player.common.download.TaskStatus;
import com.quamevan.player.common.plugins.PluginMidWareManager;
import com.quamevan.player.paly.download_base.DownloadDatasProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownloadUtils
{

    public static DownloadDatasProvider.TaskShowUIInfo DBTask2ShowInfo(DownloadDBTask dbTask)
    {
        DownloadDatasProvider.TaskShowUIInfo TaskShow = new DownloadDatasProvider.TaskShowUIInfo();

        TaskShow.mStatus = new TaskStatus();
        // Copies into a new TaskStatus so the display info doesn't hold the database task's status
        // object; mPercent is overwritten below.
        TaskShow.mStatus.copyValues(dbTask.mTaskBase.mStatus);
        TaskShow.mInitUrl = dbTask.mTaskBase.mInitUrl;
        TaskShow.mDownloadUrl = dbTask.mTaskBase.mDownloadUrl;
        TaskShow.mFilm_stage_name = dbTask.mTaskBase.mFilm_stage_name;
        TaskShow.mImgPath = dbTask.mTaskBase.mImgPath;

        TaskShow.mName = dbTask.mTaskBase.mName;
        TaskShow.mSource = dbTask.mTaskBase.mSource;
        TaskShow.mAutoId = dbTask.mAutoId;
        TaskShow.mLocalUrl = dbTask.mTaskBase.mLocalUrl;
        TaskShow.mTaskMode = dbTask.mTaskBase.mTaskMode;
        TaskShow.mFilmAutoId = dbTask.mTaskBase.mFilm_auto_id;
        TaskShow.mStageId = dbTask.mTaskBase.mFilm_stage_auto_id;
        TaskShow.mIsPlayed = dbTask.mIsPlayed;
        // The percent is recomputed from sizes or file counts rather than taken from the stored
        // status.
        TaskShow.mStatus.mPercent = DownloadUtils.getDownloadPercent(dbTask);
        TaskShow.mCreatedTime = dbTask.mCreateTime;
        return TaskShow;
    }

    /**
     * Mode 0 uses bytes: 512 of 2048 gives 25. Other modes use the sub-file index over the
     * sub-file count, where 3 of 12 gives 25, and fall back to bytes when the count is 0. A zero
     * size leaves 0, and any exception is printed and yields 0.
     */
    public static int getDownloadPercent(DownloadDBTask dbTask)
    {
        int nPercent = 0;
        try
        {
            // task mode 0: single file, percent by downloaded bytes
            if(dbTask.mTaskBase.mTaskMode == 0)
            {
                if(dbTask.mTaskBase.mStatus.mFileSize > 0)
                {
                    // Multiplying by 100 before dividing keeps a partial download from truncating
                    // to 0.
                    nPercent = (int)(dbTask.mTaskBase.mStatus.mDownloadSize * 100/dbTask.mTaskBase.mStatus.mFileSize);
                }
            }
            else
            {
                if(dbTask.mTaskBase.mSubfilecount > 0)
                {
                    nPercent = dbTask.mTaskBase.mDownloadFileIndex*100/dbTask.mTaskBase.mSubfilecount;
                }
                else if(dbTask.mTaskBase.mStatus.mFileSize > 0)
                {
                    nPercent = (int)(dbTask.mTaskBase.mStatus.mDownloadSize * 100/dbTask.mTaskBase.mStatus.mFileSize);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return nPercent;
    }

    /**
     * Unlike DBTask2DownloadTask, this takes the fresh save folder from
     * DownloadManagerBase.getSavePath() and also carries the sub-group id.
     */
    public static DownloadManagerXL.DownloadRawTask TaskShow2RawTask(DownloadDatasProvider.TaskShowUIInfo dbTask)
    {
        DownloadManagerXL.DownloadRawTask downloadRawTask = new DownloadManagerXL.DownloadRawTask();
        downloadRawTask.mStrUrl = dbTask.mDownloadUrl;
        downloadRawTask.mAutoID = dbTask.mAutoId;
        downloadRawTask.mInitUrl = dbTask.mInitUrl;
        String strFilePath = dbTask.mLocalUrl;
        // Create mode 1 resumes into the existing file, split into folder and file name; mode 0
        // sets only the folder and leaves the file name unset.
        if((strFilePath != null)&&(FileUtils.fileIsExists(strFilePath)))
        {
            downloadRawTask.mCreateMode = 1;
            downloadRawTask.mSavePath = FileUtils.getParentPath(strFilePath);
            downloadRawTask.mFileName = FileUtils.getFileName(strFilePath);
        }
        else
        {
            downloadRawTask.mCreateMode = 0;
            String strSavePath = DownloadManagerBase.getSavePath();
            downloadRawTask.mSavePath = strSavePath;
        }
        downloadRawTask.mTaskMode = dbTask.mTaskMode;
        downloadRawTask.mSubGroupID = dbTask.mSubGroupId;

        // mSource must not be null here, because equals is called on it.
        if(dbTask.mSource.equals(VideoUtil.SOURCE_BILIBILI))
        {
            downloadRawTask.mHttpHeaders = PluginMidWareManager.Companion.getPlayHeaderMap("headers",dbTask.mSource);
        }
        downloadRawTask.mUsedP2P = isUsedP2P(dbTask.mSource);
        return downloadRawTask;
    }

    /**
     * Only the bilibili source turns P2P off; a null source throws NullPointerException from
     * equals.
     */
    public static boolean isUsedP2P(String strSource)
    {
        boolean bRet = true;

        if(strSource.equals(VideoUtil.SOURCE_BILIBILI))
        {
            bRet = false;
        }

        return bRet;
    }
    /**
     * strSavePath is used only when the task has no existing local file.
     */
    public static DownloadManagerXL.DownloadRawTask DBTask2DownloadTask(DownloadDBTask dbTask,String strSavePath)
    {
        DownloadManagerXL.DownloadRawTask downloadRawTask = new DownloadManagerXL.DownloadRawTask();
        downloadRawTask.mStrUrl = dbTask.mTaskBase.mDownloadUrl;
        downloadRawTask.mInitUrl = dbTask.mTaskBase.mInitUrl;
        downloadRawTask.mAutoID = dbTask.mAutoId;
        String strFilePath = dbTask.mTaskBase.mLocalUrl;
        if((strFilePath != null)&&(FileUtils.fileIsExists(strFilePath)))
        {
            downloadRawTask.mCreateMode = 1;
            downloadRawTask.mSavePath = FileUtils.getParentPath(strFilePath);
            downloadRawTask.mFileName = FileUtils.getFileName(strFilePath);
            LogUtil.d("DownloadUtils->DBTask2DownloadTask: path  =",strFilePath,"mCreateMode == 1 ");
        }
        else
        {
            downloadRawTask.mCreateMode = 0;
            downloadRawTask.mSavePath = strSavePath;
            LogUtil.d("DownloadUtils->DBTask2DownloadTask: path  =",strFilePath,"mCreateMode == 0");
        }
        downloadRawTask.mTaskMode = dbTask.mTaskBase.mTaskMode;

        if(dbTask.mTaskBase.mSource.equals(VideoUtil.SOURCE_BILIBILI))
        {
            downloadRawTask.mHttpHeaders = PluginMidWareManager.Companion.getPlayHeaderMap("headers",dbTask.mTaskBase.mSource);
        }
        downloadRawTask.mUsedP2P = isUsedP2P(dbTask.mTaskBase.mSource);
        return downloadRawTask;
    }
    public static void mySleep(long nMillis)
    {
        try
        {
            Thread.sleep(nMillis);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Parses in the device's default time zone; an unparsable string is printed and yields 0.
     */
    public static long StrToTime(String SearchTime)
    {
        long nTimes = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            Date date = sdf.parse(SearchTime);
            nTimes = date.getTime();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return nTimes;
    }


    /**
     * Both ends are inclusive; a bound whose string fails to parse becomes 0.
     */
    public static boolean isTimeIn(long SearchTime,String strTimeStart, String strTimeEnd)
    {
        long nTodayStart = StrToTime(strTimeStart);
        long nTodayEnd = StrToTime(strTimeEnd);
        boolean bRet = false;
        if (SearchTime >= nTodayStart && SearchTime <= nTodayEnd)
        {
            bRet = true;
        }
        return bRet;
    }
    public static boolean isInToday(long nPlaytime)
    {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // The day's bounds are built as strings and parsed back, so they follow the default time
        // zone.
        final String strToday = sdf.format(date);
        final String strTodayStart = strToday + " 00:00:00";
        final String strTodayEnd = strToday + " 23:59:59";
        return isTimeIn(nPlaytime,strTodayStart,strTodayEnd);
    }

    public static boolean isInYesday(long nPlaytime)
    {
        Date date = new Date();
        // Steps back exactly 24 hours to pick yesterday's date, then keeps only the date part.
        Date Yesday = new Date(date.getTime() - 1000 * 60 * 60 * 24);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String strYesday = sdf.format(Yesday);
        final String strYesdayStart = strYesday + " 00:00:00";
        final String strYesdayEnd = strYesday + " 23:59:59";

        return isTimeIn(nPlaytime ,strYesdayStart,strYesdayEnd);
    }


}
