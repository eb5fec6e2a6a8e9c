package com.quamevan.tv.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A one-line TextView whose text shrinks, when needed, so that the whole text fits the line.
 */
public class FullLineTextView extends AppCompatTextView {
    private float maxTextSize;

    public FullLineTextView(Context context) {
        this(context, null);
    }

    public FullLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setMaxLines(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit(getWidth());
    }

    private void fit(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        if (maxTextSize <= 0 || available <= 0) return;
        Paint paint = new Paint(getPaint());
        paint.setTextSize(maxTextSize);
        float textWidth = paint.measureText(getText().toString());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textWidth > available ? maxTextSize * available / textWidth : maxTextSize);
    }
}
