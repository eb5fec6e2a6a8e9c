/*
 * Holds one observable time string for binding, which starts with no value.
 */
package com.quamevan.tv.model.home;

import android.databinding.ObservableField;

public class HomeNav {
    public ObservableField<String> time = new ObservableField<>();
    public HomeNav() {
    }
}
