/*
 * Callback for components that handle a raw KeyEvent, reporting whether it was consumed.
 */
package com.quamevan.tv.home;

import android.view.KeyEvent;

public interface OnKeyEventListener {
    boolean dispatchKeyEvent(KeyEvent event);
}
