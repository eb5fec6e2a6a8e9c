/*
 * Key-dispatch helper that the TvController layouts call from dispatchKeyEvent. It keeps two
 * lists: key handlers asked from last to first until one returns true, and selection handlers told
 * which view is focused when the center key is pressed. The layout passed in is used only to find
 * its focused descendant.
 */
package com.quamevan.tv.widget;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.tv.util.KeyCodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TvControllerUtil {
    private List<KeyEventListener> keyEventListeners=new ArrayList<>();
    /**
     * Synchronized wrapper. Dispatch still walks a copy, so handlers may add or remove entries
     * while being notified.
     */
    private List<OnSelectedEventListener> onSelectedEventListeners=Collections.synchronizedList(new ArrayList<>());

    private ViewGroup layout;

    public TvControllerUtil(ViewGroup layout) {
        this.layout = layout;
    }

    /**
     * Selection runs on every center press whether or not a key handler later consumes the event,
     * and it never changes the return value. A null key-handler list means nothing is consumed.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(KeyCodeUtil.isCenterKeyDown(event)){
            dispatchSelectKeyEvent();
        }
        return keyEventListeners==null?false:dispatchKeyEventOrderly(event);
    }

    private boolean dispatchKeyEventOrderly(KeyEvent event) {
        // Walks from the end, so handlers added last take priority; the first true ends the walk.
        for (int i = keyEventListeners.size() - 1; i >= 0; i--) {
            final KeyEventListener listener = keyEventListeners.get(i);
            if (listener.dispatchKeyEvent(event)) {
                return true;
            }
        }
        return false;
    }

    public void dispatchSelectKeyEvent() {
        // findFocus returns the layout itself if it holds focus, and null if nothing inside is
        // focused; with null, no view is marked and no handler is called.
        final View view= layout.findFocus();
        if(view!=null){
            // Only sets the selected state; nothing here clears it again.
            view.setSelected(true);
        }
        if(onSelectedEventListeners!=null&&onSelectedEventListeners.size()>0&&view!=null){
            // Iterates a snapshot, skips null entries and stops at the first handler that returns
            // true.
            for (OnSelectedEventListener onSelectedEventListener:new ArrayList<>(onSelectedEventListeners)) {
                if(onSelectedEventListener!=null&&onSelectedEventListener.onSelected(view)){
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

    public void clearKeyEventListener() {
        keyEventListeners.clear();
    }

    public void pushKeyEventListener(KeyEventListener keyEventListener){
        keyEventListeners.add(keyEventListener);
    }
    public void removeOnSelectedEventListener(OnSelectedEventListener onSelectedEventListener) {
        if (onSelectedEventListeners.contains(onSelectedEventListener)) {
            onSelectedEventListeners.remove(onSelectedEventListener);
        }
    }

    public void addOnSelectedEventListener(OnSelectedEventListener onSelectedEventListener) {
        if (!onSelectedEventListeners.contains(onSelectedEventListener)) {
            onSelectedEventListeners.add(onSelectedEventListener);
        }
    }

    /**
     * Replaces the list outright, dropping the synchronized wrapper made at construction; a null
     * list makes dispatchSelectKeyEvent notify no one.
     */
    public void setOnSelectedEventListeners(List<OnSelectedEventListener> onSelectedEventListeners) {
        this.onSelectedEventListeners = onSelectedEventListeners;
    }

    public List<OnSelectedEventListener> getOnSelectedEventListeners() {
        return onSelectedEventListeners;
    }
}
