package com.welnolio.live.core.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevan.player.common.UtilBase;
import com.quamevan.tv.AppHost;
import com.quamevan.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Home's VIP tab: a tile per category the server lists and, unpaid, the guide text with the pay QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.QUALIFIERS)
public class VipGuideTest {
    @Test
    public void guideListsServerCategoriesAndPayCode() throws Exception {
        AppHost.useServer(true);
        AppHost host = new AppHost();
        host.start(new Intent(RuntimeEnvironment.getApplication(), UtilBase.getHomeActivityClass())); // as the splash screen sends it
        List<String> tiles = new ArrayList<>();
        View guide = null;
        ImageView qr = null;
        for (int i = 0; i < 60 && (tiles.isEmpty() || !(qr.getDrawable() instanceof BitmapDrawable)); i++) {
            host.settle(250);
            guide = host.top().findViewById(R.id.vip_live_cg);
            tiles.clear();
            if (guide != null) texts(guide.findViewById(R.id.rv_filter_list), tiles);
            if (guide != null) qr = ((View) guide.getParent()).findViewById(R.id.vip_pay_qr);
        }
        assertNotNull(host.top().getClass().getSimpleName(), guide);
        assertEquals(java.util.Arrays.asList("央视频道", "卫视频道", "少儿动漫"), tiles);
        View page = (View) guide.getParent();
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        String state = ((TextView) page.findViewById(R.id.vip_pay_state)).getText().toString();
        assertTrue(state, state.contains(host.top().getString(R.string.uncharged_guide)));
    }

    static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
