package com.quamevan.tv.widget;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Rounded corners for an IMetroItemRound view: clips the canvas to a round rectangle of its size.
 */
public class MetroItemRound {
    private final IMetroItemRound view;
    private final float radius;
    private final Path path = new Path();

    public MetroItemRound(IMetroItemRound view, float radius) {
        this.view = view;
        this.radius = radius;
    }

    public void clip(Canvas canvas) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
    }
}
