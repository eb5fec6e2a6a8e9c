package com.quamevan.tv.ranking;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevan.player.common.UtilBase;
import com.quamevan.tv.AppHost;
import com.quamevan.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home's ranking button opens the day ranking: the films the statistics server ranks, in its order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.QUALIFIERS)
public class RankingTest {
    @Test
    public void dayListsTheServersFilmsInOrder() throws Exception {
        AppHost.useServer(true);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        AppHost host = new AppHost();
        host.launch();
        for (int i = 0; i < 100 && !host.top().getClass().getSimpleName().equals("HomeActivity"); i++) host.settle(200);
        host.start(new Intent(host.top(), UtilBase.getRankingTvActivityClass()));
        host.settle(2500);
        List<String> names = new ArrayList<>();
        collect(host.topWindow(), names);
        assertEquals(Arrays.asList("钢铁防线", "深海迷踪", "长安旧梦", "星际战队", "雨夜追踪", "周末大挑战", "银河守卫", "暗夜追凶"), names);
    }

    private static void collect(View v, List<String> names) {
        if (v.getId() == R.id.tv_ranking_film_name) names.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), names);
    }
}
