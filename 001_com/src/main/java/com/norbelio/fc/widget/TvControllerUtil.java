/*
 * Holds the key and selection listeners for one layout and routes its key events. A center key
 * press first goes to the selection listeners with the layout's focused descendant; then every key
 * goes to the key listeners from newest to oldest until one consumes it. The owning layout calls
 * dispatchKeyEvent from its own dispatch and uses the returned flag to decide whether normal
 * dispatch runs.
 */
package com.norbelio.fc.widget;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norbelio.fc.util.KeyCodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TvControllerUtil {
    public TvControllerUtil(ViewGroup layout) {
        this.layout = layout;
    }

    private List<KeyEventListener>keyEventListeners= new ArrayList<>();
    /**
     * Dispatch iterates a copy, so a listener may add or remove listeners during onSelected; a
     * list passed to setOnSelectedEventListeners replaces this one as is.
     */
    private List<OnSelectedEventListener> onSelectedEventListeners= Collections.synchronizedList(new ArrayList<>());


    private ViewGroup layout;


    public  boolean dispatchKeyEvent(KeyEvent event) {
             // Does not affect the return value; selection listeners are notified even when a key
             // listener then consumes the event.
             if (KeyCodeUtil.INSTANCE.isCenterKeyDown(event)){
                dispatchSelectKeyEvent();
            }
        // A null list, left by setKeyEventListeners(null), means the event is not consumed.
        if(keyEventListeners==null){
            return false;
        }
        return  dispatchKeyEventOrderly(event);
    }

    // 从最后加入的监听开始分发，直到有监听消费该事件
    private boolean dispatchKeyEventOrderly(KeyEvent event) {
        for (int i = keyEventListeners.size()-1; i >=0; i--) {
            if(keyEventListeners.get(i).dispatchKeyEvent(event)){
                return true;
            }
        }
        return false;
    }

    public void dispatchSelectKeyEvent() {
        View focus = layout.findFocus();
        // Nothing happens when no view in the layout has focus. Null entries are skipped, and in
        // insertion order the first listener returning true stops the rest.
        if(onSelectedEventListeners!=null&& onSelectedEventListeners.size()>0&&focus!=null){
            for (OnSelectedEventListener onSelectedEventListener: new ArrayList<>(onSelectedEventListeners)) {
                if (onSelectedEventListener!=null&&onSelectedEventListener.onSelected(focus)){
                    break;
                }
            }
        }
    }
    public List<KeyEventListener> getKeyEventListeners() {
        return keyEventListeners;
    }

    public void setKeyEventListeners(List<KeyEventListener> keyEventListeners) {
        this.keyEventListeners = keyEventListeners;
    }
    public void clearKeyEventListener(){
        keyEventListeners.clear();
    }

    public void pushKeyEventListener(KeyEventListener keyEventListener){
        keyEventListeners.add(keyEventListener);
    }



    public void removeOnSelectedEventListener(OnSelectedEventListener onSelectedEventListener){
        if(onSelectedEventListeners.contains(onSelectedEventListener)){
            onSelectedEventListeners.remove(onSelectedEventListener);
        }
    }

    public void addOnSelectedEventListener(OnSelectedEventListener onSelectedEventListener){
        if(!onSelectedEventListeners.contains(onSelectedEventListener)){
            onSelectedEventListeners.add(onSelectedEventListener);
        }
    }

    public void setOnSelectedEventListeners(List<OnSelectedEventListener> onSelectedEventListeners) {
        this.onSelectedEventListeners = onSelectedEventListeners;
    }

    public List<OnSelectedEventListener> getOnSelectedEventListeners() {
        return onSelectedEventListeners;
    }
}
