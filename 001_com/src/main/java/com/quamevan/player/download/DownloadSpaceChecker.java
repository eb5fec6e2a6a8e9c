/*
 * Reports the free bytes on the download storage volume and a fixed minimum, so callers can
 * compare the two. The volume path is the stored storage-disk setting, or the primary external
 * storage root when that setting is empty. Free bytes are StatFs available blocks times block
 * size, and any exception gives 0.
 */
package com.quamevan.player.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.quamevan.player.common.UtilBase;

public class DownloadSpaceChecker {

    protected Context mContext;
    protected long MIN_FREE_SPACE = 0;

    public DownloadSpaceChecker(Context con) {
        mContext = con;
        // Both branches set 2 GiB, that is 2,147,483,648 bytes.
        if(UtilBase.isDebug()){
            MIN_FREE_SPACE = 2L * 1024 * 1024 * 1024;
        }else{
            MIN_FREE_SPACE = 2L * 1024 * 1024 * 1024;
        }
    }

    public Context getContext() {
        return mContext;
    }

    public long getMinSpaceSize(){
        return MIN_FREE_SPACE;
    }

    /**
     * Returns 0 when the path lookup or StatFs throws, so 0 can mean failure rather than a full
     * disk.
     */
    public long getFreeSpaceSize(){
        long nFreeSize = 0;
        try {
            String strPath = getSavePath();
            nFreeSize = getFreeExternalSize(strPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nFreeSize;
    }

    private String getSavePath(){
        CacheSettingUtil mCacheSettingUtil =  new CacheSettingUtil(getContext());
        String strPath = "";
        String str = mCacheSettingUtil.getSrorageDiskPathInSp(getContext());
        // An empty stored path falls back to the external storage root.
        if (str.length() > 0) {
            strPath = str;
        } else {
            strPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return strPath;
    }

    public static long getFreeExternalSize(String str){
        long blockSize = 0;
        long availableBlocks = 0;
        long nFreeSize = 0;
        try{
            StatFs stat = new StatFs(str);
            // The long-returning StatFs getters exist from API 18; older devices use the int
            // versions.
            if(Build.VERSION.SDK_INT >= 18){
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            }else{
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            }
            // Multiplied as longs, e.g. 500,000 available blocks of 4096 bytes give 2,048,000,000
            // bytes, just under the 2 GiB minimum.
            nFreeSize = availableBlocks*blockSize;
        }catch (Exception e){
            e.printStackTrace();
        }
        return nFreeSize;
    }

}
