/*
 * Callback handed the focused view on a center key press.
 */
package com.norbelio.fc.widget;

import android.view.View;

public interface OnSelectedEventListener {
    boolean onSelected(View view);
}
