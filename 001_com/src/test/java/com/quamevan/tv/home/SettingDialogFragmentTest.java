package com.quamevan.tv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.tv.AppHost;
import com.quamevan.tv.R;
import com.quamevan.tv.activity.HomeActivityTest;
import com.quamevan.tv.activity.SettingsTVActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Home's storage button opens the settings; the cache was last on a USB drive that is gone, so the
 * one volume this machine lists is another volume than the current one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppHost.QUALIFIERS)
public class SettingDialogFragmentTest {
    private static final String USB = "/mnt/usb_storage";

    @After
    public void debugAgain() {
        UtilBase.setIsDebug(null);
    }

    private static SettingDialogFragment openSettings(AppHost host) throws Exception {
        FragmentActivity home = HomeActivityTest.home(host);
        new CacheSettingUtil(home).setPathForCache(home, CacheSettingUtil.convertDisk2FullPath(USB), USB);
        // from the search bar down to the page, up to the tab strip and the top bar, right to the storage button
        for (String key : "DPAD_DOWN DPAD_LEFT DPAD_LEFT DPAD_UP DPAD_UP DPAD_RIGHT DPAD_CENTER".split(" ")) {
            host.press(key);
            host.settle(500);
        }
        host.settle(1000);
        // nothing is current, so nothing has focus until a key moves it
        host.press("DPAD_RIGHT");
        SettingsTVActivity settings = (SettingsTVActivity) host.top();
        return (SettingDialogFragment) settings.getSupportFragmentManager().findFragmentByTag("setting");
    }

    @Test
    public void choosingAnotherVolumeStoresItAsTheCachePath() throws Exception {
        AppHost host = new AppHost();
        UtilBase.setIsDebug(false);
        SettingDialogFragment setting = openSettings(host);
        assertEquals(-1, setting.getSDCardIndex());
        host.press("DPAD_CENTER");
        host.settle(1500);
        CacheSettingUtil.SettingPath path = CacheSettingUtil.getStoragePathInSP2(setting.getContext());
        assertNotEquals(USB, path.mDiskPath);
        assertEquals(CacheSettingUtil.convertDisk2FullPath(path.mDiskPath), path.mFullPath);
        assertEquals(0, setting.getSDCardIndex());
    }

    @Test
    public void inADebugBuildChoosingAVolumeChecksItsSpeed() throws Exception {
        AppHost host = new AppHost();
        SettingDialogFragment setting = openSettings(host);
        host.press("DPAD_CENTER");
        CheckIOSpeedFragment check = null;
        TextView detail = null;
        for (int i = 0; i < 60 && (detail == null || !detail.getText().toString().startsWith("检测完成")); i++) {
            host.settle(500);
            check = (CheckIOSpeedFragment) setting.getChildFragmentManager().findFragmentByTag("check_iospeed");
            if (check != null && check.getView() != null) detail = check.getView().findViewById(R.id.txt_progress_detail);
        }
        assertTrue(detail.getText().toString(), detail.getText().toString().matches("检测完成:随机读取速度[0-9.]+ M/s,随机写入速度[0-9.]+ M/s"));
        String result = ((TextView) check.getView().findViewById(R.id.txt_result)).getText().toString();
        assertTrue(result, result.startsWith("Fast enough") || result.startsWith("Too slow"));
        assertEquals(USB, CacheSettingUtil.getStoragePathInSP2(setting.getContext()).mDiskPath);
    }
}
