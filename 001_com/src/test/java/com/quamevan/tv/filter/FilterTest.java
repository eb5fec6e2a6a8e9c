package com.quamevan.tv.filter;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbelio.fc.ListFragment;
import com.norbelio.fc.model.ListItem;
import com.quamevan.tv.AppHost;
import com.quamevan.tv.R;
import com.quamevan.tv.model.filter.FilterResultButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Arrays;
import java.util.TreeSet;

/** The movie channel's filter dialog, by region and year, leaves just the films of that region and year. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.QUALIFIERS)
public class FilterTest {
    @Test
    public void regionAndYearNarrowTheFilms() throws Exception {
        AppHost.useServer(true);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        AppHost host = new AppHost();
        host.launch();
        for (int i = 0; i < 100 && !host.top().getClass().getSimpleName().equals("HomeActivity"); i++) host.settle(200);
        FilterFragment.openFilter(host.top(), 1L, null);
        host.settle(1500);
        host.press("DPAD_DOWN");
        host.press("DPAD_CENTER");
        host.settle(1000);
        choose(host, "大陆");
        choose(host, "2026");
        FilterFragment filter = (FilterFragment) ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("filter");
        ListFragment list = (ListFragment) filter.getChildFragmentManager().findFragmentById(R.id.fl_filter_result);
        TreeSet<String> names = new TreeSet<>();
        for (Object item : list.getController().getData()) {
            Object data = ((ListItem) item).getData();
            if (data instanceof FilterResultButton) names.add(((FilterResultButton) data).filmName.get());
        }
        // the mainland films of that year: three shipped, one from the update applied at the start
        assertEquals(new TreeSet<>(Arrays.asList("星河远航", "喜从天降", "孤岛营救", "新片速递")), names);
    }

    private static void choose(AppHost host, String text) {
        find(host.topWindow(), text).requestFocus();
        host.press("DPAD_CENTER");
        host.settle(1000);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.isFocusable()) v = (View) v.getParent();
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
