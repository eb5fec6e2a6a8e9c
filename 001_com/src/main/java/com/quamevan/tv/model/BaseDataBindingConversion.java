/*
 * Data-binding conversions that turn a Long or Integer bound to a text attribute into a
 * CharSequence, with null becoming an empty string.
 */
package com.quamevan.tv.model;

import android.databinding.BindingConversion;

public class BaseDataBindingConversion {
    @BindingConversion
    public static CharSequence convertLong2Str(Long value) {
        if (value == null) {
            return "";
        }
        return String.valueOf(value);
    }

    @BindingConversion
    public static CharSequence convertLong2Str(Integer value) {
        if (value == null) {
            return "";
        }
        return String.valueOf(value);
    }
}
