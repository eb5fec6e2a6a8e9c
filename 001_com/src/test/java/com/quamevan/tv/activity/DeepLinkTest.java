package com.quamevan.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quamevan.tv.AppHost;
import com.quamevan.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A link that a browser or another app opens starts the app on the link's screen, over Home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.QUALIFIERS)
public class DeepLinkTest {
    private final AppHost host = new AppHost();

    @Test
    public void filterLinkOpensTheChannelOnItsCategoryOverHome() throws Exception {
        Activity filter = open("http://www.player.example/filter/1_102", "FilterActivity");
        TextView chosen = filter.findViewById(R.id.tv_slide_condition); // channel > category
        for (int i = 0; i < 100 && chosen.getText().length() == 0; i++) host.settle(100);
        assertEquals("电影 > 喜剧", chosen.getText().toString().trim());
        host.press("BACK");
        host.settle(500);
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    @Test
    public void playLinkOpensThePlayerOnTheFilmOverHome() throws Exception {
        Activity player = open("http://www.player.example/play/00000000000000000000000000000s01", "TvPlayerActivity");
        for (int i = 0; i < 100 && !FirstStartTest.shows(player.getWindow().getDecorView(), "长安旧梦"); i++) host.settle(100);
        assertTrue(FirstStartTest.shows(player.getWindow().getDecorView(), "长安旧梦"));
        host.press("DPAD_CENTER"); // the source's copyright notice: continue
        host.press("BACK");
        host.settle(500);
        assertEquals(HomeActivity.class, host.top().getClass());
    }

    @Test
    public void linkThatFitsNoPathOpensHome() throws Exception {
        open("http://www.player.example/play/abc", "HomeActivity");
    }

    @Test
    public void filterLinkWithLettersForIdsOpensHome() throws Exception {
        open("http://www.player.example/filter/a_b", "HomeActivity");
    }

    private Activity open(String link, String screen) throws Exception {
        AppHost.useServer(true);
        host.launch(link);
        for (int i = 0; i < 600 && !screen.equals(host.top().getClass().getSimpleName()); i++) host.settle(100); // up to a minute on a busy machine
        assertEquals(screen, host.top().getClass().getSimpleName());
        return host.top();
    }
}
