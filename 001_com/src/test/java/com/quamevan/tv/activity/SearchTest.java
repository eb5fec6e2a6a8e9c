package com.quamevan.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevia.player.db.search.DBSearchManager;
import com.quamevan.tv.AppHost;
import com.quamevan.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Typing initials on the search keyboard lists the film; choosing it starts the player and keeps the word. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.QUALIFIERS)
public class SearchTest {
    @Test
    public void initialsListTheFilmAndChoosingItPlaysAndKeepsTheWord() throws Exception {
        AppHost host = searchScreen();
        // X is three rows down and two keys right of A, H one row down from A
        for (String key : "DPAD_DOWN DPAD_DOWN DPAD_DOWN DPAD_RIGHT DPAD_RIGHT DPAD_CENTER DPAD_UP DPAD_UP DPAD_LEFT DPAD_LEFT DPAD_CENTER".split(" ")) {
            host.press(key);
            host.settle(300);
        }
        host.settle(1000);
        View center = host.topWindow().findViewById(R.id.fl_search_center);
        assertEquals("XH", ((TextView) host.topWindow().findViewById(R.id.edt_input)).getText().toString());
        assertTrue(texts(center, new ArrayList<String>()).contains("星河远航"));

        View result = host.topWindow().findViewById(R.id.fl_sarch_result);
        focusable(result).requestFocus();
        host.press("DPAD_CENTER");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TvPlayerActivity.class.getName(), play.getComponent().getClassName());
        List<String> history = null;
        for (int i = 0; i < 40 && (history == null || history.isEmpty()); i++, Thread.sleep(50)) {
            history = DBSearchManager.queryAllSearchHistory(RuntimeEnvironment.getApplication(), 12);
        }
        assertEquals("星河远航", history.get(0));
    }

    @Test
    public void clearingAQueryThatMatchesNothingShowsHistoryAndHotWordsAgain() throws Exception {
        AppHost host = searchScreen();
        View center = host.topWindow().findViewById(R.id.fl_search_center);
        host.press("0");
        host.press("0");
        host.settle(1500);
        assertEquals(View.GONE, center.getVisibility()); // no film's initials start with 00
        host.press("CLEAR");
        host.settle(1500);
        assertEquals(View.VISIBLE, center.getVisibility());
    }

    private static AppHost searchScreen() throws Exception {
        AppHost.useServer(true);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        AppHost host = new AppHost();
        host.launch();
        for (int i = 0; i < 100 && !host.top().getClass().getSimpleName().equals("HomeActivity"); i++) host.settle(200);
        host.start(new Intent(host.top(), SearchTVActivity.class));
        host.settle(1500);
        return host;
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static View focusable(View v) {
        if (v.isFocusable()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = focusable(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }
}
