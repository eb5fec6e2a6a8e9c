/*
 * Drives an app self-update over HTTP with xUtils, reporting outcomes to a Handler as
 * UpdateMessage codes rather than through return values. CheckNewVersion posts to the version URL,
 * and its callback parses the JSON into m_oUpdateInfo. It then compares appcode with the installed
 * version code and sends NEWVERSION, DONE or NETWORKERROR. StartDownload reads that parsed info,
 * so it must follow a check. It names the local file in external storage after the MD5 of the
 * download URL, reuses the file when it is still valid for the remote MD5, and otherwise downloads
 * it with progress messages.
 */
package com.quamevan.tv.autoupdate;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quamevan.player.autoupdate.mgr.UpdateInfo;
import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.UtilBase;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONObject;

public class AutoUpdateManager {

    /**
     * May be null. Every send checks it first, so without a handler all results are dropped
     * silently.
     */
    protected Handler	m_MsgReceiver = null;
    /**
     * Empty until StartDownload builds the path.
     */
    protected String	m_strLocalPath = "";
    /**
     * Replaced on every ParseJson call. After a failed parse it holds a partly filled object, not
     * null.
     */
    protected UpdateInfo m_oUpdateInfo;
    /**
     * Set through setApkPath, which StartDownload calls only when it reuses an existing file, not
     * after a fresh download.
     */
    protected String	m_strApkPath;

    public AutoUpdateManager(Handler nhanlder){
        m_MsgReceiver = nhanlder;
    }

    public Handler getMsgReceiver()
    {
        return m_MsgReceiver;
    }
    public String getLocalPath()
    {
        return m_strLocalPath;
    }

    //获取服务端版本信息
    public boolean CheckNewVersion(String strUrl)
    {
        // send returns before the reply arrives. bRt is true only if the handler already reports
        // SUCCESS at that moment; the real result comes later as Handler messages.
        boolean bRt = false;
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(2000);

        HttpHandler handler = http.send(HttpRequest.HttpMethod.POST,
                strUrl,null,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String strJson = responseInfo.result;

                        // A parse failure is reported as NETWORKERROR, the same code as an HTTP
                        // failure, so the receiver cannot tell them apart.
                        if(ParseJson(strJson)) {
                            // If the server appcode is 15 and the installed code is 14, NEWVERSION
                            // is sent; if both are 14, DONE is sent.
                            boolean bNewVersion = IsNewVersion(UtilBase.getVersionCode());
                            if (bNewVersion) {
                                Message msg = new Message();
                                msg.what = UpdateMessage.MSG_UPDATE_NEWVERSION;
                                // arg1 carries the HTTP status, and obj is the same UpdateInfo
                                // object that m_oUpdateInfo holds for StartDownload.
                                msg.arg1 = responseInfo.statusCode;
                                msg.obj = m_oUpdateInfo;
                                if (getMsgReceiver() != null) {
                                    getMsgReceiver().sendMessage(msg);
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = UpdateMessage.MSG_UPDATE_DONE;
                                msg.arg1 = 0;
                                if (getMsgReceiver() != null) {
                                    getMsgReceiver().sendMessage(msg);
                                }
                            }
                        }else
                        {
                            Message msg = new Message();
                            msg.what = UpdateMessage.MSG_UPDATE_NETWORKERROR;
                            msg.arg1 = 0;
                            if (getMsgReceiver() != null) {
                                getMsgReceiver().sendMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Message msgFail = new Message();
                        msgFail.what = UpdateMessage.MSG_UPDATE_NETWORKERROR;
                        msgFail.arg1 = 0;
                        if (getMsgReceiver() != null) {
                            getMsgReceiver().sendMessage(msgFail);
                        }

                        Log.e("error",msg);
                    }
                });
        // This reads the state right after send. A FAILURE seen here sends its own NETWORKERROR,
        // separate from the onFailure callback.
        HttpHandler.State state = handler.getState();
        if(state == HttpHandler.State.FAILURE) {
            Message msg = new Message();
            msg.what = UpdateMessage.MSG_UPDATE_NETWORKERROR;
            msg.arg1 = 0;
            if (getMsgReceiver() != null) {
                getMsgReceiver().sendMessage(msg);
            }
        }

        if(state == HttpHandler.State.SUCCESS)
        {
            bRt = true;
        }

        return bRt;
    }
    /**
     * Only a strictly higher server appcode counts as new. Needs m_oUpdateInfo to be set, so
     * ParseJson must run first.
     */
    public boolean IsNewVersion(int nAppCode)
    {
        if(m_oUpdateInfo.m_nAppcode <= nAppCode)
        {
            return false;
        }else
        {
            return true;
        }
    }
    //解析Json
    public boolean ParseJson(String strJson)
    {
        boolean bRet = true;

        try {
            // The object is assigned before parsing, so a failure part-way leaves the earlier
            // fields filled.
            m_oUpdateInfo = new UpdateInfo();

            JSONObject jsonObj = new JSONObject(strJson);
            m_oUpdateInfo.m_nCode = jsonObj.getInt("code");
            m_oUpdateInfo.m_nAppcode = jsonObj.getInt("appcode");
            m_oUpdateInfo.m_bForce_update = jsonObj.getBoolean("force_update");
            m_oUpdateInfo.m_strCategory = jsonObj.getString("category");
            m_oUpdateInfo.m_strMD5 = jsonObj.getString("md5");
            m_oUpdateInfo.m_strTips = jsonObj.getString("tips");
            m_oUpdateInfo.m_strVersion = jsonObj.getString("version");
            m_oUpdateInfo.m_strUrl = jsonObj.getString("url");

        }catch (Exception e)
        {
            bRet = false;
        }

        return bRet;
    }

    boolean DownloadFile(String strUrl)
    {
        boolean bRet = false;

        return bRet;
    }
    boolean InstallApk(String strPath)
    {
        boolean bRet = false;

        return bRet;
    }


    //开始下载
    public boolean StartDownload()
    {
        boolean bRet = true;
        // Without a prior check there is no URL or MD5, so the method returns false and sends
        // nothing.
        if(m_oUpdateInfo == null )
        {
            bRet = false;
        }else
        {
            String strUrl = m_oUpdateInfo.m_strUrl;
            String strRemoteMD5 = m_oUpdateInfo.m_strMD5;

            // Hashing the URL gives the same file name for the same URL on every call, which is
            // what makes the reuse check below possible.
            String strFileName = FileFunction.MD5String(strUrl);
            m_strLocalPath = Environment.getExternalStorageDirectory() + "/"+strFileName;

            // When the stored file is not reported as expired against the remote MD5, it is
            // reused. No request is made, and DOWNLOADEND is sent with arg1 0.
            boolean bRedownload = FileFunction.fileIsExpire(m_strLocalPath,strRemoteMD5);
            if(!bRedownload){
                setApkPath(getLocalPath());
                Message msg = new Message();
                msg.what = UpdateMessage.MSG_UPDATE_DOWNLOADEND;
                msg.obj = getLocalPath();
                msg.arg1 = 0;
                if(getMsgReceiver() != null)
                {
                    getMsgReceiver().sendMessage(msg);
                }
            }else
            {
                //删除老的
                FileFunction.deleteFile(getLocalPath());
                HttpUtils http = new HttpUtils();
                http.configCurrentHttpCacheExpiry(10000);

                HttpHandler<File> handlerdown = http.download(strUrl,
                        m_strLocalPath,true,true,
                        new RequestCallBack<File>(){

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                super.onLoading(total, current, isUploading);

                                Message msg = new Message();
                                msg.what = UpdateMessage.MSG_UPDATE_DOWNLOADING;
                                // Percentage of bytes received: 512 of 2048 gives 25. If total is
                                // 0, the double division gives Infinity (cast to
                                // Integer.MAX_VALUE) when current is positive, or NaN (cast to 0)
                                // when current is also 0.
                                msg.arg1 = (int)(current*100.0/total);
                                if(getMsgReceiver() != null)
                                {
                                    getMsgReceiver().sendMessage(msg);
                                }
                            }

                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                Message msg = new Message();
                                msg.what = UpdateMessage.MSG_UPDATE_DOWNLOADEND;
                                msg.obj = getLocalPath();
                                msg.arg1 = 0;
                                if(getMsgReceiver() != null)
                                {
                                    getMsgReceiver().sendMessage(msg);
                                }
                            }

                            // Failure also sends DOWNLOADEND. Success and reuse put 0 in arg1,
                            // while failure puts the exception code there, so the receiver tells
                            // them apart by arg1.
                            @Override
                            public void onFailure(HttpException e, String s) {
                                Message msg = new Message();
                                msg.what = UpdateMessage.MSG_UPDATE_DOWNLOADEND;
                                msg.obj = getLocalPath();
                                msg.arg1 = e.getExceptionCode();
                                if(getMsgReceiver() != null)
                                {
                                    getMsgReceiver().sendMessage(msg);
                                }
                                Log.e("error",s);
                            }
                        });
                // Same immediate state check as in CheckNewVersion: the return value only says
                // whether the handler already reported SUCCESS, not how the download ends.
                HttpHandler.State state = handlerdown.getState();
                if(state != HttpHandler.State.SUCCESS){
                    bRet = false;
                }
            }
        }

        return bRet;
    }

    public UpdateInfo getUpdateInfo()
    {
        return m_oUpdateInfo;
    }
    public void setApkPath(String strPath)
    {
        m_strApkPath = strPath;
    }
    /**
     * Null until StartDownload takes the reuse path.
     */
    public String getApkPath()
    {
        return m_strApkPath;
    }
}
