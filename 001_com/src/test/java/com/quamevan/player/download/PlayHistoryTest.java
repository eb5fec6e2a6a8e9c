package com.quamevan.player.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.paly.download_base.PlayHistoryBase;
import com.quamevan.player.paly.download_base.PlayHistoryDB;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A history entry posted as the player posts it reaches the user database through the service. */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryTest {
    private volatile List<PlayHistoryDB> today;

    @Subscribe
    public void onEvent(DownloadTaskEvent event) {
        if (event.mMsgType == AppMessage.MSG_PLAYHISTORY_RES_TV_TODAY) {
            today = (List<PlayHistoryDB>) event.mMsgData;
        }
    }

    @Test
    public void postedHistoryIsStoredAndReadBack() throws InterruptedException {
        DownloadUtils.startDownloadServices();
        Intent intent; // TVApp has started its LogService before
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !DownloadService.class.getName().equals(intent.getComponent().getClassName()));
        assertNotNull(intent);
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        assertTrue(DownloadService.isRunning());

        // filled as PlayController.sendPlayHistory fills it
        PlayHistoryBase history = new PlayHistoryBase();
        history.mFilmId = "00000000000000000000000000000s01";
        history.mName = "长安旧梦";
        history.mImage_url = "http://images.example/film/s01.jpg";
        history.mDownload_url = "https://v.youku.com/v_show/id_XM300002.html";
        history.mFilmAutoId = 39;
        history.mFilm_stage_id = 2;
        history.mFilm_stage_index = 2;
        history.mFilm_stage_name = "第2集";
        history.mFilm_seconds = 2400000;
        history.mPlay_seconds = 600000;
        EventBus.getDefault().post(new DownloadTaskEvent(AppMessage.MSG_PLAYHISTORY_NEWITEM, history));

        EventBus.getDefault().register(this);
        try {
            // the history screen's request (PlayHistoryFragment4TV): today's rows come back as 1113
            for (int i = 0; i < 100 && (today == null || today.isEmpty()); i++) {
                today = null;
                EventBus.getDefault().post(new DownloadTaskEvent(AppMessage.MSG_PLAYHISTORY_REQ_TV_LOADFROMDB, null));
                for (int j = 0; j < 20 && today == null; j++) {
                    Thread.sleep(10);
                }
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertNotNull(today);
        PlayHistoryDB stored = null;
        for (PlayHistoryDB row : today) {
            if ("00000000000000000000000000000s01".equals(row.mHistoryBase.mFilmId)) {
                stored = row;
            }
        }
        assertNotNull(stored);
        assertEquals(2, stored.mHistoryBase.mFilm_stage_index);
        assertEquals(600000, stored.play_seconds);
    }
}
