package com.welnolio.live.core.ui.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevan.tv.AppHost;
import com.quamevan.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The VIP live screen's channel picker: the server's categories and the current one's channels; a chosen channel becomes current. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.QUALIFIERS)
public class VipLiveTest {
    private final AppHost host = new AppHost();

    @Test
    public void pickerListsCategoriesAndChannelsAndSwitchesChannel() throws Exception {
        AppHost.useServer(true);
        Activity live = host.start(new Intent(RuntimeEnvironment.getApplication(), VipLiveActivity.class)); // as Home's VIP guide starts it
        for (int i = 0; i < 60 && texts(live.findViewById(R.id.vl_channels)).isEmpty(); i++) host.settle(250);
        assertEquals(Arrays.asList("央视频道", "卫视频道", "少儿动漫"), texts(live.findViewById(R.id.vl_categories)));
        assertEquals(Arrays.asList("CCTV-1 综合", "CCTV-5 体育"), texts(live.findViewById(R.id.vl_channels)));
        choose(live, R.id.vl_categories, "卫视频道");
        assertEquals(Arrays.asList("东方卫视", "江苏卫视"), texts(live.findViewById(R.id.vl_channels)));
        choose(live, R.id.vl_channels, "江苏卫视");
        assertEquals("江苏卫视", ((TextView) live.findViewById(R.id.current_tv)).getText().toString());
    }

    private void choose(Activity live, int list, String text) {
        ViewGroup items = live.findViewById(list).findViewById(R.id.rv_filter_list);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (texts(item).contains(text)) item.requestFocus();
        }
        host.press("DPAD_CENTER");
        host.settle(1000);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        VipGuideTest.texts(view, texts);
        return texts;
    }
}
