/*
 * A RecyclerView subclass whose constructors only pass their arguments to the superclass, so it
 * behaves as a plain RecyclerView. Its attribute forms let layouts inflate it.
 */
package com.norbelio.fc;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FocusControllerRecyclerView extends RecyclerView{
    public FocusControllerRecyclerView(Context context) {
        super(context);
    }

    public FocusControllerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusControllerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
