package com.quamevan.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The program starts as a TV launcher starts it and shows its splash screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.QUALIFIERS)
public class StartTest {
    @Test
    public void startsOnTheSplashScreen() throws Exception {
        AppHost.useServer(true);
        AppHost host = new AppHost();
        Activity splash = host.launch(); // on a busy machine the update may be over (Home started) before the first settle
        assertEquals("UpdateDBActivity", splash.getClass().getSimpleName());
        assertNotNull(((FragmentActivity) splash).getSupportFragmentManager().findFragmentByTag("updateDBFragment4TV"));
    }
}
