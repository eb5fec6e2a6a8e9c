package com.quamevan.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
        host.launch();
        host.settle(200);
        assertEquals("UpdateDBActivity", host.top().getClass().getSimpleName());
        assertNotNull(((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("updateDBFragment4TV"));
    }
}
