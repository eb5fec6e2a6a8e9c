package com.quamevan.tv.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamevan.player.common.widget.BaseDialogFragment;

/**
 * A spinner with an optional line of text, shown while a screen loads.
 */
public class LoadingDialogFragment extends BaseDialogFragment {
    private String loadingText;

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(inflater.getContext()));
        if (loadingText != null && !loadingText.isEmpty()) {
            TextView text = new TextView(inflater.getContext());
            text.setText(loadingText);
            layout.addView(text);
        }
        return layout;
    }
}
