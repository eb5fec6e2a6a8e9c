/*
 * RecyclerView that ignores the measure specs passed in by its parent and sizes itself to that
 * parent's current width and height whenever the parent is a ViewGroup; all three constructors
 * just forward to RecyclerView.
 */
package com.quamevan.tv.player;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class EpisodeRecyclerView extends RecyclerView {
    public EpisodeRecyclerView(Context context) {
        super(context);
    }

    public EpisodeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Without a ViewGroup parent, the incoming specs pass through unchanged.
        int w = widthSpec;
        int h = heightSpec;
        if (getParent() != null && getParent() instanceof ViewGroup) {
            // Measures to exactly the parent's width and height; before the parent is laid out
            // these are 0.
            w = MeasureSpec.makeMeasureSpec(((ViewGroup) getParent()).getWidth(), MeasureSpec.EXACTLY);
            h = MeasureSpec.makeMeasureSpec(((ViewGroup) getParent()).getHeight(), MeasureSpec.EXACTLY);
        }
        // The parent's size comes from its last layout, so any resize of the parent shows up here
        // only on a later measure pass.
        super.onMeasure(w, h);

    }
}
