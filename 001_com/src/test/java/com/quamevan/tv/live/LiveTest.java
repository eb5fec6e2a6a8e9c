package com.quamevan.tv.live;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.quamevan.tv.AppHost;
import com.quamevan.tv.R;
import com.quamevan.tv.activity.TvLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.danmaku.ijk.media.player.widget.IjkVideoView;

/** Live TV from Home's intent: the user's first channel plays; DOWN and UP switch to the next and previous one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.QUALIFIERS)
public class LiveTest {
    @Test
    public void upAndDownSwitchChannels() throws Exception {
        AppHost.useServer(true);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        AppHost host = new AppHost();
        host.start(new Intent(RuntimeEnvironment.getApplication(), TvLiveActivity.class)); // as LiveFragment.openLive sends it
        assertPlaying(host, "CCTV-1");
        host.press("DPAD_DOWN");
        assertPlaying(host, "CCTV-5");
        host.press("DPAD_UP");
        assertPlaying(host, "CCTV-1");
    }

    private static void assertPlaying(AppHost host, String channel) {
        Activity live = host.top();
        String shown = "";
        for (int i = 0; i < 40 && !(shown.startsWith(channel + "-") && ((IjkVideoView) live.findViewById(R.id.video_view)).isPlaying()); i++) {
            host.settle(250);
            shown = ((TextView) live.findViewById(R.id.tv_channel_info)).getText().toString();
        }
        assertTrue(shown, shown.startsWith(channel + "-"));
        assertTrue(((IjkVideoView) live.findViewById(R.id.video_view)).isPlaying());
    }
}
