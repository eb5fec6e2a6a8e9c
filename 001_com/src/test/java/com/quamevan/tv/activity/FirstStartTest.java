package com.quamevan.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevia.player.db.film.FilmDBUtil;
import com.quamevan.tv.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A first start extracts the shipped film DB, applies the server's SQL increment and opens Home with its film. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.QUALIFIERS)
public class FirstStartTest {
    @Test
    public void extractsTheShippedDatabaseAppliesTheIncrementAndOpensHome() throws Exception {
        AppHost.useServer(true);
        AppHost host = new AppHost();
        host.launch();
        for (int i = 0; i < 600 && !(host.top() instanceof HomeActivity); i++) host.settle(100); // up to a minute on a busy machine
        host.settle(500);
        assertEquals(HomeActivity.class, host.top().getClass());
        // the database the app reads (the update manager is a singleton: in a JVM shared with other tests its files may lie elsewhere)
        try (Cursor c = FilmDBUtil.getSession(RuntimeEnvironment.getApplication()).getDatabase()
                .rawQuery("SELECT DISTINCT film_id FROM film_main WHERE film_id IN (?, ?)", new String[]{"00000000000000000000000000000s01", "00000000000000000000000000000m25"})) {
            assertEquals(2, c.getCount()); // ...s01 shipped, ...m25 from the server's increment
        }
        assertTrue(shows(host.top().getWindow().getDecorView(), "新片速递"));
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
