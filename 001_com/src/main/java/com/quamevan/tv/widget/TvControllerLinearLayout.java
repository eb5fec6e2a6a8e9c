/*
 * LinearLayout that hands each key event to a TvControllerUtil first. A center press marks the
 * focused descendant selected and calls selection handlers. Key handlers are tried newest first,
 * and the normal LinearLayout dispatch runs only if none of them returns true.
 */
package com.quamevan.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import java.util.List;

public class TvControllerLinearLayout extends LinearLayout {
    /**
     * Field initializer passes this layout, so the helper exists before any constructor body runs.
     */
    TvControllerUtil tvControllerUtil=new TvControllerUtil(this);

    public TvControllerLinearLayout(Context context) {
        super(context);
    }

    public TvControllerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvControllerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The helper is asked before super; when it consumes the event, the children never see it.
        boolean isBlock= tvControllerUtil.dispatchKeyEvent(event);
        return isBlock||super.dispatchKeyEvent(event);
    }

    public List<KeyEventListener> getKeyEventListeners() {
        return tvControllerUtil.getKeyEventListeners();
    }

    public void setKeyEventListeners(List<KeyEventListener> keyEventListeners) {
        tvControllerUtil.setKeyEventListeners(keyEventListeners);
    }

    public void clearKeyEventListener() {
        tvControllerUtil.clearKeyEventListener();
    }

    /**
     * Adds to the end of the live list; since dispatch walks it backwards, the latest handler is
     * asked first. The list in use must be non-null and allow add.
     */
    public void pushKeyEventListener(KeyEventListener keyEventListener) {
        tvControllerUtil.getKeyEventListeners().add(keyEventListener);
    }

    public void removeOnSelectedEventListener(OnSelectedEventListener onSelectedEventListener) {
        if (tvControllerUtil.getOnSelectedEventListeners().contains(onSelectedEventListener)) {
            tvControllerUtil.getOnSelectedEventListeners().remove(onSelectedEventListener);
        }
    }

    /**
     * Duplicates are skipped, so each handler gets a single call per press.
     */
    public void addOnSelectedEventListener(OnSelectedEventListener onSelectedEventListener) {
        if (!tvControllerUtil.getOnSelectedEventListeners().contains(onSelectedEventListener)) {
            tvControllerUtil.getOnSelectedEventListeners().add(onSelectedEventListener);
        }
    }

    public void setOnSelectedEventListeners(List<OnSelectedEventListener> onSelectedEventListeners) {
        tvControllerUtil.setOnSelectedEventListeners(onSelectedEventListeners);
    }
}
