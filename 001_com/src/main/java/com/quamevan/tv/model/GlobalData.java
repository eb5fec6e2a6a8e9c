/*
 * Holds one app-wide observable time string that bound views can follow.
 */
package com.quamevan.tv.model;

import android.databinding.ObservableField;

public class GlobalData {
    public static ObservableField<String> time = new ObservableField<>();
}
