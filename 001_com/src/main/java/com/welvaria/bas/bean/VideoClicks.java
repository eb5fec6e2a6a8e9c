package com.welvaria.bas.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class VideoClicks {
    /**
     * ClickTracking and CustomClick lack required=false, so Simple treats both inline lists as
     * mandatory. Only ClickThrough may be missing, and it is then null.
     */
    @ElementList(entry = "ClickTracking",inline = true)
    private List<ClickTracking> clickTrackings;
    @Element(name = "ClickThrough",required = false)
    private ClickThrough ClickThrough;
    @ElementList(entry = "CustomClick", inline = true)
    private List<CustomClick> customClicks;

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
