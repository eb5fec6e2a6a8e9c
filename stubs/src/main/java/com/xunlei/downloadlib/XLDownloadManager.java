package com.xunlei.downloadlib;

import com.xunlei.downloadlib.parameter.GetDownloadLibVersion;
import com.xunlei.downloadlib.parameter.GetTaskId;
import com.xunlei.downloadlib.parameter.P2spTaskParam;
import com.xunlei.downloadlib.parameter.UrlQuickInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the xunlei P2P download engine (a native library). No peers are reached: a task
 * without a file name is named after its link, and a started task writes its file at once (an http(s) link is fetched, any other link, magnet or ed2k, gives an
 * empty file) and then reports it finished (status 2), or failed (status 3) when the file can't be
 * written. Unknown task ids answer NOT_AVAILABLE; 9000 is success.
 */
public class XLDownloadManager {
    public static final int SUCCESS = 9000;
    public static final int NOT_AVAILABLE = 9102;
    private static final AtomicLong ids = new AtomicLong();
    private static final Map<Long, P2spTaskParam> tasks = new ConcurrentHashMap<>();
    private static final Map<Long, Integer> states = new ConcurrentHashMap<>();

    public int getDownloadLibVersion(GetDownloadLibVersion version) {
        version.mVersion = "stand-in";
        return SUCCESS;
    }

    /** Nothing is decoded here; callers fall back to the link they have. */
    public String parserThunderUrl(String url) {
        return null;
    }

    public int createP2spTask(P2spTaskParam param, GetTaskId taskId) {
        taskId.mTaskId = ids.incrementAndGet();
        if (param.mFileName == null || param.mFileName.isEmpty()) {
            String name = param.mUrl.replaceAll(".*[/:=]", "");
            param.mFileName = name.isEmpty() ? "task" + taskId.mTaskId : name;
        }
        tasks.put(taskId.mTaskId, param);
        states.put(taskId.mTaskId, 0);
        return SUCCESS;
    }

    public int setDownloadTaskOrigin(long taskId, String origin) {
        return tasks.containsKey(taskId) ? SUCCESS : NOT_AVAILABLE;
    }

    public int setOriginUserAgent(long taskId, String userAgent) {
        return tasks.containsKey(taskId) ? SUCCESS : NOT_AVAILABLE;
    }

    public int startTask(long taskId) {
        P2spTaskParam p = tasks.get(taskId);
        if (p == null) return NOT_AVAILABLE;
        File file = new File(p.mFilePath, p.mFileName);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            if (p.mUrl.startsWith("http://") || p.mUrl.startsWith("https://")) {
                try (InputStream in = new URL(p.mUrl).openStream()) {
                    byte[] b = new byte[8192];
                    for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
                }
            }
            states.put(taskId, 2);
        } catch (Exception e) {
            states.put(taskId, 3);
        }
        return SUCCESS;
    }

    public int getUrlQuickInfo(long taskId, UrlQuickInfo info) {
        if (!tasks.containsKey(taskId)) return NOT_AVAILABLE;
        info.mState = 0;
        return SUCCESS;
    }

    public int getTaskInfo(long taskId, int flag, XLTaskInfo info) {
        P2spTaskParam p = tasks.get(taskId);
        if (p == null) return NOT_AVAILABLE;
        info.mTaskStatus = states.getOrDefault(taskId, 0);
        info.mFileSize = info.mDownloadSize = new File(p.mFilePath, p.mFileName).length();
        info.mErrorCode = info.mTaskStatus == 3 ? NOT_AVAILABLE : 0;
        return SUCCESS;
    }

    public int stopTaskWithReason(long taskId, int reason) {
        return tasks.containsKey(taskId) ? SUCCESS : NOT_AVAILABLE;
    }

    public int releaseTask(long taskId) {
        states.remove(taskId);
        return tasks.remove(taskId) != null ? SUCCESS : NOT_AVAILABLE;
    }
}
