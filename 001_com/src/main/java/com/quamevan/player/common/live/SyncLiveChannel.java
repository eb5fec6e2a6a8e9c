/*
 * Keeps JavaScript plugins in a folder under the app's files directory in step with a remote
 * plugin list, and serves their text to callers. init records the context and folder, then start
 * fetches the list on a background thread, JSPluginManager parses it, and downloadJS fetches each
 * file whose local copy is missing or has a different MD5. readPlugin prefers the synced file and
 * otherwise copies a bundled raw resource into the folder. All state is static and shared by every
 * instance.
 */
package com.quamevan.player.common.live;

import android.content.Context;

import com.quamevan.player.common.DownloadUtils;
import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.R;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SyncLiveChannel {
    public static final String JS_NAME_PARSE = "parse";
    public static final String JS_NAME_LIVE = "live";
    public static final String JS_FOLDER_NAME = "js_plugins";
    private static final String JS_URL = "http://api.player.example/v1/player/plugins";
    private static boolean mInited;
    private static Context mContext;
    private static String mSaveDirPath;
    private static JSPluginManager mJSManager;

    static {
        mJSManager = new JSPluginManager();
    }

    /**
     * Does nothing with its argument; all work goes through the static methods.
     */
    public SyncLiveChannel(Context context) {
    }


    /**
     * Only the first call has effect, and it must run before readPlugin, which needs the stored
     * context and folder path.
     */
    public static void init(Context context) {
        if (!mInited) {
            mContext = context;
            File saveDir = new File(context.getFilesDir().getAbsolutePath(), JS_FOLDER_NAME);
            if (!saveDir.isDirectory() || !saveDir.exists()) {
                saveDir.mkdirs();
            }

            mSaveDirPath = new File(context.getFilesDir().getAbsolutePath(), JS_FOLDER_NAME).getAbsolutePath();
            start();
            mInited = true;
        }
    }

    /**
     * Returns the file's text, or an empty string when no synced or bundled file is found or
     * reading fails; for example readPlugin("live") before any sync completes copies R.raw.live
     * into the folder and reads that copy.
     */
    public static String readPlugin(String name) {
        Context context = getContext();

        JSPluginData data = mJSManager.getData(name);

        String path = "";
        if (null != data && FileFunction.fileIsExists(data.getLocalPath())) {
            path = data.getLocalPath();
        } else {
            int resID = findName(name);
            if (resID != -1) {
                path = initAssetData(context, name, resID);
            } else {
                LogUtil.d("SyncLiveChannel->findName == -1 , is error.");
            }

            // Starts another sync only after downloadJS has cleared mInited at the end of a
            // completed pass; while a sync runs, or after a failed fetch or parse, the flag stays
            // true and nothing starts.
            reinit();
        }

        String content = "";
        try {
            if (FileFunction.fileIsExists(path)) {
                content = FileUtils.readFile(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;
    }

    private static void reinit() {
        if (!mInited) {
            start();
            mInited = true;
        }
    }

    public static String getSaveDirPath() {
        return mSaveDirPath;
    }

    public static Context getContext() {
        return mContext;
    }

    protected static String initAssetData(Context context, String key, int resID) {
        File destPath = new File(mSaveDirPath, key);
        String[] keys = new String[1];
        keys[0] = destPath.getAbsolutePath();

        return FileFunction.getSharedDataPath(context, keys, resID, true);
    }

    /**
     * The length check relies on downloadJson returning an empty string on any failure, and files
     * are fetched only when parse reports code 0.
     */
    protected static void start() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonString = downloadJson(JS_URL);
                if (jsonString.length() <= 0) {
                    LogUtil.d("SyncLiveChannel downloadJson failed.");
                    return;
                }

                int code = mJSManager.parse(jsonString);
                if (code == JSPluginManager.JSPARSE_NO_ERROR) {
                    SyncLiveChannel.downloadJS(getSaveDirPath());
                }
            }
        });
        t.start();
    }

    /**
     * Blocking GET with 8-second connect and read timeouts; a non-success status, a missing body
     * or a caught exception leaves the result empty.
     */
    protected static String downloadJson(final String url) {
        String result = "";

        OkHttpClient httpclient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        try {
            Request request = builder.get().url(url).build();
            Response response = httpclient.newBuilder()
                    .readTimeout(8000, TimeUnit.MILLISECONDS)
                    .connectTimeout(8000, TimeUnit.MILLISECONDS)
                    .build().newCall(request).execute();

            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (null != body) {
                    result = body.string();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            LogUtil.e(e, new Object[0]);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            LogUtil.e(e, new Object[0]);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            LogUtil.e(e, new Object[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The count is re-read on every pass, so entries added meanwhile are also visited. The local
     * path is stored on the entry before downloading, which is how readPlugin finds it. A matching
     * MD5, compared ignoring case, skips the download; otherwise the old file is deleted and the
     * download runs synchronously on this worker thread.
     */
    protected static void downloadJS(final String saveDirPath) {
        for (int i = 0; i < mJSManager.getCount(); i++) {
            boolean needDownload = true;

            JSPluginData data = mJSManager.getData(i);

            String fileName = data.getName();
            File localFile = new File(saveDirPath, fileName);
            if (!isInsideDir(saveDirPath, localFile)) {
                LogUtil.d("SyncLiveChannel->downloadJS: file[" + fileName + "] is not in the plugin folder.");
                continue;
            }
            String localPath = localFile.getAbsolutePath();
            data.setLocalPath(localPath);

            if (FileFunction.fileIsExists(localPath)) {
                if (FileFunction.MD5(localPath).equalsIgnoreCase(data.getMD5())) {
                    needDownload = false;
                    LogUtil.d("SyncLiveChannel->downloadJS: file[" + fileName + "] is newest.");
                }
            }

            if (needDownload) {
                FileFunction.deleteFile(localPath);

                DownloadUtils.Companion.downloadFileSync(data.getUrl(), null, localPath, data.getMD5());
            }
        }

        // Clearing the flag lets the next readPlugin miss start a fresh sync through reinit.
        mInited = false;
    }

    /**
     * Compares canonical paths, so names containing .. or links are judged by where they really
     * resolve; the separator added to the base stops /files/js_plugins2/a from matching
     * /files/js_plugins. A null dir means the current directory, and an IOException counts as
     * outside.
     */
    private static boolean isInsideDir(final String dirPath, final File file) {
        try {
            String base = new File(dirPath == null ? "." : dirPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Maps a plugin name to its bundled raw resource through two parallel arrays that must stay
     * the same length; an unknown name or a length mismatch gives -1.
     */
    protected static int findName(final String nameString) {
        int[] resIDs;
        String[] names;

        names = new String[]{JS_NAME_PARSE, JS_NAME_LIVE};
        resIDs = new int[]{R.raw.parse, R.raw.live};

        if (names.length != resIDs.length) {
            return -1;
        }

        int resID = -1;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(nameString)) {
                resID = resIDs[i];
                break;
            }
        }

        return resID;
    }
}
