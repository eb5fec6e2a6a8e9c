/*
 * Reacts to media eject and mount broadcasts. It toasts the change and re-reads the available
 * storage paths through CacheSettingUtil. If the configured download path is no longer among them,
 * it switches to the path chosen by calcMaxPath. It then posts a SettingStorage event with
 * MSG_APP_STORAGE_CHANGE on the default EventBus; any other action only incurs the wait.
 */
package com.quamevan.player.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.download.SettingStorage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExternalStorageListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        
        try{
            // Blocks the receiving thread for 1500 ms before reading the intent; an interruption
            // is printed and handling continues.
            Thread.sleep(1500);
        }catch(InterruptedException e){
            e.printStackTrace();
        }
        
        boolean bUnmount = false;
        boolean bMount = false;
        String strAction = intent.getAction();
        if (strAction != null){
            if (strAction.equals(Intent.ACTION_MEDIA_EJECT)) {
            //为SDCard卸载动作
                Toast.makeText(context, TextUtil.getString(R.string.sd_card_has_pulled_out), Toast.LENGTH_SHORT).show();
                bUnmount = true;
            }else if (strAction.equals(Intent.ACTION_MEDIA_MOUNTED))  {
            //为SDCard安装动作
                Toast.makeText(context, TextUtil.getString(R.string.sd_card_has_instered), Toast.LENGTH_SHORT).show();
                bMount = true;
            }
        }
        CacheSettingUtil cacheSettingUtil = null;
        List<String> listPath = null;
        // Paths are queried only for eject or mount, so cacheSettingUtil stays null for other
        // actions and both blocks below are skipped.
        if (bUnmount || bMount){
            cacheSettingUtil = new CacheSettingUtil(context);
            listPath = cacheSettingUtil.getListPath();
        }
        if (cacheSettingUtil != null && listPath != null && !CacheSettingUtil.isExistDefaultPath(context, listPath)){//如果当前可用的路径中不包含已经设定的目录、则查找容量最大的一个目录为下载目录
            String strDiskPath = CacheSettingUtil.calcMaxPath(listPath);
            String strFullPath = CacheSettingUtil.convertDisk2FullPath(strDiskPath);
            // Both forms are stored, with the full path derived from the disk path just chosen.
            cacheSettingUtil.setPathForCache(context, strFullPath, strDiskPath);
            LogUtil.d("SettingsTVFragment->ExternalStorageListener: strFullPath = ", strFullPath, ", strDiskPath = ", strDiskPath);
        }
        if (bUnmount || bMount) {
            // 1411: storage setting update
            SettingStorage settingStorage = new SettingStorage(AppMessage.MSG_APP_STORAGE_CHANGE, null);
            EventBus.getDefault().post(settingStorage);
        }
    }      
}
