package com.quamevan.tv.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A layout that draws a border around the view that has the focus.
 */
public class FocusLayout extends FrameLayout implements ViewTreeObserver.OnGlobalFocusChangeListener {
    private final Rect mFocusRect = new Rect();
    private final Paint mPaint = new Paint();

    public FocusLayout(Context context) {
        this(context, null);
    }

    public FocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        Rect own = new Rect();
        if (newFocus == null || !newFocus.getGlobalVisibleRect(mFocusRect) || !getGlobalVisibleRect(own)) {
            mFocusRect.setEmpty();
        } else {
            mFocusRect.offset(-own.left, -own.top);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mFocusRect.isEmpty()) {
            canvas.drawRect(mFocusRect, mPaint);
        }
    }
}
