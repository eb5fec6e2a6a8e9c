/*
 * A ConstraintLayout that first offers every key event to a TvControllerUtil and falls back to
 * normal dispatch only if no registered key listener consumes it. The listener methods forward to
 * that helper, so its lists are shared by reference: setters replace them and getters expose them
 * for direct edits.
 */
package com.norbelio.fc.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;

import java.util.List;

public class TvControllerConstraintLayout extends ConstraintLayout {


    TvControllerUtil tvControllerUtil = new TvControllerUtil(this);


    public TvControllerConstraintLayout(Context context) {
        super(context);
    }

    public TvControllerConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvControllerConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
      // The || short-circuit skips normal dispatch once a listener has consumed the key; a center
      // key press has already reached the selection listeners by then.
      return   tvControllerUtil.dispatchKeyEvent(event)||super.dispatchKeyEvent(event);
    }


    public List<KeyEventListener> getKeyEventListeners() {
        return tvControllerUtil.getKeyEventListeners();
    }

    public void setKeyEventListeners(List<KeyEventListener> keyEventListeners) {
        tvControllerUtil.setKeyEventListeners(keyEventListeners);
    }
    public void clearKeyEventListener(){
        tvControllerUtil.clearKeyEventListener();
    }

    public void pushKeyEventListener(KeyEventListener keyEventListener){
        // Added at the end, and the helper asks the last-added listener first, so this one takes
        // priority.
        tvControllerUtil.getKeyEventListeners().add(keyEventListener);
    }


    public void removeOnSelectedEventListener(OnSelectedEventListener onSelectedEventListener){
        if(tvControllerUtil.getOnSelectedEventListeners().contains(onSelectedEventListener)){
            tvControllerUtil.getOnSelectedEventListeners().remove(onSelectedEventListener);
        }
    }

    public void addOnSelectedEventListener(OnSelectedEventListener onSelectedEventListener){
        // Skips a listener already present, so each one is notified once.
        if(!tvControllerUtil.getOnSelectedEventListeners().contains(onSelectedEventListener)){
            tvControllerUtil.getOnSelectedEventListeners().add(onSelectedEventListener);
        }
    }

    public void setOnSelectedEventListeners(List<OnSelectedEventListener> onSelectedEventListeners) {
        tvControllerUtil.setOnSelectedEventListeners(onSelectedEventListeners);
    }

}
