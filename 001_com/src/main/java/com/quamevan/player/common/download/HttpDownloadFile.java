/*
 * Downloads a URL to a local path with xUtils HttpUtils on a new thread, while the calling thread
 * waits on a shared state field. The library callbacks write that state through
 * setCurrentDownload, and the waiting loop reads it through getCurrentDownload, both under the
 * object's monitor. The wait lasts up to 150 polls of 200 ms, and the call returns the state at
 * that moment.
 */
package com.quamevan.player.common.download;

import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.StringEncodeFunction;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpDownloadFile {
    public static final int DOWNLOAD_UNKNOW = 0;
    public static final int DOWNLOAD_LOADING = 1;
    public static final int DOWNLOAD_SUCCESSED = 2;
    public static final int DOWNLOAD_FAILED = 3;

    protected int mHttpDownloadState = 0;

    public void setCurrentDownload(int state) {
        synchronized (this) {
            mHttpDownloadState = state;
        }
    }

    public int getCurrentDownload() {
        synchronized (this) {
            return mHttpDownloadState;
        }
    }


    public String mThreadDownloadUrl;
    public String mThreadDownloadLocalPath;

    private int downloadFile(String url, String localPath) {
        // Deleting the target first makes each call start from an empty file.
        FileFunction.deleteFile(localPath);
        // Stored in fields so the worker thread's Runnable reads the values set just before it
        // starts.
        mThreadDownloadUrl = url;
        mThreadDownloadLocalPath = localPath;

        new Thread(new Runnable() {
            @Override
            public void run() {
                int nCurState = DOWNLOAD_UNKNOW;
                setCurrentDownload(nCurState);

                HttpUtils http = new HttpUtils();
                http.configCurrentHttpCacheExpiry(10000);

                HttpHandler handler = http.download(StringEncodeFunction.UrlEncode(mThreadDownloadUrl),
                        mThreadDownloadLocalPath,
                        true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                        true, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                        new RequestCallBack<File>() {

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                super.onLoading(total, current, isUploading);

                                setCurrentDownload(DOWNLOAD_LOADING);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                setCurrentDownload(DOWNLOAD_SUCCESSED);
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                setCurrentDownload(DOWNLOAD_FAILED);
                            }
                        });

                // A handler already in the FAILURE state right after download is started is
                // reported as failed directly.
                if (handler.getState() == HttpHandler.State.FAILURE) {
                    setCurrentDownload(DOWNLOAD_FAILED);
                    return;
                }
            }
        }).start();


        // The counter drops only after an uninterrupted sleep, so each interruption adds another
        // poll to the wait.
        int nTimeOut = 150; //waiting 30second
        while (nTimeOut > 0) {
            if (getCurrentDownload() != DOWNLOAD_SUCCESSED && getCurrentDownload() != DOWNLOAD_FAILED) {
                try {
                    Thread.sleep(200);  //200ms
                    nTimeOut--;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            break;
        }

        // After a timeout this is DOWNLOAD_UNKNOW or DOWNLOAD_LOADING, and the worker's download
        // is not cancelled.
        int nRetState = getCurrentDownload();


        return nRetState;
    }


}
