package com.quamevan.tv.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Success animation: a circle is drawn round, then a tick inside it; the listener hears when it
 * has finished.
 */
public class ProcessSuccessView extends View {

    public interface IAnimotionListener {
        void onAnimotionFinished();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private IAnimotionListener listener;
    private float progress;

    public ProcessSuccessView(Context context) {
        this(context, null);
    }

    public ProcessSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF4CAF50);
    }

    public void setListener(IAnimotionListener listener) {
        this.listener = listener;
    }

    public void starRun() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 2).setDuration(1200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.onAnimotionFinished();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (progress <= 0 || size <= 0) return;
        float stroke = size / 16, cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2 - stroke;
        paint.setStrokeWidth(stroke);
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, 360 * Math.min(progress, 1), false, paint);
        if (progress > 1) {
            tick.reset();
            tick.moveTo(cx - r / 2, cy);
            tick.lineTo(cx - r / 8, cy + r / 3);
            tick.lineTo(cx + r / 2, cy - r / 3);
            Path part = new Path();
            PathMeasure measure = new PathMeasure(tick, false);
            measure.getSegment(0, measure.getLength() * (progress - 1), part, true);
            canvas.drawPath(part, paint);
        }
    }
}
