/*
 * Handler given the focused view on a center press; true stops later handlers.
 */
package com.quamevan.tv.widget;

import android.view.View;

public interface OnSelectedEventListener {
    boolean onSelected(View actView);
}
