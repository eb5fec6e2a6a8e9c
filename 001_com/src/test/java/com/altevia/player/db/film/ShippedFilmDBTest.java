package com.altevia.player.db.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.altevia.player.db.film.bean.Recommend;
import com.altevia.player.db.search.FilterResultInfo4Tv;
import com.quamevan.player.updatedb.ExtractLocalDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The film database shipped in res/raw, extracted as on first start and read by the screens' queries. */
@RunWith(RobolectricTestRunner.class)
public class ShippedFilmDBTest {
    @Test
    public void filterPagesAndHomeRecommendsComeFromTheShippedDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        String dest = context.getDatabasePath(FilmDBUtil.FILM_DB_NAME).getAbsolutePath();
        context.getDatabasePath(FilmDBUtil.FILM_DB_NAME).getParentFile().mkdirs();
        ExtractLocalDB extract = new ExtractLocalDB(context, dest);
        assertTrue(extract.extracLocal2File(extract.getRawLocalDB(), dest));
        assertTrue(extract.parseLocalJson(extract.getRawLocalJson()) > 0);
        FilmDBUtil.resetSession(context);

        // the movie channel's filter screen, 20 a page (FilterFragmentsManager)
        List<FilterResultInfo4Tv> page1 = DBFilmManager.loadVideoInfoByFilter4TV(context, 1L, null, null, null, null, null, 0, 20);
        List<FilterResultInfo4Tv> page2 = DBFilmManager.loadVideoInfoByFilter4TV(context, 1L, null, null, null, null, null, 20, 20);
        assertEquals(20, page1.size());
        assertEquals(4, page2.size());
        assertNotNull(page1.get(0).mFilmName);

        // the home page's recommends (HomeRecFragment)
        List<Recommend> home = FilmDBUtil.getRecommends(context, null, null, "频道封面", 0, 16);
        assertEquals(16, home.size());
        assertNotNull(home.get(0).getFilmMain().getName());
    }
}
