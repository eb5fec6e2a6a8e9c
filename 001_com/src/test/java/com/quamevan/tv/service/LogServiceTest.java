package com.quamevan.tv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quamevan.player.common.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The log service that TVApp starts in a debug build serves the logs of the runs before as text and as a zip, to the addresses that carry its key. */
@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {
    @Test
    public void servesTheLogAsTextAndAsZip() throws Exception {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !LogService.class.getName().equals(intent.getComponent().getClassName()));
        assertNotNull(intent);
        ServiceController<LogService> service = Robolectric.buildService(LogService.class, intent).create();
        for (int i = 0; i < 300 && LogService.Companion.getServerDebugLogUrl() == null; i++) {
            service.startCommand(0, 1); // port 8909 may be held for a while by another run of the app on this machine
            if (LogService.Companion.getServerDebugLogUrl() == null) Thread.sleep(300);
        }
        String debug = LogService.Companion.getServerDebugLogUrl(); // shown by the Me page
        assertTrue(debug.contains(":8909/log/debug?key="));
        debug = debug.substring(debug.indexOf("/log/"));
        String dlDebug = LogService.Companion.getServerDlDebugLogUrl();
        dlDebug = dlDebug.substring(dlDebug.indexOf("/log/"));
        // LogUtil's writer subscribes on an IO thread when the class is first used: a line logged before that is lost
        File current = new File(LogUtil.getLogfile().replaceFirst("\\.last$", ""));
        String line = null;
        for (int i = 0; i < 250 && (line == null || !(current.exists() && new String(Files.readAllBytes(current.toPath()), StandardCharsets.UTF_8).contains(line))); i++) {
            line = "log line " + System.nanoTime();
            LogUtil.i(line);
            Thread.sleep(20);
        }
        LogUtil.initLogFiles(); // as the next start does: this run's log becomes the last one
        LogUtil.i("next run");
        LogUtil.initLogFiles(); // and the one after: the server reads the logs of the two runs before
        String log = new String(get(debug), StandardCharsets.UTF_8);
        assertTrue(log.contains(line));
        assertEquals(log, new String(get(debug), StandardCharsets.UTF_8)); // asked again, the same logs once
        for (String withoutKey : new String[]{"/log/debug", "/log/dl_debug?key=other"}) {
            assertEquals(403, connect(withoutKey).getResponseCode());
        }
        try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(get(dlDebug)))) {
            ZipEntry entry = zip.getNextEntry();
            assertEquals("all_log.server", entry.getName());
            assertTrue(new String(read(zip), StandardCharsets.UTF_8).contains(line));
        }
    }

    private static HttpURLConnection connect(String path) throws Exception {
        return (HttpURLConnection) new URL("http://127.0.0.1:8909" + path).openConnection(java.net.Proxy.NO_PROXY);
    }

    private static byte[] get(String path) throws Exception {
        HttpURLConnection c = connect(path);
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return read(in);
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
