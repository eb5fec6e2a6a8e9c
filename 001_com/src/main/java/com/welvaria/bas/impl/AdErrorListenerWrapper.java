/*
 * Keeps AdErrorListeners in registration order and passes each error event to every one of them.
 */
package com.welvaria.bas.impl;

import android.support.annotation.NonNull;

import com.welvaria.bas.api.AdErrorEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 错误事件包装列表
 */

class AdErrorListenerWrapper {
    private final List<AdErrorEvent.AdErrorListener> mListeners =
            new ArrayList<>(1);

    /**
     * Duplicates are kept, so a listener added twice is called twice per event; remove drops one
     * occurrence.
     */
    public void add(@NonNull AdErrorEvent.AdErrorListener listener){
        mListeners.add(listener);
    }

    public void remove(AdErrorEvent.AdErrorListener listener){
        mListeners.remove(listener);
    }

    public void onAdError(AdErrorEvent event) {
        // Listeners must not add or remove during this loop, because ArrayList iteration fails
        // fast with ConcurrentModificationException.
        for (AdErrorEvent.AdErrorListener l : mListeners) {
            l.onAdError(event);
        }
    }
}
