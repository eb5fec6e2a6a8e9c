package com.quamevan.tv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quamevan.player.paly.download_base.DownloadManagerBase;
import com.quamevan.tv.AppHost;
import com.quamevan.tv.R;
import com.quamevan.tv.activity.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The Me page, reached with the remote from Home's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppHost.QUALIFIERS)
public class MeFragmentTest {
    /** From Home's first focus (the search bar) down to the page, up to the tab strip, left to ME, down to its tiles. */
    public static void toMePage(AppHost host) {
        for (String key : "DPAD_DOWN DPAD_LEFT DPAD_LEFT DPAD_UP DPAD_LEFT DPAD_LEFT DPAD_DOWN".split(" ")) {
            host.press(key);
            host.settle(1000);
        }
    }

    @Test
    public void clearCacheDeletesTheOrphanedPlayCacheAndSaysSo() throws Exception {
        AppHost host = new AppHost();
        FragmentActivity home = HomeActivityTest.home(host);
        toMePage(host);
        // left after Home's own clean-up on start
        File orphan = new File(DownloadManagerBase.getSavePath(), "__film__0123__");
        orphan.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(orphan, "0.ts"))) {
            out.write(new byte[4096]);
        }
        assertEquals(R.id.img_clean, host.focused().getId());
        host.press("DPAD_CENTER");
        host.settle(2000);
        Fragment me = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_view_paper + ":0");
        ClearCacheDialogFragment dialog = (ClearCacheDialogFragment) me.getChildFragmentManager().findFragmentByTag("");
        assertFalse(orphan.exists());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.tv_clear_cache).getVisibility());
    }
}
