/*
 * Callbacks that let a border follow a view through attach and detach and through layout, scroll,
 * focus and touch-mode changes.
 */
package com.quamevan.tv.widget;

import android.view.View;

/**
 * Click后Metro View 的边框
 */
public interface IMetroViewBorder {
    void onAttach(View newView, View clickedItem);
    void OnDetach(View oldView, View clickedItem);
    void onLayout(View view, View view1);

    void onScrollChanged(View view, View view1);

    void onFocusChanged(View view, View view1, View view2);

    void onTouchModeChanged(View view, View view1, boolean touchMode);
}
