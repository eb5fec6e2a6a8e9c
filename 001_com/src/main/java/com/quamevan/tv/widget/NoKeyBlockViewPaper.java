package com.quamevan.tv.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * A ViewPager that does not turn the D-pad keys its pages leave unused into page changes, so they
 * reach the window's focus search (pages change through the tabs).
 */
public class NoKeyBlockViewPaper extends ViewPager {
    public NoKeyBlockViewPaper(Context context) {
        super(context);
    }

    public NoKeyBlockViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }
}
