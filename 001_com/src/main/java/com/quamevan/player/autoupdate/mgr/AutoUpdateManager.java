/*
 * Checks a server for a newer app build, downloads the package to external storage and verifies it
 * against the MD5 the server sent. The asynchronous path runs CheckNewVersion and then
 * StartDownload, and reports each outcome as an AutoUpdateEvent on the default EventBus. The
 * static checkIsNewVersion does the same check synchronously and returns a code from
 * UpdateConstant. Both paths use the static ParseJson to fill an UpdateInfo. m_oUpdateInfo links
 * the steps: every parse replaces it, and StartDownload and onDownloaded read it, so a download
 * needs a prior successful check or a setUpdateInfo call.
 */
package com.quamevan.player.autoupdate.mgr;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.FunctionReturnObject;
import com.quamevan.player.common.download.HttpConnectionUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AutoUpdateManager {

	public String getLocalPath() {
		return m_strLocalPath;
	}

	// path
	protected String m_strLocalPath = "";

	// updateInfo
	protected UpdateInfo m_oUpdateInfo;

	// apk path
	protected String m_strApkPath;

	// downloading
	protected HttpHandler mHttpHandler = null;

	// request the version info; the check result is posted as an event
	// returns true only if the request state is already SUCCESS
	public boolean CheckNewVersion(String strUrl) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(2000);
		HttpHandler.State httpHandlerState = httpUtils.send(HttpRequest.HttpMethod.POST, strUrl, null, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String strjson = responseInfo.result;
				boolean bRet = ParseJson(strjson);
				if (bRet) {
					// Compares against the installed build's version code, so an equal code counts
					// as current.
					boolean bNewVersion = IsNewVersion(UtilBase.getVersionCode());
					if (bNewVersion) {
						// The HTTP status is recorded only on the new-version path, just before
						// the info is handed to subscribers.
						m_oUpdateInfo.m_nStatusCode = responseInfo.statusCode;
						// new version found
						postMessage(AppMessage.MSG_UPDATE_NEWVERSION, m_oUpdateInfo);
					} else
						// already the newest version
						postMessage(AppMessage.MSG_UPDATE_DONE, 0);
				} else
					// parse error
					postMessage(AppMessage.MSG_UPDATE_PARSEFAILED, -1);
			}

			@Override
			public void onFailure(HttpException e, String strMsg) {
				postMessage(AppMessage.MSG_UPDATE_NETWORKERROR, e);
			}
		}).getState();

		// A request that has already failed when send returns also gets a NETWORKFAILED event,
		// besides whatever the callbacks post.
		if (httpHandlerState == HttpHandler.State.FAILURE)
			postMessage(AppMessage.MSG_UPDATE_NETWORKFAILED, 0);

		return httpHandlerState == HttpHandler.State.SUCCESS ? true : false;
	}

	// stop download app
	public void StopDownloading() {
		if (mHttpHandler != null) {
			mHttpHandler.cancel();
		}
	}

	// check whether the parsed app code is newer than versionCode
	public boolean IsNewVersion(int nVersionCode) {
		// The comparison is strictly greater: with an installed code of 12, an appcode of 12 gives
		// false and 13 gives true.
		if (m_oUpdateInfo.m_nAppcode > nVersionCode)
			return true;
		else
			return false;
	}

	// parse strJSON
	public static boolean ParseJson(String strJson, UpdateInfo oUpdateInfo) {
		if (oUpdateInfo == null)
			return false;

		// All eight keys are required, and a missing key, a wrong type or malformed text throws,
		// which the catch turns into false. Keys are read in order, so a failure leaves the
		// earlier fields filled; JSON lacking md5, for example, still sets code, appcode,
		// force_update and category.
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			oUpdateInfo.m_nCode = jsonObject.getInt("code");
			oUpdateInfo.m_nAppcode = jsonObject.getInt("appcode");
			oUpdateInfo.m_bForce_update = jsonObject.getBoolean("force_update");
			oUpdateInfo.m_strCategory = jsonObject.getString("category");
			oUpdateInfo.m_strMD5 = jsonObject.getString("md5");
			oUpdateInfo.m_strTips = jsonObject.getString("tips");
			oUpdateInfo.m_strVersion = jsonObject.getString("version");
			oUpdateInfo.m_strUrl = jsonObject.getString("url");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// parse strJSON and reserve in local
	public boolean ParseJson(String strJson) {
		// A fresh object replaces the old one even when parsing then fails, so after a failed
		// parse m_oUpdateInfo holds partial data instead of the previous result.
		m_oUpdateInfo = new UpdateInfo();
		return ParseJson(strJson, m_oUpdateInfo);
	}

	// StartDownload
	public boolean StartDownload() {
		if (m_oUpdateInfo == null)
			return false;

		String strUrl = m_oUpdateInfo.m_strUrl;
		String strMD5 = m_oUpdateInfo.m_strMD5;

		// Naming the file by the hash of its URL maps each URL to one fixed path, so a repeated
		// download finds the earlier file.
		String strFileName = FileFunction.MD5String(strUrl);
		m_strLocalPath = Environment.getExternalStorageDirectory() + "/" + strFileName;

		// A false result means the file on disk is used as it is: it is reported as finished and
		// no network request is made.
		boolean bLocalFileChanged = FileFunction.fileIsExpire(m_strLocalPath,strMD5);
		if(!bLocalFileChanged) {
			setApkPath(getLocalPath());
			// download finished
			postMessage(AppMessage.MSG_UPDATE_DOWNLOADEND, getLocalPath());
			return true;
		}

		// Whatever sits at the path is removed first, so the transfer writes to an empty target.
		FileFunction.deleteFile(getLocalPath());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(10000);
		mHttpHandler = httpUtils.download(strUrl, m_strLocalPath, true, true, new RequestCallBack<File>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// The division is done in double before truncation, so 512 of 2048 gives 25.
				int nPercent = (int) (current * 100d / total);
				// download progress
				postMessage(AppMessage.MSG_UPDATE_DOWNLOADING, nPercent);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// Completion is reported only after onDownloaded has checked the MD5.
				onDownloaded();
			}

			@Override
			public void onFailure(HttpException e, String strMsg) {
				HttpException ex = e;
				// 416 is the HTTP Range Not Satisfiable status, which a resumed request gets when
				// the target already holds the whole file; the MD5 check in onDownloaded then
				// decides the outcome.
				if (ex.getExceptionCode() == 416) {// 416说明已经另存为完毕
					onDownloaded();
				} else {
					// download failed
					postMessage(AppMessage.MSG_UPDATE_DOWNLOADFAILED, ex);
					Log.e("error", strMsg);
				}
			}
		});

		// The result is true only if the handler already reports SUCCESS when download returns;
		// progress and the outcome arrive as events.
		return mHttpHandler.getState() == HttpHandler.State.SUCCESS ? true : false;
	}

	// getupdateInfo
	public UpdateInfo getUpdateInfo() {
		return m_oUpdateInfo;
	}

	// setupdateInfo
	public void setUpdateInfo(UpdateInfo oUpdateInfo) {
		this.m_oUpdateInfo = oUpdateInfo;
	}

	// get apkpath
	public String getApkPath() {
		return m_strApkPath;
	}

	// set apkpath
	public void setApkPath(String strApkPath) {
		this.m_strApkPath = strApkPath;
	}

	// post message
	public void postMessage(AutoUpdateEvent oEvent) {
		EventBus.getDefault().post(oEvent);
	}

	// post message
	public void postMessage(int nType, Object oData) {
		// Payloads differ by type: the UpdateInfo, a percentage, a file path or the HttpException.
		AutoUpdateEvent oEvent = new AutoUpdateEvent(nType, oData);
		EventBus.getDefault().post(oEvent);
	}

	// StartDownload complete
	public void onDownloaded() {
		// The MD5 is checked again after the transfer: true posts DOWNLOADEXPIRE with the path,
		// and false posts DOWNLOADEND.
		boolean bLocalFileChanged = FileFunction.fileIsExpire(getLocalPath(), m_oUpdateInfo.m_strMD5);
		if(bLocalFileChanged)
			// downloaded file failed the md5 check
			postMessage(AppMessage.MSG_UPDATE_DOWNLOADEXPIRE, getLocalPath());
		else
			postMessage(AppMessage.MSG_UPDATE_DOWNLOADEND, getLocalPath());
	}

	// not implemented
	boolean InstallApk(String strPath) {
		return false;
	}

	boolean DownloadFile(String strPath) {
		return false;
	}

    /*
         * 根据不同的渠道服务器获取更新地址
         */
    public static String getCheckUrl(Context context) {
        String strChannel = UtilBase.getMetaData(context, "CHANNEL_NAME");

        // The mobile URL is the default, so a package name that matches none of the four checks
        // still gets it.
        String strCheckUrl = UpdateConstant.URL_UPDATE_APPINSTALL_MOBLIE;
        String strPackageName = UtilBase.getPackageName();

        if (strPackageName.equals("com.quamevan.tv"))
            strCheckUrl = UpdateConstant.URL_UPDATE_APPINSTALL;
        else if (strPackageName.equals("com.quamevan.player"))
            strCheckUrl = UpdateConstant.URL_UPDATE_APPINSTALL_MOBLIE;
        else if (strPackageName.equals("com.quamevan.player.hd"))
            strCheckUrl = UpdateConstant.URL_UPDATE_APPINSTALL_HD;
        else if (strPackageName.equals("com.welnolio.player"))
            strCheckUrl = UpdateConstant.URL_UPDATE_APPINSTALL_MOBLIE_WELNOLIO;

        // The base URLs already carry a query string, so the channel is joined with an ampersand.
        // A meta-data value of " abc " adds "&channel=abc", and a missing value adds nothing.
        if (null == strChannel)
            strChannel = "";
        else
            strChannel = "&channel=" + strChannel.trim();
        strCheckUrl += strChannel;
        return strCheckUrl;
    }

    /*
     * 发起http请求，检查是否需要更新app，返回UpdateConstant中的检查结果
     */
    public static int checkIsNewVersion(Context context, UpdateInfo oUpdateInfo) {
        String strCheckUrl = getCheckUrl(context);
        // Unlike CheckNewVersion, this uses GET through HttpConnectionUtil and returns the outcome
        // directly instead of posting events. It fills the caller's UpdateInfo and leaves
        // m_oUpdateInfo untouched.
        FunctionReturnObject retObj = HttpConnectionUtil.downloadString(strCheckUrl, "GET");
        int nResult = UpdateConstant.CHECK_UPDATE_NEWVERSION;

        if (null == retObj) {
            nResult = UpdateConstant.CHECK_UPDATE_UNKNOWERROR;
        } else {
            // Any status other than 200 ends as NETWORKERROR, and so does a null oUpdateInfo.
            if ((200 == retObj.mRetCode) && (null != oUpdateInfo)) {
                boolean bParseSuccess = ParseJson((String)retObj.mRetValue, oUpdateInfo);
                if (!bParseSuccess) {
                    nResult = UpdateConstant.CHECK_UPDATE_PARSEJSONERROR;
                } else {
                    int nVersionCode = oUpdateInfo.m_nAppcode;
                    oUpdateInfo.m_nStatusCode = retObj.mRetCode;
                    int nCurrentVer = UtilBase.getVersionCode();
                    // Installed 20 with appcode 20 gives ALREADYNEWVERSION, while appcode 21 gives
                    // NEWVERSION.
                    if (nCurrentVer >= nVersionCode)
                        nResult = UpdateConstant.CHECK_UPDATE_ALREADYNEWVERSION;
                    else
                        nResult = UpdateConstant.CHECK_UPDATE_NEWVERSION;
                }
            } else {
                nResult = UpdateConstant.CHECK_UPDATE_NETWORKERROR;
            }
        }
        return nResult;
    }
}
