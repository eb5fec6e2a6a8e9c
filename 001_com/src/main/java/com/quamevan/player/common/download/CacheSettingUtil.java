/*
 * Manages where downloads are cached and the download preferences stored alongside that location.
 * Construction checks the storage write permission, then fills list_sd_path under mSdLock with the
 * writable storage roots found. On a TV build those roots come from StorageUtil; otherwise they
 * come from the app's external files directories. setDefaultPathForCache takes the first root,
 * expands it into a full cache directory, and saves both strings and several default flags. It
 * then posts a reset-save-path event so download code picks up the new location. The static
 * helpers read and write flags in the same preferences file, convert between a storage root and
 * its cache directory, measure space and folder sizes, format byte counts, and delete files or
 * whole directory trees.
 */
package com.quamevan.player.common.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.StorageUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.utils.SettingAttributeUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class CacheSettingUtil {
    public static final String SETTINGS_NAME_NOTIFICATION_TIP = "settings_notification_tip";
    private static final String TAG = "CacheSettingUtil";

    /**
     * Requested together whenever write permission is missing; request code 1 identifies the
     * result in the Activity's permission callback.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Despite the KEY_ name, this is the SharedPreferences file name; every getter and setter here
     * uses it, including those that spell out "sharePCachePath" literally.
     */
    public static final String KEY_CACHE_PATH = "sharePCachePath";
    /**
     * Appended after "/Android/data/<package>" for external roots, while APP_SHORT_PATH is
     * appended directly to the internal files directory; see convertDisk2FullPath.
     */
    public static final String APP_PATH = "/files/DataSuperPlayerCache/";
    public static final String APP_SHORT_PATH = "/DataSuperPlayerCache/";
    public static final String ANDROID_PATH = "/Android/data/";

    /**
     * Defaults that only setDefaultPathForCache reads, writing them into preferences on first
     * setup.
     */
    private boolean isAllownDownAndUpload = false;
    private boolean isAutomaticDown = true;
    private boolean isNotPromptAnymore = false;
    private boolean isNotGetPicNotInWiFi = false;
    /**
     * Public and mutable; the mobile scan appends to it, while the TV scan replaces the whole list
     * reference.
     */
    public List<String> list_sd_path = new ArrayList<>();
    public Lock mSdLock = new ReentrantLock();

    /**
     * The permission request is asynchronous, so the scan that follows may run before the user
     * answers; detectSDCardAvailability then filters out roots that cannot be written yet. Scan
     * failures are only printed, leaving list_sd_path with whatever was collected.
     */
    public CacheSettingUtil(Context context) {
        verifyStoragePermissions(context);
        try {
            if (UtilBase.isTVPackage()) {
                getAllStoragePath4TV(context);
            } else {
                getAllStoragePath(context);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    public List<String> getListPath() {
        return list_sd_path;
    }

    public static void verifyStoragePermissions(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED; any other value triggers the request.
        int permission = ActivityCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != 0) {
            // The cast means the context must be an Activity whenever the permission is not
            // already granted, or a ClassCastException is thrown.
            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }


    /**
     * Returns the full cache directory saved by setPathForCache, or "" if none was saved; the
     * context argument is ignored in favour of the application context.
     */
    public static String getStoragePathInSP(Context context) {
        String path;
        path = UtilBase.getAppContext().getSharedPreferences(KEY_CACHE_PATH, 0).getString("cachePath", "");

        return path;
    }

    public static void setAllowNonWifiInSP(Context context, boolean allow) {
        // commit() writes synchronously, so the value is on disk before the method returns; the
        // other setters follow the same pattern.
        SharedPreferences.Editor editor = UtilBase.getAppContext().getSharedPreferences(KEY_CACHE_PATH, 0).edit();
        editor.putBoolean("isAllowNonWifiDown", allow);
        editor.commit();
    }

    public static boolean getAllowNonWifiInSP(Context context) {
        return UtilBase.getAppContext().getSharedPreferences(KEY_CACHE_PATH, 0).getBoolean("isAllowNonWifiDown", false);
    }

    public static void setIsAutomaticDown(Context context, boolean isAutomaticDown) {
        SharedPreferences.Editor editor = UtilBase.getAppContext().getSharedPreferences(KEY_CACHE_PATH, 0).edit();
        editor.putBoolean("isAutomaticDown", isAutomaticDown);
        editor.commit();
    }

    public static boolean getIsAutomaticDown(Context context) {
        return UtilBase.getAppContext().getSharedPreferences(KEY_CACHE_PATH, 0).getBoolean("isAutomaticDown", true);
    }

    public static void setIsNotPromptAnymore(Context context, boolean isNotPromptAnymore) {
        SharedPreferences.Editor editor = UtilBase.getAppContext().getSharedPreferences(KEY_CACHE_PATH, 0).edit();
        editor.putBoolean("isNotPromptAnymore", isNotPromptAnymore);
        editor.commit();
    }

    public static boolean getIsNotPromptAnymore(Context context) {
        return UtilBase.getAppContext().getSharedPreferences(KEY_CACHE_PATH, 0).getBoolean("isNotPromptAnymore", false);
    }

    public static void setIsNotGetPicNotInWiFi(Context context, boolean isNotGetPicNotInWiFi) {
        SharedPreferences.Editor editor = UtilBase.getAppContext().getSharedPreferences(KEY_CACHE_PATH, 0).edit();
        editor.putBoolean("isNotGetPicNotInWiFi", isNotGetPicNotInWiFi);
        editor.commit();
    }

    public static boolean getIsNotGetPicNotInWiFi(Context context) {
        // Defaults to true when never written, while the instance field default is false;
        // setDefaultPathForCache writes false explicitly on first setup.
        return UtilBase.getAppContext().getSharedPreferences(KEY_CACHE_PATH, 0).getBoolean("isNotGetPicNotInWiFi", true);
    }

    /**
     * Any exception is swallowed, so a failed write is silent.
     */
    public static void setFirstRun(Context context, boolean isFirstRun) {
        try {
            SharedPreferences.Editor editor = UtilBase.getAppContext().getSharedPreferences("sharePCachePath", 0).edit();
            editor.putBoolean("is_first_in", isFirstRun);
            editor.commit();
        } catch (Exception e2) {
        }
    }

    /**
     * Returns true both when the flag was never written and when reading throws.
     */
    public static boolean isFirstRun(Context context) {
        boolean isFirstRun;
        isFirstRun = true;
        try {
            SharedPreferences userInfo = UtilBase.getAppContext().getSharedPreferences("sharePCachePath", 0);
            if (userInfo != null) {
                isFirstRun = userInfo.getBoolean("is_first_in", true);
            }
        } catch (Exception e2) {
        }
        return isFirstRun;
    }

    /**
     * Threshold is 100 * 1024 * 1024 = 104,857,600 bytes of free space on the saved disk root; any
     * exception yields false.
     */
    public static boolean isEnoughRoomDefaultPath(Context context) {
        boolean isEnough_10M;
        isEnough_10M = false;
        try {
            SettingPath obj = getStoragePathInSP2(context);
            String bb = obj.mDiskPath;
            long availableMemoryInfo2 = getAvailableMemoryInfo2(context, bb);
            if (availableMemoryInfo2 > 100 * 1024 * 1024) {
                isEnough_10M = true;
            }
        } catch (Exception e2) {
        }
        return isEnough_10M;
    }

    //检查当前定义路径是否在目前可用文件列表中
    public static boolean isExistDefaultPath(Context context, List<String> list_path) {
        // Prefix match: a saved full path
        // "/storage/emulated/0/Android/data/<pkg>/files/DataSuperPlayerCache/" matches the root
        // "/storage/emulated/0" because indexOf returns 0.
        boolean isExist;
        isExist = false;

        SettingPath obj = getStoragePathInSP2(context);
        String bb = obj.mFullPath;

        for (String val : list_path) {
            if (bb.indexOf(val) == 0) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    //设置默认缓存路径
    public void setDefaultPathForCache(Context context) {
        // With an empty list diskPath is "", and convertDisk2FullPath("") still returns a
        // non-empty "/Android/data/..." string. The length check on diskPath is therefore what
        // makes the call a no-op.
        String diskPath = calcMaxPath(list_sd_path);
        String fullPath = convertDisk2FullPath(diskPath);
        if (diskPath.length() > 0 && fullPath.length() > 0) {
            //设置缓存路径
            setPathForCache(context, fullPath, diskPath);

            setAllowNonWifiInSP(context, isAllownDownAndUpload);
            setIsAutomaticDown(context, isAutomaticDown);
            setIsNotPromptAnymore(context, isNotPromptAnymore);
            setIsNotGetPicNotInWiFi(context, isNotGetPicNotInWiFi);

            // Media codec is fixed to 1, and the next three calls persist SettingAttributeUtil's
            // current static values through its setters.
            SettingAttributeUtil.setMediaCodec(1);
            SettingAttributeUtil.setIsSwitchSourcePlayFailAuto(SettingAttributeUtil.isAutomaticSwitchingSource);
            SettingAttributeUtil.setIsSkipOverHeadAndTailAuto(SettingAttributeUtil.isSkipOverHeadAndTailAuto);
            SettingAttributeUtil.setIsStartAuto(SettingAttributeUtil.isStartAuto);

        }
    }

    //取列表中的第一个路径作为缓存path
    public static String calcMaxPath(List<String> _list_sd_path) {
        // Returns the first entry, or "" for an empty list; no sizes are compared, so the scan
        // order decides the default.
        String path = "";
        if (_list_sd_path.size() > 0) {
            path = _list_sd_path.get(0);
        }
        return path;
    }

    //通过缓存路径转sdcard path
    public static String convertFull2DiskPath(String path) {
        String path2 = path;
        String cc = UtilBase.getAppContext().getFilesDir().getAbsolutePath();
        if (path.indexOf(cc) == 0) {
            path2 = cc;
        } else {
            int ff = path2.indexOf("/Android/data/");
            // The test is > 0 rather than >= 0, so a path that begins with "/Android/data/" is
            // returned unchanged.
            if (ff > 0) {
                path2 = path2.substring(0, ff);
            }
        }
        return path2;
    }

    //通过sdcard path转缓存路径path
    public static String convertDisk2FullPath(String path) {
        String sdPath;
        String cc = UtilBase.getAppContext().getFilesDir().getAbsolutePath();
        if (path.indexOf(cc) == 0) {
            sdPath = path + APP_SHORT_PATH;
        } else {
            String path2 = ANDROID_PATH + UtilBase.getPackageName() + APP_PATH;
            sdPath = path + path2;
        }
        return sdPath;
    }

    //设置缓存路径
    public void setPathForCache(Context context, String fullPath, String diskPath) {
        // Preferences are committed before the event is posted, so a subscriber that reads them
        // back sees the new values.
        SharedPreferences.Editor editor = UtilBase.getAppContext().getSharedPreferences(KEY_CACHE_PATH, 0).edit();
        editor.putString("cachePath", fullPath);
        editor.putString("cacheDiskPath", diskPath);
        editor.commit();

        // Subscribers receive the full cache path, not the disk root, as the event payload.
        DownloadTaskEvent event = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_RESETSAVEPATH, fullPath);
        EventBus.getDefault().post(event);
    }

    //获取缓存路径
    public static SettingPath getStoragePathInSP2(Context context) {
        SharedPreferences pref;
        if (context != null) {
            pref = UtilBase.getAppContext().getSharedPreferences(KEY_CACHE_PATH, 0);
        } else {
            pref = UtilBase.getAppContext().getSharedPreferences(KEY_CACHE_PATH, 0);
        }

        String diskPath = pref.getString("cacheDiskPath", "");
        String fullPath = pref.getString("cachePath", "");
        return new SettingPath(fullPath, diskPath);
    }

    /**
     * Pairs a cache directory (mFullPath) with the storage root it lives on (mDiskPath), matching
     * the "cachePath" and "cacheDiskPath" preference keys.
     */
    public static class SettingPath {
        public String mFullPath;
        public String mDiskPath;

        public SettingPath(String full, String disk) {
            mFullPath = full;
            mDiskPath = disk;
        }
    }


    /**
     * getActiveNetworkInfo returns null when there is no active network; -1 is returned then.
     */
    public static int getNetInfoType(Context context) {

        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            return -1;
        }
        // The value is one of the ConnectivityManager.TYPE_* constants, such as TYPE_WIFI or
        // TYPE_MOBILE.
        return mNetworkInfo.getType();

    }

    //获取SD卡剩余可用空间
    public static long getAvailableMemoryInfo2(Context context, String sdPath) {
        // The context is unused; the result comes wholly from DownloadSpaceChecker for the given
        // path.
        return DownloadSpaceChecker.getFreeExternalSize(sdPath);
    }

    //获取SD卡总空间（字节）
    public static long getTotalMemoryInfo2(Context context, String sdPath) {
        long blockSize = 0;
        long totalBlocks = 0;
        long memSize = 0;
        try {
            StatFs stat = new StatFs(sdPath);
            // The long getters exist from API 18 on. Older devices use the int getters, widened to
            // long before multiplying so large volumes do not overflow.
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = stat.getBlockSizeLong();
                totalBlocks = stat.getBlockCountLong();
            } else {
                blockSize = stat.getBlockSize();
                totalBlocks = stat.getBlockCount();
            }
            memSize = blockSize * totalBlocks;
            return memSize;
        } catch (Exception e) {
            // StatFs throws for a path it cannot stat, in which case 0 is returned.
            e.printStackTrace();
        }
        return memSize;
    }

    /**
     * Recursively sums file lengths; a plain file returns its own length, and a path that does not
     * exist returns 0 via File.length(). Any exception stops the walk and returns the total summed
     * so far.
     */
    public static long getFolderSize(String x) {
        long size = 0;
            File dir = new File(x);

            try {
                if (dir.isDirectory()) {
                    File[] listFiles = dir.listFiles();
                    for (int i = 0; i < listFiles.length; i++) {
                        if (listFiles[i].isDirectory()) {
                            // Calculate size of this Directory.
                            size += getFolderSize(listFiles[i].getAbsolutePath());
                        } else {
                            // Calculate size of this File
                            size += listFiles[i].length();
                        }
                    }
                } else {
                    // Calculate size of this File
                    size += dir.length();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        return size;
    }

    /**
	 * 单位转换
     */
    public static String getFormatSize(double size){
		// Each step divides by 1024 and stops at the first unit below 1. For example, 1536 gives
		// kiloByte 1.5, so the result is "1.50KB". Values under 1024 use double formatting, so 500
		// gives "500.0B".
		double kiloByte = size/1024;
		if(kiloByte < 1) {
			return size + "B";
		}

		double megaByte = kiloByte/1024;
		if(megaByte < 1){
			// Double.toString keeps the decimal as printed, so HALF_UP rounding to two places
			// works on that value rather than on the binary expansion.
			BigDecimal result = new BigDecimal(Double.toString(kiloByte));
			return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}

		double gigaByte = megaByte/1024;
		if(gigaByte < 1){
			BigDecimal result = new BigDecimal(Double.toString(megaByte));
			return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}

		double teraBytes = gigaByte/1024;
		if(teraBytes < 1){
			BigDecimal result = new BigDecimal(Double.toString(gigaByte));
			return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
		}
		BigDecimal result = new BigDecimal(teraBytes);
		return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
	}

    private void getAllStoragePath(Context context) throws IOException {

        // The lock guards list_sd_path while it is filled, for callers that also take mSdLock
        // before reading it.
        mSdLock.lock();
        try {


            // The array holds the primary and any removable app-specific directories; entries can
            // be null for an unmounted volume, hence the check.
            for (File ff : ContextCompat.getExternalFilesDirs(context, "")) {
                if (ff != null) {
                    if (detectSDCardAvailability(context, ff.getAbsolutePath())) {
                        // Each writable app directory is stored as its storage root, so list
                        // entries look like "/storage/XXXX-XXXX" rather than the full app path.
                        String path = convertFull2DiskPath(ff.getAbsolutePath());
                        list_sd_path.add(path);
                    }
                }
            }

            LogUtil.d("getAllStoragePath: mobile 所有路径--" + list_sd_path);
        } catch (Throwable e) {
        }
        mSdLock.unlock();
    }

    /**
     * 获取TV端的所有存储路径
     */
    private void getAllStoragePath4TV(Context context) throws IOException {
        mSdLock.lock();
        try {
            // On TV the list comes wholly from StorageUtil, replacing the instance the field first
            // pointed to.
            list_sd_path = StorageUtil.Companion.getPathList(context);
            LogUtil.d(" getAllStoragePath4TV: tv 所有路径--"+list_sd_path);
        } catch (Throwable e) {
        }
        mSdLock.unlock();
    }

    //通过创建并删除测试文件检测路径是否可写
    public static boolean detectSDCardAvailability(Context context, String path) {
        boolean bool = false;
        try {
            long millis = new Date().getTime();
            path = path + File.separator
                    + millis + ".test";

            File localFile = new File(path);
            localFile.createNewFile();
            if (localFile.exists()) {
                localFile.delete();
                return true;
            } else {
                return false;
            }
        } catch (Exception localException) {
        }

        return bool;
    }

    /**
     * 打开文件所在的文件夹
     */
    public static void openFileLocation(Context context, String path) {
        try {
            File file = new File(path);
            // ACTION_GET_CONTENT with the CATEGORY_OPENABLE category asks a picker to open at the
            // file's Uri; any launch failure is printed and ignored.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除单个文件，文件不存在时视为成功
     *
     * @param filePath
     * @return boolean
     */
    public static boolean deleteFile(String filePath) {
        // A missing path returns true after logging and reporting. An existing file returns true
        // whether or not delete() succeeds. A directory returns false.
        File file = new File(filePath);
        // 如果文件不存在，则返回true
        if (!file.exists()) {
            LogUtil.d("文件不存在" + file);
            MobclickAgent.reportError(UtilBase.getAppContext(), "删除文件失败： 文件不存在");
            return true;
        }
        // 如果是文件
        if (file.isFile()) {
            file.delete();
            return true;
        } else {
            MobclickAgent.reportError(UtilBase.getAppContext(), "文件删除exception: !file.isFile()");
            return false;
        }
    }

    /**
     * 删除一个目录
     *
     * @param dir
     * @return boolean
     */
    public static boolean deleteDirectory(String dir) {
        // Recurses depth-first: files go through deleteFile, subdirectories through this method.
        // The first failure stops the loop, leaving the rest in place, and the directory itself is
        // removed only if every child succeeded.
        boolean flag = false;
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            // The trailing separator does not change how File resolves the path; it only shows up
            // in the log text.
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {

            MobclickAgent.reportError(UtilBase.getAppContext(),"deleteDirectory: \"删除目录失败\"+dir+\"目录不存在！\"");
            LogUtil.d(TAG,"deleteDirectory: \"删除目录失败\"+dir+\"目录不存在！\"");
            return false;
        } else {
            flag = true;
        }
        // 列出文件夹中的所有文件和文件夹
        File[] files = dirFile.listFiles();
        // 遍历删除文件夹中的所有文件
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    LogUtil.d(TAG, "deleteDirectory: 删除目录失败");
                    break;
                }
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }

        if (!flag) {
            LogUtil.d(TAG, "deleteDirectory: 删除目录失败");
            return false;

        }
        // 删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + dir + "成功！");
            return true;
        } else {
            MobclickAgent.reportError(UtilBase.getAppContext(), "删除当前目录失败");
            return false;
        }

    }

    /***
     * 方法名：removeTargetPathCache
     *
     * @param filePath
     * @return boolean
     * @说明:清除缓存
     */
    public static boolean removeTargetPathCache(String filePath) {
        // Clears a cache location: a directory has its children removed and then deletes itself,
        // while a plain file goes through deleteFile. The result reflects the last child
        // operation, not whether the directory itself was removed.
        boolean flag = true;
        File dirFile = new File(filePath);
        if (dirFile.isDirectory()) {
            File[] files = null;
            try {
                files = dirFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    // 删除子文件
                    if (files[i].isFile()) {
                        flag = deleteFile(files[i].getAbsolutePath());
                        if (!flag) {
                            MobclickAgent.reportError(UtilBase.getAppContext(), "删除文件失败： flag == false");
                            break;
                        }

                    } else {
                        // 删除子目录
                        flag = deleteDirectory(files[i].getAbsolutePath());
                        if (!flag) {
                            MobclickAgent.reportError(UtilBase.getAppContext(), "删除文件夹失败： flag == false");
                            break;
                        }
                    }
                }

                dirFile.delete();
            } catch (Exception e) {
                MobclickAgent.reportError(UtilBase.getAppContext(), e);
                e.printStackTrace();
            }

        } else {
            //删除单独文件
            flag = deleteFile(dirFile.getAbsolutePath());
            if (!flag) {
                LogUtil.d("删除" + dirFile.getName() + "失败");

            }
        }

        return flag;
    }

    /***
     * 方法名：getExtSDCardPathsByMount
     *
     * @param context
     * @return List<String>
     * @说明:通过mount来获取机器的sdcard path
     */
    public List<String> getExtSDCardPathsByMount(Context context) {
        // Starts with the primary external storage when it is mounted and writable, then adds
        // extra mount points parsed from the output of the "mount" command.
        List<String> paths = new ArrayList<String>();
        String extFileStatus = Environment.getExternalStorageState();
        File extFile = Environment.getExternalStorageDirectory();

        ContextCompat.getExternalFilesDirs(context, "data");

        if (extFileStatus.equals(Environment.MEDIA_MOUNTED) && extFile.exists() && extFile.isDirectory() && extFile.canWrite()) {
            paths.add(extFile.getAbsolutePath());
        }
        try {
            Runtime runtime = Runtime.getRuntime();
            Process proc = runtime.exec("mount"); //mount 指令
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            BufferedReader br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                // Only filesystem lines mentioning fat, fuse or storage are kept, minus secure,
                // asec, firmware, shell, obb, legacy and data mounts.
                if (line.contains("fat") || line.contains("fuse") || line.contains("storage")) {
                    if (!line.contains("secure") && !line.contains("asec") && !line.contains("firmware")
                            && !line.contains("shell") && !line.contains("obb") && !line.contains("legacy") && !line.contains("data")) {

                        String[] items = line.split(" ");
                        if (1 < items.length) {
                            // The second space-separated field is the mount point; for example, a
                            // line whose second field is "/storage/sdcard1" yields that path.
                            String path = items[1];
                            if (path.contains("/") && !path.contains("data") && !path.contains("Data")) {
                                File file = new File(path);
                                detectSDCardAvailability(UtilBase.getAppContext(), path);
                                if (file.exists() && file.isDirectory()) {
                                    // The primary storage directory is skipped here because it was
                                    // already added above.
                                    if (!path.equals(extFile.getAbsolutePath())) {
                                        paths.add(path);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * 设置时展示通知栏提示View
     */
    public static void setNotificationTip(Context context, boolean isNotificationTip) {
        try {
            SharedPreferences.Editor editor = UtilBase.getAppContext().getSharedPreferences("sharePCachePath", 0).edit();
            editor.putBoolean(SETTINGS_NAME_NOTIFICATION_TIP, isNotificationTip);
            editor.commit();
        } catch (Exception e2) {
        }
    }

    /**
     * 是否用了展示通知栏提示View
     */
    public static boolean isNotificationTips(Context context) {
        // Returns false when the flag was never written or when reading throws.
        boolean isNotification = false;
        try {
            SharedPreferences userInfo = UtilBase.getAppContext().getSharedPreferences("sharePCachePath", 0);
            if (userInfo != null) {
                isNotification = userInfo.getBoolean(SETTINGS_NAME_NOTIFICATION_TIP, false);
            }
        } catch (Exception e2) {
        }
        return isNotification;
    }
}
