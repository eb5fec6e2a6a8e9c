/*
 * One entry in a spinner menu: a title, an arbitrary tag and icon, and observable flags for
 * whether it is checked and whether its check button is shown.
 */
package com.quamevan.tv.model.player;

import android.databinding.ObservableField;

public class TvMenuCheckBox {
    private String title;
    private Object tag;
    public ObservableField<Boolean> checked = new ObservableField<>(false);
    public ObservableField<Boolean> ifShowCheckButton = new ObservableField<>(false);
    private Object icon;

    /**
     * The observable flags are updated in place with set, so the field objects created at
     * declaration stay the ones that views bind to.
     */
    public TvMenuCheckBox(String title, Object tag, boolean checked, Object icon, boolean showCheckButton) {
        setTitle(title);
        setTag(tag);
        this.checked.set(checked);
        setIcon(icon);
        this.ifShowCheckButton.set(showCheckButton);
    }

    /**
     * Leaves the icon null; otherwise it sets the same values as the five-argument constructor.
     */
    public TvMenuCheckBox(String title, Object tag, boolean checked, boolean showCheckButton) {
        setTitle(title);
        setTag(tag);
        this.checked.set(checked);
        this.ifShowCheckButton.set(showCheckButton);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getIcon() {
        return icon;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }
}
