package com.quamevan.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.norbelio.fc.util.KeyCodeUtil;
import com.norbelio.fc.widget.OnSelectedEventListener;

/**
 * A RelativeLayout that draws its focused child last, so an enlarged focused card lies over its
 * neighbours, and reports the focused view to its listener when the centre key is pressed.
 */
public class DrawingOrderRelativeLayout extends RelativeLayout {
    private OnSelectedEventListener onSelectedEventListener;

    public DrawingOrderRelativeLayout(Context context) {
        this(context, null);
    }

    public DrawingOrderRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingOrderRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setOnSelectedEventListener(OnSelectedEventListener listener) {
        onSelectedEventListener = listener;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int focused = indexOfChild(getFocusedChild());
        if (focused < 0) return i;
        if (i == childCount - 1) return focused;
        return i < focused ? i : i + 1;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        invalidate();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focus = findFocus();
        if (onSelectedEventListener != null && focus != null && KeyCodeUtil.INSTANCE.isCenterKeyDown(event)
                && onSelectedEventListener.onSelected(focus)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
