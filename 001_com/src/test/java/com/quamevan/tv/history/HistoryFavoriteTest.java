package com.quamevan.tv.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.download.MyFavoriteBase;
import com.quamevan.player.download.MyFavoriteDBManager;
import com.quamevan.player.paly.download_base.PlayHistoryBase;
import com.quamevan.player.paly.download_base.PlayHistoryDBManager;
import com.quamevan.tv.AppHost;
import com.quamevan.tv.activity.MyFavoriteTVActivity;
import com.quamevan.tv.activity.PlayHistoryTVActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** History and favourites posted as the player posts them show on their screens; MENU deletes one or clears all. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.QUALIFIERS)
public class HistoryFavoriteTest {
    /** The shipped film 雨夜追踪, played and kept as the favourite. */
    private static final String RAIN_NIGHT = "00000000000000000000000000000m02";

    @Test
    public void listedThenDeletedAndCleared() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        AppHost.useServer(true);
        AppHost host = new AppHost();
        host.launch();
        for (int i = 0; i < 40 && !"HomeActivity".equals(host.top().getClass().getSimpleName()); i++) host.settle(100);
        assertEquals("HomeActivity", host.top().getClass().getSimpleName());
        host.settle(300); // Home starts the download service, the user database's dispatcher
        Context app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().post(new DownloadTaskEvent(AppMessage.MSG_PLAYHISTORY_NEWITEM, history("00000000000000000000000000000s01", 39, "长安旧梦", 2)));
        EventBus.getDefault().post(new DownloadTaskEvent(AppMessage.MSG_PLAYHISTORY_NEWITEM, history(RAIN_NIGHT, 3, "雨夜追踪", 0)));
        MyFavoriteBase favorite = new MyFavoriteBase(); // as TvMenuFragment.favorite fills it
        favorite.mFilmAutoId = 3L;
        favorite.mFilmId = RAIN_NIGHT;
        favorite.mName = "雨夜追踪 ";
        favorite.mInitUrl = "https://www.mgtv.com/b/100001/2000001.html";
        favorite.mSource = "mgtv";
        favorite.mStatus = 1;
        EventBus.getDefault().post(new DownloadTaskEvent(AppMessage.MSG_FAVORITE_NEWITEM, favorite));
        assertEquals(2, count(host, app, 2));

        host.start(new Intent(app, PlayHistoryTVActivity.class));
        until(host, () -> texts(host.topWindow()).contains("雨夜追踪"));
        String shown = texts(host.topWindow());
        assertTrue(shown, shown.contains("Today") && shown.contains("长安旧梦") && shown.contains("雨夜追踪"));
        assertFalse(shown, shown.contains("Yesterday"));
        host.press("MENU");
        host.settle(300);
        host.press("DPAD_CENTER"); // delete the focused entry
        assertEquals(1, count(host, app, 1));
        host.press("MENU");
        host.settle(300);
        host.press("DPAD_RIGHT");
        host.press("DPAD_CENTER"); // clear all, then confirm it
        host.settle(300);
        host.press("DPAD_RIGHT");
        host.press("DPAD_CENTER");
        assertEquals(0, count(host, app, 0));

        host.start(new Intent(app, MyFavoriteTVActivity.class));
        until(host, () -> texts(host.topWindow()).contains("雨夜追踪"));
        assertTrue(texts(host.topWindow()).contains("雨夜追踪"));
        assertNotNull(new MyFavoriteDBManager(app).findFavorite(RAIN_NIGHT));
        host.press("MENU");
        host.settle(300);
        host.press("DPAD_CENTER");
        until(host, () -> new MyFavoriteDBManager(app).findFavorite(RAIN_NIGHT) == null);
        assertNull(new MyFavoriteDBManager(app).findFavorite(RAIN_NIGHT));
    }

    private static void until(AppHost host, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) host.settle(50);
    }

    /** The films in the history once it holds the expected number (the dispatcher writes on its own thread). */
    private static long count(AppHost host, Context app, long expected) {
        for (int i = 0; i < 60 && PlayHistoryDBManager.getCount(app) != expected; i++) host.settle(50);
        return PlayHistoryDBManager.getCount(app);
    }

    /** Filled as PlayController.sendPlayHistory fills it. */
    private static PlayHistoryBase history(String filmId, long autoId, String name, long stage) {
        PlayHistoryBase h = new PlayHistoryBase();
        h.mFilmId = filmId;
        h.mName = name;
        h.mFilmAutoId = autoId;
        h.mFilm_stage_index = stage;
        h.mFilm_seconds = 2700000;
        h.mPlay_seconds = 600000;
        return h;
    }

    private static String texts(View view) {
        if (!view.isShown()) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
