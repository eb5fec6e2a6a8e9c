/*
 * Pairs an item view type number with the layout resource used to show it and with optional
 * selection and key listeners. It is a plain mutable holder with no logic of its own.
 */
package com.norbelio.fc;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class TypeInfo {

    private int type;
    @Nullable
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Boxed Integer marked as a non-null layout resource; the annotations are not checked at run
     * time, so a null passed in is stored as is.
     */
    @LayoutRes
    @NonNull
    private Integer typeLayout;
    @Nullable
    private OnItemKeyListener onItemKeyListener;

    /**
     * Leaves the key listener null.
     */
    public TypeInfo(int type, @Nullable OnItemSelectedListener listener, @NonNull Integer typeLayout) {
        this.type = type;
        this.onItemSelectedListener = listener;
        this.typeLayout = typeLayout;
    }

    /**
     * Same as the three-argument constructor, but also stores a key listener.
     */
    public TypeInfo(int type, @Nullable OnItemSelectedListener listener, @NonNull Integer typeLayout, @Nullable OnItemKeyListener keyListener) {
        this.type = type;
        this.onItemSelectedListener = listener;
        this.typeLayout = typeLayout;
        this.onItemKeyListener = keyListener;
    }

    public @Nullable
    OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(@Nullable OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public @LayoutRes
    @NonNull
    Integer getTypeLayout() {
        return typeLayout;
    }

    public void setTypeLayout(@LayoutRes @NonNull Integer typeLayout) {
        this.typeLayout = typeLayout;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public @Nullable
    OnItemKeyListener getOnItemKeyListener() {
        return onItemKeyListener;
    }

    public void setOnItemKeyListener(@Nullable OnItemKeyListener onItemKeyListener) {
        this.onItemKeyListener = onItemKeyListener;
    }
}
