/*
 * Binds a NonLinearAds element to one NonLinear creative and a list of Tracking entries, both
 * optional and null when absent; toString prints both.
 */
package com.welvaria.bas.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class NonLinearAds {
    /**
     * Only one NonLinear child is bound, as a single element.
     */
    @Element(name = "NonLinear", required = false)
    private NonLinear noLinear;
    /**
     * Not inline, so the Tracking entries are expected inside a wrapper element rather than
     * directly under NonLinearAds.
     */
    @ElementList(entry = "TrackingEvents", required = false)
    private List<Tracking> TrackingEvents;

    public List<Tracking> getTrackingEvents() {
        return TrackingEvents;
    }

    public void setTrackingEvents(List<Tracking> trackingEvents) {
        TrackingEvents = trackingEvents;
    }

    public NonLinear getNoLinear() {
        return noLinear;
    }

    public void setNoLinear(NonLinear noLinear) {
        this.noLinear = noLinear;
    }

    @Override
    public String toString() {
        return "NonLinearAds{" +
                "TrackingEvents=" + TrackingEvents +
                ", noLinear=" + noLinear +
                '}';
    }
}
