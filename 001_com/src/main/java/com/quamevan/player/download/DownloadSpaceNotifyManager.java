/*
 * Keeps a duplicate-free list of init URLs that have a space notification recorded. Each public
 * method holds the instance lock while it scans the list and then reads or changes it.
 */
package com.quamevan.player.download;

import java.util.ArrayList;

public class DownloadSpaceNotifyManager {

    public ArrayList<String> mDatas = new ArrayList<String>();

    /**
     * Returns the index of the first equal entry, or -1, and callers hold the lock while calling
     * it.
     */
    private int findNotify(String strInitUrl){
        int nIndex = -1;
        for (int i=0;i<mDatas.size();i++){
            if(mDatas.get(i).equals(strInitUrl)){
                nIndex = i;
                break;
            }
        }
        return nIndex;
    }

    public boolean isExist(String strInitUrl){
        boolean bRet = false;
        synchronized (this){
            if(findNotify(strInitUrl) >= 0){
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Returns true only if the URL was absent and is now added; a duplicate returns false.
     */
    public boolean addNotify(String strInitUrl){
        boolean bRet = false;
        synchronized (this) {
            if (findNotify(strInitUrl) < 0) {
                bRet = true;
                mDatas.add(strInitUrl);
            }
        }
        return bRet;
    }

    /**
     * Removes the matching entry and returns false when none exists.
     */
    public boolean removeNotify(String strInitUrl){
        boolean bRet = false;
        synchronized (this){
            int nIndex = findNotify(strInitUrl);
            if(nIndex >= 0){
                bRet = true;
                mDatas.remove(nIndex);
            }
        }
        return bRet;
    }

}
