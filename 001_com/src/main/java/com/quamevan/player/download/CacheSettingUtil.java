/*
 * Chooses and records where downloaded cache files go, and reports size and free space for those
 * locations. The constructor asks for storage permission and fills list_sd_path with the
 * app-specific DataSuperPlayerCache directories in which a test file can be created. Index 0 of
 * that list is treated as inner storage and index 1 as the external card. The path setters map
 * these directories to a mount root through getDiskPath and save both in the sharePCachePath
 * preferences, together with the non-Wi-Fi, auto-download and no-prompt flags. Static helpers
 * measure, format and delete files and folders.
 */
package com.quamevan.player.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.Formatter;
import android.util.Log;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadTaskEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CacheSettingUtil {
    private static final String TAG = "CacheSettingUtil";
    /**
     * Same string as the preferences file name that every method here opens by literal.
     */
    public static final String KEY_CACHE_PATH = "sharePCachePath";
    //权限列表
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //请求码
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    //APP安装路径，SD卡
    public List<String> list_sd_path = new ArrayList<>();
    /**
     * The constant LOCATION_CACHE_SD. 缓存文件在外置SD卡
     */

    private static final int LOCATION_CACHE_SD = 1;
    /**
     * The constant LOCATION_CACHE_MOBILE. 缓存文件在内部存储
     */
    private static final int LOCATION_CACHE_MOBILE = 2;
    /**
     * Working copies of the chosen cache directory and of its mount root, filled by the
     * default-path methods just before they save.
     */
    private String cachePath= null;
    private String cacheDiskPath = null;
    /**
     * Written alongside the paths by both default-path methods; nothing in this class changes
     * them, so those saves store false, true and false.
     */
    private boolean isAllownDownAndUpload = false;
    private boolean isAutomaticDown = true;
    private boolean isNotPromptAnymore = false;

    /**
     * Static, so it is shared by every instance; it holds the value last returned by the
     * total-internal and external size getters.
     */
    private static String result;

    /**
     * Permission is requested without waiting for the answer, then storage is scanned. If the scan
     * adds nothing, the path getters return null.
     */
    public CacheSettingUtil(Context context){
        verifyStoragePermissions(context);
        try {
            getAllStoragePath(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The context is cast to Activity only when permission is missing, so a non-Activity context
     * fails only in that case. The user's answer arrives later in that Activity's
     * onRequestPermissionsResult with request code 1.
     */
    public static void verifyStoragePermissions(Context context) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                     (Activity) context,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }
    /**
     * Writes only the path and the non-Wi-Fi flag; commit writes synchronously, and other keys
     * keep their stored values.
     */
    public void storagePathInSP(Context context, String cachePath,  boolean isAllow){
        SharedPreferences mSharedPreferences = context.getSharedPreferences("sharePCachePath", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("cachePath", cachePath);
        editor.putBoolean("isAllowNonWifiDown", isAllow);
        editor.commit();
    }

    /**
     * Full save used by the default-path methods; it writes every key that this class reads back.
     */
    public void storagePathInSP(Context context, String cachePath, String cacheDiskPath, boolean isAllow, boolean isAutomaticDownUnderWifi, boolean isNotPromptAnymoreWhenMemoryNotEnough) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("sharePCachePath", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("cachePath", cachePath);
        editor.putString("cacheDiskPath", cacheDiskPath);
        editor.putBoolean("isAllowNonWifiDown", isAllow);
        editor.putBoolean("isAutomaticDown", isAutomaticDownUnderWifi);
        editor.putBoolean("isNotPromptAnymore", isNotPromptAnymoreWhenMemoryNotEnough);
        editor.commit();
    }

    /**
     * Saves the two paths and leaves the three flags untouched; setPathForCache uses this when the
     * location is switched.
     */
    public void storagePathInSP(Context context, String cachePath, String cacheDiskPath) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("sharePCachePath", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("cachePath", cachePath);
        editor.putString("cacheDiskPath", cacheDiskPath);
        editor.commit();
    }

    /**
     * Returns an empty string, not null, when no path has been saved or when null was saved
     * (putString with null removes the key).
     */
    public String getStoragePathInSP(Context context){
        SharedPreferences mSharedPreferences = context.getSharedPreferences("sharePCachePath", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("cachePath", "");
    }
    public String getSrorageDiskPathInSp(Context context){
        SharedPreferences mSharedPreferences = context.getSharedPreferences("sharePCachePath", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("cacheDiskPath", "");
    }
    public void setAllowNonWifiInSP(Context context, boolean isAllowNonWifiDown){
        SharedPreferences mSharedPreferences = context.getSharedPreferences("sharePCachePath", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isAllowNonWifiDown", isAllowNonWifiDown);
        editor.commit();
    }

    /**
     * Non-Wi-Fi downloading is off until something stores true.
     */
    public static boolean getAllowNonWifiInSP(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("sharePCachePath", Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("isAllowNonWifiDown", false);
    }

    public void setIsAutomaticDown(Context context, boolean isAutomaticDown) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("sharePCachePath", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isAutomaticDown", isAutomaticDown);
        editor.commit();
    }

    /**
     * Automatic download defaults to on when nothing is stored.
     */
    public static boolean getIsAutomaticDown(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("sharePCachePath", Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("isAutomaticDown", true);
    }

    public static void setIsNotPromptAnymore(Context context, boolean isNotPromptAnymoreWhenMemoryNotEnough) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("sharePCachePath", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("isNotPromptAnymore", isNotPromptAnymoreWhenMemoryNotEnough);
        editor.commit();
    }

    /**
     * Defaults to false, meaning the low-space prompt is still shown.
     */
    public static boolean getIsNotPromptAnymore(Context context) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences("sharePCachePath", Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("isNotPromptAnymore", false);
    }

    /**
     * 默认存储路径在SD卡情况下为SD卡
     *
     */

    public void setDefaultPathForCache(Context context) {

        // Prefers the second scanned directory (the card) and falls back to the first. When the
        // scan found nothing, both are null, and saving null clears the stored path.
        String defaultPath = getOutlaySDPath();//外置sd优先
        String defaultInnerPath = getInnerSDPath();
        if (defaultPath == null) {
            defaultPath = defaultInnerPath;
        }
        cachePath = defaultPath;
        // The disk path is the mount root that contains the chosen directory, found by getDiskPath
        // with the same card-first fallback.
        String defaultDiskPath = getExtSDCardDiskPath(context);
        String defaultInnerDiskPath = getInnerSDDiskPath(context);
        if (defaultDiskPath == null) {
            defaultDiskPath = defaultInnerDiskPath;
        }
        cacheDiskPath = defaultDiskPath;
        storagePathInSP(context, cachePath, cacheDiskPath, isAllownDownAndUpload, isAutomaticDown, isNotPromptAnymore);
        Log.d(TAG, "setDefaultPathForCache: 最终存储到sharred里的地址：" + cachePath + "//" + cacheDiskPath);
    }

    public void setDefaultPathForCacheForTv(Context context) {
        // Uses only the first scanned directory. If there is none, it falls back to
        // DataSuperPlayerCache under the primary external storage root, and the disk path falls
        // back to that root itself.
        String defaultPath = getInnerSDPath();
        String defaultInnerPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "DataSuperPlayerCache").getAbsolutePath();
        if (defaultPath == null) {
            defaultPath = defaultInnerPath;
        }
        cachePath = defaultPath;
        String defaultDiskPath = getInnerSDDiskPath(context);
        String defaultInnerDiskPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        if (defaultDiskPath == null) {
            defaultDiskPath = defaultInnerDiskPath;
        }
        cacheDiskPath = defaultDiskPath;
        storagePathInSP(context, cachePath, cacheDiskPath, isAllownDownAndUpload, isAutomaticDown, isNotPromptAnymore);
    }

    /**
     * The new directory is posted on the EventBus before it is saved, so subscribers take the path
     * from the event rather than from preferences. Any other location_type does nothing. With a
     * single usable volume, the SD branch posts and saves null.
     */
    public void setPathForCache(Context context, int location_type){
        if (location_type == LOCATION_CACHE_SD ) {
            String mPathString = getOutlaySDPath();
            String mPathString1 = getExtSDCardDiskPath(context);
            DownloadTaskEvent downloadTaskEvent = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_RESETSAVEPATH, mPathString);
            EventBus.getDefault().post(downloadTaskEvent);
            storagePathInSP(context, mPathString, mPathString1);
        } else if (location_type ==LOCATION_CACHE_MOBILE ) {
            String mPathString = getInnerSDPath();
            String mPathString1 = getInnerSDDiskPath(context);
            DownloadTaskEvent downloadTaskEvent = new DownloadTaskEvent(AppMessage.MSG_DOWNLOAD_RESETSAVEPATH, mPathString);
            EventBus.getDefault().post(downloadTaskEvent);
            storagePathInSP(context, mPathString, mPathString1);
        }

    }





    /**
     * Returns -1 when there is no active network, because getActiveNetworkInfo
     * returns null then.
     */
    public static int getNetInfoType(Context mContext){
        // Any value other than -1 is a ConnectivityManager type constant such as TYPE_WIFI or
        // TYPE_MOBILE.
        ConnectivityManager connectivityManager= (ConnectivityManager) mContext.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo=connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return -1;
        }
        return  activeNetInfo.getType();
    }



    /* 获取外置SD卡的根目录
  	 *
  	 * 若有外置SD卡，返回外置SD卡根目录
  	 */
    public String getExtSDCardDiskPath(Context mContext) {
        // Null when no second volume passed the scan; otherwise the directory is reduced to its
        // mount root.
        String sdFile = getOutlaySDPath();
        if (sdFile != null) {
            sdFile = getDiskPath(mContext, sdFile);
        }
        return sdFile;
    }

    /* 获取外置SD卡的根目录
  	 *
  	 * 若有外置SD卡，返回外置SD卡根目录
  	 */
    public String getOutlaySDPath() {
        // Index 1 means the card because getExternalFilesDirs lists the primary volume first. If
        // the first volume failed the write test, the card moves to index 0 and is treated as
        // inner.
        String sdFile = null;
        if (list_sd_path.size() > 1) {
            sdFile = list_sd_path.get(1);
        }
        return sdFile;
    }

    /* 获取内置SD卡的根目录 。注意本方法与
	 * Environment.getExternalStorageDirectory()的区别
	 *
	 */
    public String getInnerSDDiskPath(Context mContext) {
        String innerFile = getInnerSDPath();
        if (innerFile != null) {
            innerFile = getDiskPath(mContext, innerFile);
        }
        return innerFile;
    }

    /* 获取内置SD卡的根目录 。注意本方法与
	 * Environment.getExternalStorageDirectory()的区别
	 *
	 */
    public String getInnerSDPath() {
        String innerFile = null;
        // Null only when the scan kept no directory at all.
        if (list_sd_path.size() > 0) {
            innerFile = list_sd_path.get(0);
        }
        return innerFile;
    }


    /**
     * Gets path and disk.
     *
     * @param mContext the m context
     * @param path     the path
     * @return the path and disk
     */
    public String getDiskPath(Context mContext, String path){
        //SD卡详细路径,相同类型的挂载点
        List<String> list_mount_temp = getExtSDCardPathsByMount(mContext);

        // Removals go to a copy so that the indices used by the nested loops over the original
        // list stay valid.
        List<String> list_mount = new ArrayList<String>();
        list_mount.addAll(list_mount_temp);

        // For each pair in which one mount point contains the other as a substring, the contained
        // (shorter) one is dropped. For example, /storage and /storage/ABCD-1234 leave only
        // /storage/ABCD-1234. For an exact duplicate, one copy is removed.
        for(int i=0;i<list_mount_temp.size();i++){
            String str_i = list_mount_temp.get(i);
            for(int j=i+1;j<list_mount_temp.size();j++){
                String str_j = list_mount_temp.get(j);
                if(str_i.contains(str_j) && list_mount.contains(str_j)){
                    list_mount.remove(str_j);
                }else if(str_j.contains(str_i) && list_mount.contains(str_i)){
                    list_mount.remove(str_i);
                }
            }
        }

        // Returns the first remaining mount point that appears anywhere in path, e.g.
        // /storage/ABCD-1234/Android/data/x gives /storage/ABCD-1234. With no match, path is
        // returned unchanged.
        for(String str_temp:list_mount){
            if(path.contains(str_temp)){
                path = str_temp;
                return path;
            }
        }
        return path;
    }

    /**
     * Gets available internal memory size.
     *
     * @param context the context
     * @return the available internal memory size
     */
//获取内部存储可用空间
    public  String getAvailableInternalMemorySize(Context context) {
        // Any exception, for example from a null disk path, is printed and yields null.
        String result = null;
        try {
            result = getAvailableMemoryInfo(getInnerSDDiskPath(context),context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Gets total internal memory size.
     *
     * @param context the context
     * @return the total internal memory size
     */
    //获取内部存储总空间
    public String getTotalInternalMemorySize(Context context) {

        // There is no try here because getTotalMemoryInfo already turns failures, including a null
        // path, into a null result.
        result = getTotalMemoryInfo(getInnerSDDiskPath(context),context);
        return result;
    }

    /**
     * Gets available external memory size.
     *
     * @param context the context
     * @return the available external memory size
     */
//获取外置SD卡可用空间
    public String getAvailableExternalMemorySize(Context context) {
        // Unlike the internal variant, this has no catch, so an exception from the space checker
        // reaches the caller.
        result = getAvailableMemoryInfo(getExtSDCardDiskPath(context),context);
        return result;

    }

    /**
     * Gets total external memory size.
     *
     * @param context the context
     * @return the total external memory size
     */
//获取外置SD卡总空间
    public String getTotalExternalMemorySize(Context context) {
        result = getTotalMemoryInfo(getExtSDCardDiskPath(context),context);
        return result;

    }


    public String getAvailableMemoryInfo(String path, Context context){
        String available ;
        // The byte count comes from DownloadSpaceChecker and is turned into a locale-dependent
        // string such as "1.5 GB" by formatFileSize.
        long mAvailable= DownloadSpaceChecker.getFreeExternalSize(path);
        available = Formatter.formatFileSize(context,mAvailable);
        return available;
    }

    public static String getTotalMemoryInfo(String path, Context context){
        String total = null;
        int sdkVision = Build.VERSION.SDK_INT;
        try{
            StatFs stat = new StatFs(path);
            long blockSize;
            long totalBlocks;
            // The long getters exist from API 18. Older devices use the int ones, but both values
            // are held in long, so the product below is computed in long arithmetic.
            if (sdkVision >= 18) {
                blockSize = stat.getBlockSizeLong();
                totalBlocks = stat.getBlockCountLong();
            } else {
                blockSize = stat.getBlockSize();
                totalBlocks = stat.getBlockCount();
            }
            // For example, 4096-byte blocks times 1,000,000 blocks is 4,096,000,000 bytes before
            // formatting; any failure leaves total null.
            total = Formatter.formatFileSize(context, blockSize * totalBlocks);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return total;
    }

    public static String getUsedMemoryInfo(String path,Context context){
        String userd = null;
        int sdkVision = Build.VERSION.SDK_INT;
        try{
            StatFs stat = new StatFs(path);
            long blockSize;
            long usedBlocks;
            if (sdkVision >= 18){
                blockSize = stat.getBlockSizeLong();
                // Used is total minus the blocks available to the app, so blocks reserved for the
                // system count as used.
                usedBlocks =  stat.getBlockCountLong() - stat.getAvailableBlocksLong() ;
            }else {
                blockSize = stat.getBlockSize();
                usedBlocks = stat.getBlockCount() - stat.getAvailableBlocks();
            }
            userd = Formatter.formatFileSize(context, blockSize * usedBlocks);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return userd;
    }


    /**
     * Recursively sums file lengths. A plain file returns its own length, and a missing path gives
     * 0 because File.length returns 0 for it.
     */
    public static long getFolderSize(String path) {
        long size = 0;
        File file = new File(path);
        if (file.isDirectory()) {
            try {
                // If listFiles returns null, the resulting exception is caught and the sum reached
                // so far is returned.
                File fileList[] = file.listFiles();
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i].getAbsolutePath());

                    } else {
                        size = size + fileList[i].length();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            size=size+file.length();
        }
        return size;
    }

    /**
     * Divides by 1024 per step and stops at the first unit below 1024, rounding half up to two
     * places. For example, 1536 gives 1.5 and then "1.50KB", while 512 is printed raw as "512.0B".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "B";
        }

        double megaByte = kiloByte / 1024;

        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";


        }

        double gigaByte = megaByte / 1024;

        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString()+ "MB";

        }

        double teraByte = gigaByte / 1024;

        if (teraByte < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString()+"GB";

        }

        // This branch builds the BigDecimal from the double itself rather than its string form, so
        // it starts from the exact binary value; setScale still rounds to two places.
        BigDecimal result4 = new BigDecimal(teraByte);

        return result4.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString()+ "TB";
    }

    /**
     * getExternalFilesDirs returns one app-specific DataSuperPlayerCache directory per storage
     * volume, primary first, so list order follows volume order.
     */
    private List getAllStoragePath(Context mContext) throws IOException {
        File[] fs = ContextCompat.getExternalFilesDirs(mContext,"DataSuperPlayerCache");
        // Entries are null for volumes that are not currently available; those are skipped, and a
        // directory is kept only if the write test passes.
        for (File f : fs) {
           if( f != null  ){

               if (detectSDCardAvailability(mContext,f.getAbsolutePath())){
                   list_sd_path.add(f.getAbsolutePath());
               }
           }
        }
        Log.d(TAG, "getAllStoragePath: 所有路径--" + list_sd_path);
        return list_sd_path;
    }
    /**
     * Counts a location as usable only if a file can be created there and then deleted; any
     * exception means false.
     */
    public static boolean detectSDCardAvailability(Context context, String path) {
        boolean result = false;
        try {
            Date now = new Date();
          long  times = now.getTime();
            // The file name is the current time in milliseconds plus ".test", e.g.
            // <path>/<millis>.test, which avoids clashing with real files.
            String fileName = (path + File.separator + times) + ".test";
            File file = new File(fileName);
            file.createNewFile();
            if (file.exists()) {
                file.delete();
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }
    private class SdPathInfo {
        /**
         * 存储的本地路径
         */
        public String path;
        /**
         * 是否是可移动的 比如sd卡或者是外部存储设备
         */
        public boolean removable;
    }


    /**
     * Failures such as no activity handling the intent are printed only, and nothing is reported
     * to the caller.
     */
    public  static void openFileLocation(Context context, String fileUrl){
        try{
            File muFile = new File(fileUrl);
            // GET_CONTENT with CATEGORY_OPENABLE opens the system content picker, and the file's
            // uri is passed as its data with any MIME type.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            Uri data = Uri.fromFile(muFile);
            intent.setDataAndType(data, "*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            context.startActivity(intent);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true, 否则返回false
     */
    public static boolean deleteFile(String filePath) {
        // Returns true for a missing path and for a plain file whatever delete reported; it
        // returns false only for an existing directory.
        boolean flag = true;
        File file = new File(filePath);
        if (!file.exists()) {
            LogUtil.d("文件不存在" + file);
            flag = true;
        } else {
            // 如果是单个文件的话
            if (file.isFile()) {
                // 删除单个文件
                file.delete();
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param dir 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String dir) {
        // Deletes depth first: files through deleteFile, subdirectories through recursion, then
        // the directory itself.
        boolean result = false;
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            LogUtil.d(TAG, "deleteDirectory: \"删除目录失败\"+dir+\"目录不存在！\"");
            return result;
        }
        boolean flag = true;
        // 删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        // Stops at the first child that reports failure and then keeps the directory, returning
        // false.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag){
                    LogUtil.d(TAG, "deleteDirectory: 删除目录失败");
                    break;
                }

            }
            // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag){
                    break;
                }
            }
        }
        if (!flag) {
            LogUtil.d(TAG, "deleteDirectory: 删除目录失败");
            return result;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + dir + "成功！");
            result = true;
        } else {
            System.out.println("删除目录" + dir + "失败！");
        }
        return result;
    }

    /**
     * 删除文件或目录为targetPath的目录
     * @param targetPath
     * @return
     */
    public static boolean removeTargetPathCache(String targetPath){
        // For a directory, it empties it child by child and then deletes it. The returned value
        // reflects the children, not whether the final delete worked. Anything that is not a
        // directory goes to deleteFile, so a missing path returns true.
        boolean isSuccess = true;
        File file = new File(targetPath);
        if (file.isDirectory()){
            try {
                File fileList[] = file.listFiles();
                for (int i = 0; i < fileList.length; i++){
                    if (fileList[i].isFile()){
                        isSuccess = deleteFile(fileList[i].getAbsolutePath());
                        if (!isSuccess){
                            break;
                        }
                    }else {
                        isSuccess = deleteDirectory(fileList[i].getAbsolutePath());
                        if (!isSuccess){
                            break;
                        }
                    }
                }
                // The outcome of this delete is ignored; a directory that still has children stays
                // in place.
                file.delete();
                return isSuccess;

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
            isSuccess = deleteFile(file.getAbsolutePath());
            if (!isSuccess){
                LogUtil.d("删除" + file.getName() +"失败");
            }
        }

        return isSuccess;
    }

    /**
     * 获取外部存储根目录列表(包括内置内存)
     */
    public List<String> getExtSDCardPathsByMount(Context context) {
        // Builds a list of mount roots: first the primary external storage root if it is mounted
        // and writable, then mount points parsed from the output of the mount command.
        List<String> paths = new ArrayList<>();
        //获取外部存储状态
        String extFileStatus = Environment.getExternalStorageState();
        //内置内存根目录
        File extFile = Environment.getExternalStorageDirectory();
        ContextCompat.getExternalFilesDirs(context, "data");
        //添加内置内存根目录,以及判断状态
        if (extFileStatus.equals(Environment.MEDIA_MOUNTED) && extFile.exists() && extFile.isDirectory() && extFile.canWrite()) {
            paths.add(extFile.getAbsolutePath());
        }
        try {
            // Reads the output of the shell mount command line by line. An IOException is printed
            // and returns whatever was collected so far.
            Process process = Runtime.getRuntime().exec("mount");
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                //过滤无关挂载点
                if (!line.contains("secure") && !line.contains("asec") && !line.contains("firmware") && !line.contains("shell") && !line.contains("obb") && !line.contains("legacy") && !line.contains("data")) {
                    // For example, the line "/dev/fuse /storage/ABCD-1234 fuse rw" passes both
                    // filters.
                    if (line.contains("fat") || line.contains("fuse") || line.contains("storage")) {


                        //解析数据，挂载路径为第二项
                        String items[] = line.split(" ");
                        // The second space-separated field is taken as the mount point; shorter
                        // lines are skipped.
                        int temp = 1;
                        if (temp < items.length) {
                            String path = items[temp];
                            // Paths that contain data in either letter case are excluded again,
                            // because the line filter above catches only the lowercase form.
                            if (path.contains("/") && !path.contains("data") && !path.contains("Data")) {
                                File usbFile = new File(path);
                                detectSDCardAvailability(UtilBase.getAppContext(),path);
                                if (usbFile.exists() && usbFile.isDirectory()) {
                                    //防止一些特殊原因它又把主内置内存路径添加进来
                                    boolean equalsToPrimarySD = path.equals(extFile.getAbsolutePath());
                                    if (!equalsToPrimarySD) {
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
}
