package com.quamevan.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A focusable card of the metro home page; MetroViewBorderImpl enlarges and frames it on focus.
 */
public class MetroItemCardView extends FrameLayout {
    public MetroItemCardView(Context context) {
        this(context, null);
    }

    public MetroItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }
}
