package com.xunlei.downloadlib;

import com.xunlei.downloadlib.parameter.GetDownloadLibVersion;
import com.xunlei.downloadlib.parameter.GetTaskId;
import com.xunlei.downloadlib.parameter.P2spTaskParam;
import com.xunlei.downloadlib.parameter.UrlQuickInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

/**
 * Stand-in for the xunlei P2P download engine (a native library). The engine is not here: every
 * task call answers NOT_AVAILABLE (9000 would be success), so the app takes its error path.
 */
public class XLDownloadManager {
    public static final int SUCCESS = 9000;
    public static final int NOT_AVAILABLE = 9102;

    public int getDownloadLibVersion(GetDownloadLibVersion version) {
        version.mVersion = "stand-in";
        return SUCCESS;
    }

    /** Nothing is decoded here; callers fall back to the link they have. */
    public String parserThunderUrl(String url) {
        return null;
    }

    public int createP2spTask(P2spTaskParam param, GetTaskId taskId) {
        return NOT_AVAILABLE;
    }

    public int setDownloadTaskOrigin(long taskId, String origin) {
        return NOT_AVAILABLE;
    }

    public int setOriginUserAgent(long taskId, String userAgent) {
        return NOT_AVAILABLE;
    }

    public int startTask(long taskId) {
        return NOT_AVAILABLE;
    }

    public int getUrlQuickInfo(long taskId, UrlQuickInfo info) {
        return NOT_AVAILABLE;
    }

    public int getTaskInfo(long taskId, int flag, XLTaskInfo info) {
        return NOT_AVAILABLE;
    }

    public int stopTaskWithReason(long taskId, int reason) {
        return NOT_AVAILABLE;
    }

    public int releaseTask(long taskId) {
        return NOT_AVAILABLE;
    }
}
