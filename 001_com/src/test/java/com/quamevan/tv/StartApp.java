package com.quamevan.tv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command (not part of the test suite): launches the app as a TV launcher would,
 * shows its splash screen, presses the remote keys given in -Dkeys (space separated, e.g. "DPAD_DOWN DPAD_CENTER BACK"), and after
 * the start and each key prints the foreground activity and the focused view and saves a PNG of the
 * screen into -Dshots (default target/screens). -Dsettle sets the milliseconds to wait after each step.
 * -Duri gives a link (e.g. http://www.player.example/filter/1_102) that starts it as a browser would.
 * The stand-in server answers the app's hosts through the proxy settings; -Dserver=off leaves it stopped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = AppHost.QUALIFIERS)
public class StartApp {
    @Test
    public void run() throws Exception {
        File shots = new File(System.getProperty("shots", "target/screens"));
        long settle = Long.parseLong(System.getProperty("settle", "3000"));
        String[] keys = System.getProperty("keys", "").trim().split("\\s+");
        AppHost.useServer(!"off".equals(System.getProperty("server")));
        AppHost host = new AppHost();
        host.launch(System.getProperty("uri"));
        report(host, 0, "launch", shots); // the splash screen, as the launcher starts it
        host.settle(settle);
        report(host, 0, "start", shots);
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].isEmpty()) continue;
            host.press(keys[i]);
            host.settle(settle);
            report(host, i + 1, keys[i], shots);
        }
    }

    private static void report(AppHost host, int step, String what, File shots) throws Exception {
        File png = new File(shots, String.format("%02d-%s.png", step, what));
        String activity = host.top() == null ? "none" : host.top().getClass().getSimpleName();
        if (host.top() != null) host.shot(png);
        System.out.println("step " + step + " " + what + ": activity " + activity
                + ", focus " + AppHost.describe(host.focused()) + ", screen " + png.getAbsolutePath());
    }
}
