/*
 * Links a view type number to the layout resource for that type and to optional selection and key
 * listeners. ListFragment's default controller registers one of these for type 0.
 */
package com.quamevan.tv.list;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class TypeInfo {
    @Nullable
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Boxed Integer annotated non-null, holding a layout resource id.
     */
    @NonNull
    @LayoutRes
    private Integer typeLayout;
    private int type;
    @Nullable
    private OnItemKeyListener onItemKeyListener;


    public TypeInfo(int type, @Nullable OnItemSelectedListener onItemSelectedListener, @NonNull Integer typeLayout) {
        this.type = type;
        this.onItemSelectedListener = onItemSelectedListener;
        this.typeLayout = typeLayout;
    }

    /**
     * Also sets a key listener, which the three-argument constructor leaves null.
     */
    public TypeInfo(int type,@Nullable OnItemSelectedListener onItemSelectedListener, @NonNull Integer typeLayout, @Nullable OnItemKeyListener onItemKeyListener) {
        this.type = type;
        this.onItemSelectedListener = onItemSelectedListener;
        this.typeLayout = typeLayout;
        this.onItemKeyListener = onItemKeyListener;
    }


    @Nullable
    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(@Nullable OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @NonNull
    @LayoutRes
    public Integer getTypeLayout() {
        return typeLayout;
    }

    public void setTypeLayout(@NonNull @LayoutRes Integer typeLayout) {
        this.typeLayout = typeLayout;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Nullable
    public OnItemKeyListener getOnItemKeyListener() {
        return onItemKeyListener;
    }

    public void setOnItemKeyListener(@Nullable OnItemKeyListener onItemKeyListener) {
        this.onItemKeyListener = onItemKeyListener;
    }
}
