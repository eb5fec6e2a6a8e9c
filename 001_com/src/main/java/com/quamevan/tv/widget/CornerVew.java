package com.quamevan.tv.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A corner badge on a card showing a short text.
 */
public class CornerVew extends AppCompatTextView {
    public CornerVew(Context context) {
        super(context);
    }

    public CornerVew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmTextContent(String text) {
        setText(text);
    }
}
