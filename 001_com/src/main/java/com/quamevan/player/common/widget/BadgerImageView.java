/*
 * Image view that can paint a red circular badge near its top-right corner, over its image.
 * setBadgerVisibility stores the flag and invalidates the view. onDraw draws the image first,
 * fixes the badge geometry from the measured size on its first run, and paints the circle whenever
 * the flag is set.
 */
package com.quamevan.player.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class BadgerImageView extends AppCompatImageView {
	/**
	 * Divisor applied to the shorter side to get the badge radius; 0 makes the first draw throw
	 * ArithmeticException.
	 */
	private int zoom_multiple = 8;
	private int height;
	private int width;
	private int badgerWidth;
	private Paint paint;
	private boolean initialized;
	private boolean isShowBadger;
	private int badgerX;
	private int badgerY;

	public BadgerImageView(Context context) {
		super(context);
		initValues();
	}

	public BadgerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initValues();
	}

	public BadgerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initValues();
	}

    public void setBadgerVisibility(boolean visibility) {
        isShowBadger = visibility;
		invalidate();
    }

	@Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
		init();
		drawBadger(canvas);
	}

	private void init() {
        if (!initialized) {
            paint.setAntiAlias(true);
            width = getWidth();
            height = getHeight();
            // The size is read once, on the first draw, so later layout changes leave the badge
            // where it was. For example, 60x120 gives a radius of 60/8=7 (integer division),
            // centre (53,7), with the right edge at 60.
            badgerWidth = (width > height) ? (height / zoom_multiple)
                    : (width / zoom_multiple);
            initialized = true;
            badgerX = width - badgerWidth;
            badgerY = badgerWidth;
        }
    }

	public void drawBadger(Canvas cavas) {
		if(isShowBadger) {
			paint.setColor(Color.RED);
            cavas.drawCircle(badgerX, badgerY, badgerWidth, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(badgerWidth + 2);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		}
	}

	private void initValues() {
		paint = new Paint();
	}

	/**
	 * This has no effect after the first draw, because the geometry computed by init is then
	 * fixed.
	 */
	public void setZoomMultiple(int zoom_multiple){
        this.zoom_multiple = zoom_multiple;
	}
}
