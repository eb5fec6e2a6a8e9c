/*
 * Contract for views that draw rounded corners through a MetroItemRound helper.
 */
package com.quamevan.tv.widget;

import android.graphics.Canvas;

public interface IMetroItemRound {
    void drawRadious(Canvas canvas);
    MetroItemRound getRoundImpl();
    int getWidth();
    int getHeight();
}
