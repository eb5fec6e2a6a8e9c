/*
 * Holds the in-memory list of download tasks shown by the UI, with every locked operation guarded
 * by one ReentrantLock. New entries are deduplicated by mInitUrl, and later changes find their
 * entry by mAutoId. Status changes from TaskStatus, feedback from TaskCookFeedback and local play
 * URLs from DownloadPlayUrl are merged into the matching TaskShowUIInfo. Status and feedback
 * changes re-sort the list so that status 1 comes first. Most re-sorts are throttled to once per
 * SORT_INTERVAL, and the time of the last sort is kept in mLastSortTime.
 */
package com.quamevan.player.paly.download_base;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.download.TaskCookFeedback;
import com.quamevan.player.common.download.TaskStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DownloadDatasProvider {
    public DownloadDatasProvider() {
        mDatas=new ArrayList<TaskShowUIInfo>();
        lockTask=new ReentrantLock();
    }

    /**
     * Returns the backing list itself, not a copy, so reads or writes through it do not take
     * lockTask.
     */
    public ArrayList<TaskShowUIInfo> getDatas() {
        return mDatas;
    }

    /**
     * Returns true when the entry was appended and false when an entry with the same mInitUrl
     * already exists.
     */
    public boolean addData(TaskShowUIInfo data) {
        boolean bRet=false;
        lockTask.lock();
        try {
            int nPos=findDataByUrl(data.mInitUrl);
            if(nPos<0) {
                mDatas.add(data);
                bRet=true;
            }
        }
        finally {
            lockTask.unlock();
            // returning here swallows any exception thrown above
            return bRet;
        }
    }

    private ArrayList<TaskShowUIInfo> mDatas;

    private Lock lockTask;

    /**
     * Time of the last sort in milliseconds; starting at 0 lets the first throttled update sort at
     * once.
     */
    private long mLastSortTime=0;
    /**
     * Minimum gap in milliseconds between throttled sorts.
     */
    private static final long SORT_INTERVAL=1000;



    /**
     * Running tasks (status 1) come first and, among running or among non-running tasks, newest
     * created first. Callers hold lockTask.
     */
    public void sortDatasByRunning() {
        Comparator<TaskShowUIInfo> comparator=new Comparator<TaskShowUIInfo>() {
            @Override
            public int compare(TaskShowUIInfo task1, TaskShowUIInfo task2) {
                // Tasks that are both running or both non-running are ordered by created time,
                // and equal created times compare as 0.
                if(task1.mStatus.mTaskStatus==task2.mStatus.mTaskStatus
                        || (task1.mStatus.mTaskStatus!=1 && task2.mStatus.mTaskStatus!=1)) {
                    // A larger mCreatedTime sorts earlier: for times 200 and 100 this returns -1,
                    // so the task created at 200 comes first.
                    if(task1.mCreatedTime<task2.mCreatedTime) {
                        return 1;
                    }
                    else if(task1.mCreatedTime>task2.mCreatedTime) {
                        return -1;
                    }
                    else {
                        return 0;
                    }
                }
                else {
                    if(task1.mStatus.mTaskStatus==1) {
                        return -1;
                    }
                    else if(task2.mStatus.mTaskStatus==1) {
                        return 1;
                    }
                }
                // Not reached: differing statuses with neither running are handled above.
                return 0;
            }
        };

        // Collections.sort is stable, so tasks that compare equal keep their previous relative
        // order.
        Collections.sort(mDatas, comparator);
    }



    /**
     * nRetPos needs at least one element. nRetPos[0] receives the index found before any sort, or
     * -1, so after a sort it may no longer point at the entry. Returns true only when a sort ran.
     */
    public boolean updateData(TaskStatus status,int[] nRetPos) {
        boolean bRet=false;
        int      nPos=-1;
        lockTask.lock();
        try {
            nPos=findDataByAutoId(status.mAutoId);
            if(nPos>-1) {
                DownloadDatasProvider.TaskShowUIInfo newData=mDatas.get(nPos);
                newData.mStatus.copyValues(status);

                long nCurTime=System.currentTimeMillis();
                // With the last sort at 5000 ms, an update at 5600 ms with status 1 skips sorting,
                // while the same update with status 3 sorts at once and moves the clock to 5600.
                if(nCurTime - mLastSortTime >= SORT_INTERVAL || status.mTaskStatus != 1) {
                    sortDatasByRunning();
                    mLastSortTime=nCurTime;
                    bRet=true;
                }
            }
        }
        finally {
            lockTask.unlock();
            // Written in finally, so nRetPos[0] is also set when the id is not found.
            nRetPos[0]=nPos;
            return bRet;
        }
    }



    /**
     * Only stores the local play URL in mLocalUrl; the order does not depend on it, so no sort is
     * run.
     */
    public boolean updateData(DownloadPlayUrl url) {
        boolean bRet=false;
        lockTask.lock();
        try {
            int nPos=findDataByAutoId(url.mAutoId);
            if(nPos>-1) {
                DownloadDatasProvider.TaskShowUIInfo newData=mDatas.get(nPos);
                newData.mLocalUrl=url.mPlayUrl;
                bRet=true;
            }
        }
        finally {
            lockTask.unlock();
            return bRet;
        }
    }

    /**
     * Returns the index that was removed, or -1 after logging when no entry has that id.
     */
    public int removeData(long nAutoId) {
        lockTask.lock();
        int nPos = -1;
        try {
            nPos = findDataByAutoId(nAutoId);
            if ( nPos > -1) {
                mDatas.remove(nPos);
            }
            else {
                LogUtil.d("DownloadDatasProvider->removeData:remove failed , autoid=", nAutoId);
            }
        }
        finally {
            lockTask.unlock();
            return nPos;
        }
    }

    public int removeData(TaskStatus status) {
        return removeData(status.mAutoId);
    }



    /**
     * Unlike the status update, feedback always re-sorts and resets the throttle clock, because
     * copyValues may change the status.
     */
    public boolean updateFeedback(TaskCookFeedback updateFeedback) {
        boolean bRet=false;
        lockTask.lock();
        try {
            int nPos=findDataByAutoId(updateFeedback.mAutoId);
            if(nPos>-1) {
                DownloadDatasProvider.TaskShowUIInfo newData=mDatas.get(nPos);
                newData.copyValues(updateFeedback);
                mDatas.set(nPos,newData);
                sortDatasByRunning();

                mLastSortTime=System.currentTimeMillis();
                bRet=true;
            }
        }
        finally {
            lockTask.unlock();
            return bRet;
        }
    }

    /**
     * Linear scan returning the first match or -1. It takes no lock itself; the locked methods
     * here call it while holding lockTask.
     */
    public int   findDataByAutoId(long nAutoId) {
        int nIndex=-1;
        for( int i=0;i<mDatas.size();i++) {
            TaskShowUIInfo data=mDatas.get(i);
            if( data.mAutoId==nAutoId) {
                nIndex=i;
                break;
            }
        }
        return nIndex;
    }

    /**
     * Every stored mInitUrl must be non-null, since equals is called on it.
     */
    public int   findDataByUrl(String strUrl) {
        int nIndex=-1;
        for( int i=0;i<mDatas.size();i++) {
            TaskShowUIInfo data=mDatas.get(i);
            if( data.mInitUrl.equals(strUrl)) {
                nIndex=i;
                break;
            }
        }
        return nIndex;
    }



    /**
     * Snapshot of the identifiers needed to delete one task. The four-argument constructor leaves
     * mTaskMode at its default of 0.
     */
    public static class TaskRequestDelete {
        public long mAutoId;
        public long mTaskId;
        public String mLocalUrl;
        public long mFilmAutoId;
        public int  mTaskMode;
        public TaskRequestDelete(TaskShowUIInfo showUIInfo) {
            mAutoId=showUIInfo.mAutoId;
            mLocalUrl=showUIInfo.mLocalUrl;
            mTaskId=showUIInfo.mStatus.mTaskId;
            mFilmAutoId=showUIInfo.mFilmAutoId;
            mTaskMode=showUIInfo.mTaskMode;
        }
        public TaskRequestDelete(long nAutoId,long nTaskId, String strUrl, long nFilmAutoId) {
            mAutoId=nAutoId;
            mLocalUrl=strUrl;
            mTaskId=nTaskId;
            mFilmAutoId=nFilmAutoId;
        }
    }

    public static class TaskShowUIInfo {
        public TaskStatus mStatus;
        public String mLocalUrl;
        public String mDownloadUrl;
        public String mInitUrl;
        public  String mName;
        public  String mSource;
        public long mAutoId;
        public  String mImgPath;

        public int  mTaskMode = 0;
        public long mSubGroupId = 0;
        public long mCreatedTime= 0;
        public long mFilmAutoId =0;
        public String  mFilm_stage_name;
        public long    mStageId;
        public boolean mIsPlayed=false;

        /**
         * mStatus must already be set. mLocalUrl is rebuilt as the absolute path of mFileName
         * inside mSavePath.
         */
        public void copyValues(TaskCookFeedback updateFeedback) {
            mAutoId = updateFeedback.mAutoId;
            mLocalUrl = new File(updateFeedback.mSavePath,updateFeedback.mFileName).getAbsolutePath();
            mStatus.mTaskId = updateFeedback.nTaskId;
            mStatus.mErrorCode = updateFeedback.nErrorCode;

            // Error code 9000 sets status 1; any other code sets status 3.
            if( updateFeedback.nErrorCode== 9000) {
                mStatus.mTaskStatus = 1;
            }
            else {
                mStatus.mTaskStatus = 3;
            }
        }
    }


    /**
     * Sorts the caller's list in place, then removes from the highest index down so that earlier
     * removals do not shift later ones. For [4, 1] it removes index 4 and then index 1. The
     * unboxed int selects remove(int index), not remove(Object).
     */
    public void deleteData(ArrayList<Integer> DeleteIndexList) {
        lockTask.lock();
        try {
            Collections.sort(DeleteIndexList);
            for (int i = DeleteIndexList.size() - 1; i >= 0; i--) {
                int nIndex = DeleteIndexList.get(i);
                mDatas.remove(nIndex);
            }
        }
        finally {
            lockTask.unlock();
        }
    }

    /**
     * Returns null for an index outside the list instead of throwing.
     */
    public DownloadDatasProvider.TaskShowUIInfo getRowData(int pos) {
        TaskShowUIInfo data=null;
        lockTask.lock();
        try {
            if (pos >= 0 && pos < mDatas.size()) {
                data = mDatas.get(pos);
            }
        }
        finally {
            lockTask.unlock();
            return data;
        }
    }

    public int getCount() {
        int nCount = 0;
        lockTask.lock();
        try {
            nCount = mDatas.size();
        } finally {
            lockTask.unlock();
            return nCount;
        }
    }

    public void clear() {
        lockTask.lock();
        try{
            mDatas.clear();
        }finally {
            lockTask.unlock();
        }
    }

    /**
     * Sets status 0 on each listed id that is found and logs the ones that are missing. The
     * re-sort here is only throttled, never forced, so the new order may appear on a later update.
     */
    public boolean updateWaittingState(ArrayList<Long> arList) {
        boolean bret=false;
        lockTask.lock();
        try{
            for(int i=arList.size()-1;i>=0;i--) {
                Long autoId=arList.get(i);
                int pos=findDataByAutoId(autoId);
                if( pos> -1) {
                    TaskShowUIInfo newData=mDatas.get(pos);
                    newData.mStatus.mTaskStatus=0;
                    mDatas.set(pos,newData);
                }
                else {
                    LogUtil.d("updateWaittingState: autoid = ",autoId," not found.");
                }
            }

            long nCurTime=System.currentTimeMillis();
            if(nCurTime - mLastSortTime >= SORT_INTERVAL) {
                sortDatasByRunning();
                mLastSortTime=nCurTime;
                bret=true;
            }
        }finally {
            lockTask.unlock();
            return bret;
        }
    }

}
