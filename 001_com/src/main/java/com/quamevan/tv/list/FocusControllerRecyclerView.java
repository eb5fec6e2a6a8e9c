/*
 * A RecyclerView subclass that only forwards the three standard view constructors to RecyclerView
 * and adds no behaviour of its own, so it acts exactly like RecyclerView.
 */
package com.quamevan.tv.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FocusControllerRecyclerView extends RecyclerView {
    public FocusControllerRecyclerView(Context context) {
        super(context);
    }

    public FocusControllerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusControllerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
