/*
 * Runs a subclass's DoRunning step again and again on one background worker thread, and adds
 * shared helpers for download save folders and EventBus events. StartRunningThread sets the
 * running flag and starts a new thread. That thread first joins any earlier worker, then loops
 * while the flag is set and it is still the current mThread. It sleeps getSleepMills() whenever
 * DoRunning returns false. StopRunningThread only clears the flag, so the loop ends after its
 * current step. The save root is one static path shared by every instance; getSaveFolder builds
 * per-task folders under it.
 */
package com.quamevan.player.download.control;

import android.content.Context;

import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.download.DownloadTaskBase;
import com.quamevan.player.common.download.DownloadTaskEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public   abstract  class  DownloadManagerBase
{
    /**
     * Shared by all subclasses and read by DownloadUtils through getSavePath; it stays null until
     * setSavePath is called.
     */
    protected static String mSavePath;
    private boolean mRunning;
    /**
     * Volatile so the worker's check against Thread.currentThread() sees the newest thread
     * assigned by StartRunningThread; an older worker that sees another value leaves its loop.
     */
    private volatile Thread mThread;
    private long mSleepMills;
    private Context mContext;
    public DownloadManagerBase(Context context)
    {
        mRunning = false;
        // Default pause of 300 ms between DoRunning calls that report no work.
        mSleepMills = 300;
        mContext = context;
    }
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        // Clearing the running flag makes any live worker loop stop after its current step.
        StopRunningThread();
    }
    public Context getContext()
    {
        return mContext;
    }
    public void setRunningState(boolean bRunning)
    {
        synchronized(this)
        {
            mRunning = bRunning;
        }
    }
    public boolean isRunning()
    {
        synchronized(this)
        {
            return mRunning;
        }
    }
    public void setSleepMills(long nMills)
    {
        synchronized(this)
        {
            mSleepMills = nMills;
        }
    }
    public long getSleepMills()
    {
        synchronized(this)
        {
            return mSleepMills;
        }
    }
    /**
     * The interrupt is only printed and not restored, so an interrupted sleep just ends early and
     * the caller carries on.
     */
    public void mySleep(long nMillis)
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
    public  void StopRunningThread()
    {
        setRunningState(false);
    }
    public  void StartRunningThread()
    {
        // A second call while running does nothing; after a stop, the next call creates a new
        // thread.
        if(isRunning() == false)
        {
            setRunningState(true);
            // Captured before mThread is replaced, so the new worker starts its loop only after
            // the previous one has ended.
            final Thread prevThread = mThread;
            Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    if(prevThread != null)
                    {
                        try
                        {
                            prevThread.join();
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // Both checks are needed: the flag reacts to StopRunningThread, and the
                    // identity check ends this loop once a newer worker has replaced it.
                    while(isRunning() && mThread == Thread.currentThread())
                    {
                        // True means work was done, so the next step runs at once; false makes the
                        // loop sleep first.
                        boolean bRet = DoRunning();
                        if(!bRet)
                        {
                            mySleep(getSleepMills());
                        }
                    }
                }
            });
            mThread = thread;
            thread.start();
        }
    }

    /**
     * One unit of work for the worker loop; return true to run again at once, or false to pause
     * for getSleepMills().
     */
    public abstract boolean DoRunning();
    /**
     * Reuses the parent folder of strLocalUrl when that file exists; otherwise builds a folder
     * under getSavePath() named from the name, the optional stage name and the MD5 string of the
     * download URL, e.g. name A with no stage gives __A__ followed by the MD5 string and __.
     */
    public String getSaveFolder(String strLocalUrl,String strDownloadUrl,String strStageName,String strName)
    {
        String strSaveFolder;
        String strLocalPath = strLocalUrl;
        if((strLocalPath == null)||(!FileUtils.fileIsExists(strLocalPath)))
        {
            strSaveFolder = getSavePath();
            String strUrlMD5 = FileFunction.MD5String(strDownloadUrl);
            String strRealName = "__"+strName+(strStageName == null?"":strStageName)+"__"+strUrlMD5 +"__";
            // The name and stage name may contain characters not allowed in a path, so they are
            // replaced before the folder is built.
            String strNewRealName = replacePathInvalidChats(strRealName);
            File fPath = new File(strSaveFolder,strNewRealName);
            strSaveFolder = fPath.getAbsolutePath();
        }
        else
        {
            strSaveFolder = FileUtils.getParentPath(strLocalPath);
        }
        return strSaveFolder;
    }
    /**
     * Each of the nine listed characters becomes an underscore, e.g. a:b/c turns into a_b_c.
     */
    private String replacePathInvalidChats(String strPath)
    {
        String[] arChars = {"\\", "/", "*", ":", "?", "\"", "<", ">", "|"};
        for(int i=0;i<arChars.length;i++)
        {
            strPath = strPath.replace(arChars[i],"_");
        }
        return strPath;
    }
    public static String getSavePath()
    {
        return mSavePath;
    }
    public static void setSavePath(String strPath)
    {
        mSavePath = strPath;
    }
    public String getSaveFolder(DownloadTaskBase task)
    {
        return getSaveFolder(task.mLocalUrl,task.mInitUrl,task.mFilm_stage_name,task.mName);
    }
    public void postEvent(int nMsgType,Object oData)
    {
        DownloadTaskEvent event = new DownloadTaskEvent(nMsgType,oData);
        EventBus.getDefault().post(event);
    }
    public void postStickyEvent(int nMsgType,Object oData)
    {
        DownloadTaskEvent event = new DownloadTaskEvent(nMsgType,oData);
        EventBus.getDefault().postSticky(event);
    }
}
