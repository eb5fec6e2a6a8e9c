package com.quamevan.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.Recommend;
import com.quamevan.tv.AppHost;
import com.quamevan.tv.R;
import com.quamevan.tv.autostart.MakeSureQuitDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Home, reached from the program's start: its home page, a channel page and the quit on BACK. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.QUALIFIERS)
public class HomeActivityTest {
    @After
    public void resetTimers() {
        RxJavaPlugins.reset();
    }

    /** Starts the program (no server: no update dialog) and waits for Home. */
    public static FragmentActivity home(AppHost host) throws Exception {
        AppHost.useServer(false);
        host.launch();
        for (int i = 0; i < 120 && !(host.top() instanceof HomeActivity); i++) host.settle(250);
        host.settle(1500);
        return (FragmentActivity) host.top();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void opensOnTheHomePageWithCardsFromTheFilmDatabase() throws Exception {
        FragmentActivity home = home(new AppHost());
        ViewPager pager = home.findViewById(R.id.home_view_paper);
        assertEquals(2, pager.getCurrentItem());
        StringBuilder shown = new StringBuilder();
        texts(home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_view_paper + ":2").getView(), shown);
        List<Recommend> recommends = FilmDBUtil.getRecommends(home, null, null, "频道封面", 0, 16);
        for (Recommend recommend : recommends.subList(0, 3)) {
            assertTrue(shown.toString(), shown.toString().contains(recommend.getFilmMain().getName()));
        }
    }

    @Test
    public void aChannelPageHasItsButtonsInOneColumnAndTheCardsAfterIt() throws Exception {
        AppHost host = new AppHost();
        FragmentActivity home = home(host);
        ((ViewPager) home.findViewById(R.id.home_view_paper)).setCurrentItem(5, false); // SHOWS: two categories and "all"
        RecyclerView grid = null;
        for (int i = 0; i < 100 && (grid == null || grid.getLayoutManager().findViewByPosition(3) == null); i++) {
            host.settle(100);
            grid = grid(home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_view_paper + ":5").getView());
        }
        View lastButton = grid.getLayoutManager().findViewByPosition(2);
        assertEquals(grid.getLayoutManager().findViewByPosition(0).getLeft(), lastButton.getLeft());
        assertTrue(grid.getLayoutManager().findViewByPosition(3).getLeft() >= lastButton.getRight());
    }

    private static RecyclerView grid(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getLayoutManager() instanceof GridLayoutManager && view.isShown()) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void backOnTheHomePageAsksAndQuits() throws Exception {
        AppHost host = new AppHost();
        Activity home = home(host);
        TestScheduler time = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        host.press("BACK");
        host.settle(300);
        MakeSureQuitDialog ask = (MakeSureQuitDialog) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("make_sure_quit");
        assertNotNull(ask);
        assertTrue(ask.isShowing());
        host.press("DPAD_DOWN");
        host.press("DPAD_RIGHT");
        assertEquals(home.getString(R.string.confirm), ((TextView) host.focused()).getText().toString());
        host.press("DPAD_CENTER");
        host.settle(100);
        time.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        host.settle(300);
        assertTrue(home.isFinishing());
        assertEquals(null, host.top());
    }
}
