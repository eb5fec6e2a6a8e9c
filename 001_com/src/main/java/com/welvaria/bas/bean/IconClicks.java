/*
 * Binds the IconClicks block: one optional click-through text and any number of click-tracking
 * elements.
 */
package com.welvaria.bas.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class IconClicks {

    /**
     * Read as plain element text; no trimming is applied.
     */
    @Element(name = "IconClickThrough", required = false)
    private String IconClickThrough;

    /**
     * Inline optional list; null rather than empty when no IconClickTracking children exist.
     */
    @ElementList(entry = "IconClickTracking", inline = true, required = false)
    private List<IconClickTracking> iconClickTracking;

    /**
     * Plural accessor name over the singular field; both accessors read and write that same list.
     */
    public List<IconClickTracking> getIconClickTrackings() {
        return iconClickTracking;
    }

    public String getIconClickThrough() {
        return IconClickThrough;
    }

    public void setIconClickThrough(String iconClickThrough) {
        IconClickThrough = iconClickThrough;
    }

    public void setIconClickTrackings(List<IconClickTracking> iconClickTracking) {
        this.iconClickTracking = iconClickTracking;
    }
}
