/*
 * Callback handed a key event; returning true consumes it.
 */
package com.norbelio.fc.widget;

import android.view.KeyEvent;

public interface KeyEventListener {
    boolean dispatchKeyEvent(KeyEvent event);
}
