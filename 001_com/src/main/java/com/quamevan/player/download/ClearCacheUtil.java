/*
 * Deletes the cache directories in a static path list and reports the result through EventBus as a
 * PopOnDeleteEndEvent. requestCachePath only posts a query event; the list itself must be set
 * through setPathCacheList before doDelete can remove anything. A lock makes concurrent doDelete
 * calls run one at a time. getFileSize gives the total size of the listed directories and runs
 * without the lock.
 */
package com.quamevan.player.download;

import android.content.Context;

import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.paly.download_base.DownloadDBManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class ClearCacheUtil {
    /**
     * Null until set; the list is shared by reference by every static method.
     */
    private static List<String> pathCacheList;
    private static Lock deleteLock = new ReentrantLock();

    public static List<String> getPathCacheList() {
        return pathCacheList;
    }

    public static void setPathCacheList(List<String> pathCacheList) {
        ClearCacheUtil.pathCacheList = pathCacheList;
    }

    public static void doDelete(Context context, String dataTypeCHS) {
        // The lock is taken before the try block, and the finally block always releases it.
        deleteLock.lock();
        List<String> cacheDirList = getPathCacheList();
        try {
            if (cacheDirList != null && cacheDirList.size() > 0) {
                boolean success = true;
                // Stops at the first directory that fails. Directories removed before it stay
                // removed, and one failure event is posted.
                for (int i = 0; i < cacheDirList.size(); i++) {
                    if (!CacheSettingUtil.removeTargetPathCache(cacheDirList.get(i))) {
                        success = false;
                        EventBus.getDefault().post(new PopOnDeleteEndEvent(TextUtil.getString(R.string.delete_faile), null));
                        break;
                    }
                }
                if (success) {
                    // The playback cache records in the database are cleared only when every
                    // directory was removed.
                    DownloadDBManager.deletePlayCache(context);

                    String successString = TextUtil.getString(R.string.delete_success) + dataTypeCHS;
                    // The size is measured again after deletion and shown in parentheses as the
                    // event's second text.
                    long cacheSize = ClearCacheUtil.getFileSize();
                    String second = "(" + CacheSettingUtil.getFormatSize(cacheSize) + ")";
                    EventBus.getDefault().post(new PopOnDeleteEndEvent(successString, second));


                }
            } else {
                // With a null or empty list, nothing is deleted and a "nothing to delete" message
                // is posted.
                String result = TextUtil.getString(R.string.delete_unwanted);
                EventBus.getDefault().post(new PopOnDeleteEndEvent(result, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new PopOnDeleteEndEvent(TextUtil.getString(R.string.delete_faile), null));
            MobclickAgent.reportError(UtilBase.getAppContext(), e);
        } finally {
            deleteLock.unlock();
        }
    }

    public static long getFileSize() {
        List<String> cacheDirList = getPathCacheList();
        long cacheSize = 0;
        if (cacheDirList != null && cacheDirList.size() > 0) {
            // Adds up each folder's size; a null or empty list gives 0.
            for (String path : cacheDirList)
                cacheSize += CacheSettingUtil.getFolderSize(path);
        }
        return cacheSize;
    }

    /**
     * toastMessage is the main text; textStr is a second line that is null except on success.
     */
    public static class PopOnDeleteEndEvent {
        public String toastMessage;
        public String textStr;

        public PopOnDeleteEndEvent(String toastMessage, String textStr) {
            this.toastMessage = toastMessage;
            this.textStr = textStr;
        }
    }

    public static void requestCachePath() {
        // 1301: query cache directory request
        DownloadTaskEvent downloadTaskEvent = new DownloadTaskEvent(AppMessage.MSG_CLEARCACHE_REQALL, null);
        EventBus.getDefault().post(downloadTaskEvent);
    }
}
