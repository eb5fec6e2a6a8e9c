package com.quamevan.tv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.test.platform.app.InstrumentationRegistry;

import com.altevia.player.db.user.bean.PlayHistory;
import com.quamevan.player.paly.download_base.PlayHistoryDBManager;
import com.quamevan.tv.AppHost;
import com.quamevan.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A film played from its id, as Home plays a card, opens the player on its first stage and posts its history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.QUALIFIERS)
public class PlayFilmTest {
    @Test
    public void playsFirstStageAndPostsHistory() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        AppHost.useServer(true);
        AppHost host = new AppHost();
        host.launch();
        for (int i = 0; i < 40 && !"HomeActivity".equals(host.top().getClass().getSimpleName()); i++) host.settle(100);
        PlayUtils.play(host.top(), "00000000000000000000000000000s01", null, null, true, false);
        host.settle(300);
        assertEquals("TvPlayerActivity", host.top().getClass().getSimpleName());
        assertEquals(R.id.tip_ok, host.focused().getId()); // the source's copyright notice: continue
        host.press("DPAD_CENTER");
        PlayHistoryDBManager db = new PlayHistoryDBManager(RuntimeEnvironment.getApplication());
        PlayHistory history = null;
        for (int i = 0; i < 40 && history == null; i++) {
            host.settle(50);
            history = db.getPlayHistory("00000000000000000000000000000s01");
        }
        assertNotNull(history);
        assertEquals(1L, (long) history.getFilm_stage_index());
        assertEquals("长安旧梦", history.getName());
    }
}
