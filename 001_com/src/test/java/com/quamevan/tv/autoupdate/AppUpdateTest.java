package com.quamevan.tv.autoupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.quamevan.tv.AppHost;
import com.quamevan.tv.R;
import com.quamevan.tv.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Home asks for the server's newer version; OK downloads it and, its md5 checked (AutoUpdateManager.onDownloaded), hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppHost.QUALIFIERS)
public class AppUpdateTest {
    @Test
    public void newerVersionIsAskedDownloadedCheckedAndOfferedForInstall() throws Exception {
        AppHost.useServer(true);
        AppHost host = new AppHost();
        host.launch();
        UpdateFragment4TV dialog = null;
        for (int i = 0; i < 600 && dialog == null; i++) {
            host.settle(100);
            if (host.top() instanceof HomeActivity) dialog = (UpdateFragment4TV) ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("update");
        }
        assertNotNull(dialog);
        assertEquals("版本升级( V2.0.0 )", ((TextView) dialog.getView().findViewById(R.id.version_tip_text)).getText().toString());
        host.press("DPAD_LEFT"); // the first key puts the focus on the dialog's first button, OK
        host.press("DPAD_CENTER");
        Intent install = null;
        for (int i = 0; i < 300 && install == null; i++) {
            host.settle(100);
            for (Intent sent : host.others) if (Intent.ACTION_VIEW.equals(sent.getAction())) install = sent;
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        try (InputStream served = getClass().getResourceAsStream("/standin/update.example/apk/wmplayer_tv_200.apk")) {
            byte[] bytes = new byte[(int) apk.length()];
            assertEquals(bytes.length, served.read(bytes));
            assertArrayEquals(Files.readAllBytes(apk.toPath()), bytes);
        }
    }
}
