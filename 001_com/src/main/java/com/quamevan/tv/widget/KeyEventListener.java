/*
 * Key handler that returns true to consume the event and stop later handlers.
 */
package com.quamevan.tv.widget;

import android.view.KeyEvent;

public interface KeyEventListener {
    boolean dispatchKeyEvent(KeyEvent event);
}
