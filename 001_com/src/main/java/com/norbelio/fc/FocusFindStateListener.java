/*
 * Declares focus-direction controls: disable a direction, query one for a focused view, report
 * failed searches, and set stop-at-ends flags.
 */
package com.norbelio.fc;

import android.view.View;

public interface FocusFindStateListener {

    void disableFocusDirection(int direction);

    boolean isFocusDirectionEnable(int direction, View focused);

    boolean isFindNexFocusFailed();

    void setStopFocusNextAtEnd(boolean current);

    void setStopFocusNextAtStart(boolean current);
}
