/*
 * A RelativeLayout that gives a TvControllerUtil the first chance at key events and keeps a fixed
 * padding. Listener methods delegate to the helper's shared lists. setForcePadding stores padding
 * that requestLayout reapplies on every layout request, so other padding changes do not last.
 */
package com.norbelio.fc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import java.util.List;

public class TvControllerRelativeLayout extends RelativeLayout {
    public TvControllerRelativeLayout(Context context) {
        super(context);
    }

    public TvControllerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvControllerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    TvControllerUtil tvControllerUtil = new TvControllerUtil(this);





    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Normal dispatch runs only when no key listener has consumed the event.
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
        // Goes to the end of the list, which the helper consults first.
        tvControllerUtil.getKeyEventListeners().add(keyEventListener);
    }

    public void removeOnSelectedEventListener(OnSelectedEventListener onSelectedEventListener){
        if(tvControllerUtil.getOnSelectedEventListeners().contains(onSelectedEventListener)){
            tvControllerUtil.getOnSelectedEventListeners().remove(onSelectedEventListener);
        }
    }

    public void addOnSelectedEventListener(OnSelectedEventListener onSelectedEventListener){
        if(!tvControllerUtil.getOnSelectedEventListeners().contains(onSelectedEventListener)){
            tvControllerUtil.getOnSelectedEventListeners().add(onSelectedEventListener);
        }
    }

    public void setOnSelectedEventListeners(List<OnSelectedEventListener> onSelectedEventListeners) {
        tvControllerUtil.setOnSelectedEventListeners(onSelectedEventListeners);
    }


    /**
     * All 0 until setForcePadding, so any padding from XML or setPadding is cleared on the next
     * layout request.
     */
    private int forceStart = 0,forceTop = 0,forceEnd = 0,forceBottom = 0;
    @Override
    public void requestLayout() {
        // Padding is reset before the layout request is passed up, so the pass that follows
        // measures with the forced values.
        setPadding(forceStart, forceTop, forceEnd, forceBottom);
        super.requestLayout();
    }
    /**
     * Start and end go to setPadding's left and right, so they do not flip for right-to-left
     * layouts.
     */
    public void setForcePadding(int forceStart,int forceTop,int forceEnd,int forceBottom) {
       this.forceStart=forceStart;
        this.forceTop=forceTop;
        this.forceEnd=forceEnd;
        this.forceBottom=forceBottom;
        setPadding(forceStart, forceTop, forceEnd, forceBottom);
        requestLayout();
    }




}
