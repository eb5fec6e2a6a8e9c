package com.quamevan.player.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseArray;
import android.view.View;

import java.lang.reflect.Field;

public class ViewUtils {

    public static SparseArray<Field> bindViews(Activity source, Object target) {
        return bindViews(source.getWindow().getDecorView(), target);
    }

    /**
     * Sets each @BindView field of target (and of its app superclasses) to the view with that id
     * under root; returns the fields by id so later binds of the same class can skip the lookup.
     */
    public static SparseArray<Field> bindViews(View root, Object target) {
        SparseArray<Field> fields = new SparseArray<>();
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind != null) {
                    field.setAccessible(true);
                    fields.put(bind.value(), field);
                }
            }
        }
        return bindViews(root, target, fields);
    }

    public static SparseArray<Field> bindViews(View root, Object target, SparseArray<Field> fields) {
        for (int i = 0; i < fields.size(); i++) {
            try {
                fields.valueAt(i).set(target, root.findViewById(fields.keyAt(i)));
            } catch (IllegalAccessException e) {
                LogUtil.e(e);
            }
        }
        return fields;
    }

    public static Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
