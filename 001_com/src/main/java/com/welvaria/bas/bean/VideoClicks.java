/*
 * Groups the click handling of a video creative: a single ClickThrough target and inline lists of
 * ClickTracking and CustomClick entries, each read directly from children of VideoClicks.
 */
package com.welvaria.bas.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class VideoClicks {
    /**
     * ClickTracking, CustomClick and ClickThrough are all optional (required=false); any that is
     * missing is left null.
     */
    @ElementList(entry = "ClickTracking",inline = true, required = false)
    private List<ClickTracking> clickTrackings;
    /**
     * Only one ClickThrough is bound, while tracking and custom clicks may repeat.
     */
    @Element(name = "ClickThrough",required = false)
    private ClickThrough ClickThrough;
    @ElementList(entry = "CustomClick", inline = true, required = false)
    private List<CustomClick> customClicks;

    /**
     * The getters return the stored lists themselves, so changes a caller makes to them change
     * this bean.
     */
    public List<ClickTracking> getClickTrackings() {
        return clickTrackings;
    }

    public void setClickThrough(com.welvaria.bas.bean.ClickThrough clickThrough) {
        ClickThrough = clickThrough;
    }

    public com.welvaria.bas.bean.ClickThrough getClickThrough() {
        return ClickThrough;
    }

    public List<CustomClick> getCustomClicks() {
        return customClicks;
    }

    public void setClickTrackings(List<ClickTracking> clickTrackings) {
        this.clickTrackings = clickTrackings;
    }

    public void setCustomClicks(List<CustomClick> customClicks) {
        this.customClicks = customClicks;
    }
}
