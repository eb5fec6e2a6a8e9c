package com.quamevan.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        for (int i = 0; i < 150 && !(host.top() instanceof HomeActivity); i++) host.settle(100);
        host.settle(500);
        assertEquals(HomeActivity.class, host.top().getClass());
        Context context = RuntimeEnvironment.getApplication();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("filmscrapy").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT DISTINCT film_id FROM film_main WHERE film_id IN (?, ?)", new String[]{"s01", "m25"})) {
            assertEquals(2, c.getCount()); // s01 shipped, m25 from the increment (data version 2)
        }
        assertEquals(2, context.getSharedPreferences("WM_SERVICE", Context.MODE_PRIVATE).getInt("UPDATE_DATAVERSION", 0));
        assertTrue(shows(host.top().getWindow().getDecorView(), "新片速递"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
