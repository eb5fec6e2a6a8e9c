/*
 * Shared base for the update stages. It keeps update progress in the private "WM_SERVICE"
 * preferences so it survives restarts, and it posts stage results as DownloadTaskEvent objects on
 * the default EventBus. Each setter commits synchronously, so a value is written before the next
 * stage runs. The step values are ordered and compared with >= and <, which lets stages decide
 * from the saved step what to skip.
 */
package com.quamevan.player.updatedb;

import android.content.Context;
import android.content.SharedPreferences;

import com.quamevan.player.common.download.DownloadTaskEvent;
import com.altevia.player.db.film.FilmDBUtil;

import org.greenrobot.eventbus.EventBus;

public class UpdateDBBase extends FilmDBUtil {

    protected Context mContext = null;

    /**
     * Preferences file name shared by every accessor here, including the static getDBVersion.
     */
    protected static final String WM_SERVICES = "WM_SERVICE";
    protected static final String UPDATE_STEP = "UPDATE_STEP";
    protected static final String UPDATE_DATAVERSION = "UPDATE_DATAVERSION";
    protected static final String UPDATE_UNZIPFILEPATH = "UPDATE_UNZIPFILEPATH";
    protected static final String UPDATE_EXTRACTPATH = "UPDATE_EXTRACTPATH";
    protected static final String UPDATE_USED_P2P = "UPDATE_USED_P2P";
    protected static final String UPDATE_SQLFAILEDCOUNT = "UPDATE_SQLFAILEDCOUNT";
    protected static final String UPDATE_DB_MD5 = "UPDATE_DB_MD5";


    /**
     * Stages in order. The numbers must stay ascending because callers test ranges: UnzipDB skips
     * work when the step is >= UPDATE_STEP_UNZIP, and the manager keeps updating while it is <
     * UPDATE_STEP_REPLACE.
     */
    public static final int UPDATE_STEP_START = 0;
    public static final int UPDATE_STEP_DOWNLOAD = 1;
    public static final int UPDATE_STEP_MERGE = 2;
    public static final int UPDATE_STEP_UNZIP = 3; // 解压后保持一个目标DB文件
    public static final int UPDATE_STEP_REPLACE = 4;

    public UpdateDBBase(Context context) {
        super();
        mContext = context;
    }

    public Context getContext() {return mContext; }

    /**
     * Wraps the type and payload in a DownloadTaskEvent; in the stages shown the payload is null,
     * a file path String or a percent Integer.
     */
    public void postEvent(int type, Object object){
        DownloadTaskEvent event = new DownloadTaskEvent(type, object);
        EventBus.getDefault().post(event);
    }

    //////////////////////////////////////////记录保存在手机里的状态

    public void setNotCompleteDBMD5(String md5) {
        // Mode 0 is Context.MODE_PRIVATE, and commit() writes synchronously; its boolean result is
        // ignored.
        SharedPreferences preferences = getContext().getSharedPreferences(WM_SERVICES, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(UPDATE_DB_MD5, md5);
        editor.commit();
    }

    /**
     * Returns an empty string when no MD5 has been stored.
     */
    public String getNoteCompleteDBMD5() {
        SharedPreferences preferences = getContext().getSharedPreferences(WM_SERVICES, 0);
        return preferences.getString(UPDATE_DB_MD5, "");
    }

    // 刚开始状态是：UPDATE_STEP_START
    // 下载资源，然后开始合并，然后解压合并后的资源，就开始更新了
    public int getPrefUpdateDBStep (){
        // Defaults to UPDATE_STEP_START when never written, so a fresh install looks unstarted to
        // CheckUpdateDB and UnzipDB.
        SharedPreferences preferences = getContext().getSharedPreferences(WM_SERVICES, 0);
        return preferences.getInt(UPDATE_STEP, UPDATE_STEP_START);
    }

    protected void setPrefUpdateDBStep (int step){
        SharedPreferences preferences = getContext().getSharedPreferences(WM_SERVICES, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(UPDATE_STEP, step);
        editor.commit();
    }

    protected String getPrefUnzipFilePath() {
        SharedPreferences preferences = getContext().getSharedPreferences(WM_SERVICES, 0);
        return preferences.getString(UPDATE_UNZIPFILEPATH, "");
    }

    protected void setPrefUnzipFilePath (String unzipFilePath) {
        SharedPreferences preferences = getContext().getSharedPreferences(WM_SERVICES, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(UPDATE_UNZIPFILEPATH, unzipFilePath);
        editor.commit();
    }

    protected void setPrefExtractFilePath (String unzipFilePath) {
        SharedPreferences preferences = getContext().getSharedPreferences(WM_SERVICES, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(UPDATE_EXTRACTPATH, unzipFilePath);
        editor.commit();
    }

    /**
     * Holds the first file from the last extraction; UnzipDB pairs it with the step to decide
     * whether to extract again.
     */
    protected String getPrefExtractFilePath() {
        SharedPreferences preferences = getContext().getSharedPreferences(WM_SERVICES, 0);
        return preferences.getString(UPDATE_EXTRACTPATH, "");
    }

    // 数据库数据版本
    protected void setSavedDataVersion (int prefVersion) {
        SharedPreferences preferences = getContext().getSharedPreferences(WM_SERVICES, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(UPDATE_DATAVERSION, prefVersion);
        editor.commit();
    }

    protected int getSavedDataVersion () {
        SharedPreferences preferences = getContext().getSharedPreferences(WM_SERVICES, 0);
        return preferences.getInt(UPDATE_DATAVERSION, 0);
    }

    /**
     * Count of failed SQL runs, defaulting to 0; the manager clears it before a fresh download.
     */
    protected void setSQLFailedCount (int count) {
        SharedPreferences preferences = getContext().getSharedPreferences(WM_SERVICES, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(UPDATE_SQLFAILEDCOUNT, count);
        editor.commit();
    }

    protected int getSQLFailedCount() {
        SharedPreferences preferences = getContext().getSharedPreferences(WM_SERVICES, 0);
        return preferences.getInt(UPDATE_SQLFAILEDCOUNT, 0);
    }

    /**
     * Defaults to false; the manager clears it after each completed download.
     */
    protected void setUsedP2PDownload(boolean used){
        SharedPreferences preferences = getContext().getSharedPreferences(WM_SERVICES, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(UPDATE_USED_P2P, used);
        editor.commit();
    }

    protected boolean isUsedP2PDownload(){
        SharedPreferences preferences = getContext().getSharedPreferences(WM_SERVICES, 0);
        return preferences.getBoolean(UPDATE_USED_P2P, false);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    private static final String FILM_SCRAPY_DB_NAME = "filmscrapy";
    /**
     * Static so it works without an instance. It reads the same data version key and gives "0"
     * when unset, falling back to "NULL" only if reading throws.
     */
    public static String getDBVersion(Context context){
        String version = "NULL";
        try {
            SharedPreferences preferences = context.getSharedPreferences(WM_SERVICES, 0);
            version = String.valueOf(preferences.getInt(UPDATE_DATAVERSION, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Absolute path of the app database named by FILM_SCRAPY_DB_NAME; the manager passes it to
     * ExtractLocalDB as the target.
     */
    public static String getDestDBPath(Context context) {
        return context.getDatabasePath(FILM_SCRAPY_DB_NAME).getAbsolutePath();
    }
}
