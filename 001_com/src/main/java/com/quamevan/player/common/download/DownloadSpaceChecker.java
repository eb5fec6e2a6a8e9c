/*
 * Reports how many bytes are free on the volume that holds the download directory, next to a fixed
 * minimum. The directory comes from the storage path saved by CacheSettingUtil, or the external
 * storage root when that path is empty. It is converted to a disk path and measured with StatFs,
 * and any failure yields 0.
 */
package com.quamevan.player.common.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.quamevan.player.common.UtilBase;

public class DownloadSpaceChecker {

    protected Context mContext = null;
    protected long    MIN_FREE_SPACE = 0;

    public DownloadSpaceChecker(Context context) {
        mContext = context;

        if (UtilBase.isDebug()) {
            // 2147483648 bytes is 2 GiB, and debug and release builds use the same threshold.
            MIN_FREE_SPACE = 2147483648L;
        } else {
            MIN_FREE_SPACE = 2147483648L;
        }
    }

    public Context getContext() {
        return mContext;
    }

    public long getMinSpaceSize() {
        return MIN_FREE_SPACE;
    }

    /**
     * Returns 0 when the path lookup or measurement throws, so a result of 0 can mean either a
     * full volume or an unreadable one.
     */
    public long getFreeSpaceSize() {
        long freeSize = 0;
        try {
            String savePath = getSavePath();
            freeSize = getFreeExternalSize(savePath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return freeSize;
    }


    private String getSavePath() {

        CacheSettingUtil.SettingPath settingPath = CacheSettingUtil.getStoragePathInSP2(getContext());
        String savePath = "";
        // An empty stored path means no custom location was saved, so the external storage root is
        // used.
        if (settingPath.mFullPath.length() > 0) {
            savePath = settingPath.mFullPath;
        } else {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return savePath;

    }

    public static long getFreeExternalSize(String rootPath) {
        long freeSpace = 0;
        try {
            rootPath = CacheSettingUtil.convertFull2DiskPath(rootPath);

            StatFs stat = new StatFs(rootPath);
            long blockSize = 0, availableBlocks = 0;
            // The long getters exist from API 18; older levels only have the int versions.
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();

            } else {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            }
            // The product is taken in long arithmetic, for example 4096-byte blocks times 524288
            // available blocks gives 2147483648, exactly the minimum.
            freeSpace = availableBlocks * blockSize;
        } catch (Exception ex) {
            ex.printStackTrace();
            freeSpace = 0;
        }
        return freeSpace;
    }


}
