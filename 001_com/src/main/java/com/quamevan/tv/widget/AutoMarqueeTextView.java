/*
 * A TextView that calls setSelected(true) in each of its three constructors, since TextView
 * scrolls marquee text only while selected. The marquee also needs ellipsize set to marquee, which
 * this class does not set.
 */
package com.quamevan.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 具自动轮播效果的控件
 */
public class AutoMarqueeTextView extends TextView {
    public AutoMarqueeTextView(Context context) {
        super(context);
        setSelected(true); // 字幕轮播必须这么做
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSelected(true); // 字幕轮播必须这么做
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelected(true); // 字幕轮播必须这么做
    }

}
