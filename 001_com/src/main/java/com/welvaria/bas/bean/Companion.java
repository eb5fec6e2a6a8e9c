/*
 * Binds a companion element of the ad XML; strict=false skips undeclared content. Every attribute,
 * sizes included, is held as a string, so callers parse numbers themselves. Creatives can arrive
 * as one StaticResource element or as inline lists of IFrameResource and HTMLResource, next to
 * click-through text, click-tracking entries and a wrapped list of tracking events.
 */
package com.welvaria.bas.bean;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Companion {
    /**
     * Attributes default to null when absent, since each is marked not required.
     */
    @Attribute(required = false)
    private String id;

    /**
     * 尺寸
     */
    @Attribute(required = false)
    private String width;
    /**
     * Read as a raw string; no numeric check happens here.
     */
    @Attribute(required = false)
    private String height;

    /**
     * Expanded dimensions are separate attributes from width and height and are stored
     * independently.
     */
    @Attribute(required = false)
    private String expandedWidth;
    @Attribute(required = false)
    private String expandedHeight;

    @Attribute(required = false)
    private String apiFramework;

    /**
     * 像素密度
     */
    @Attribute(required = false)
    private String pxratio;

    /**
     * Asset dimensions are another separate pair, likewise kept as strings.
     */
    @Attribute(required = false)
    private String assetWidth;

    @Attribute(required = false)
    private String assetHeight;

    @Attribute(required = false)
    private String adSlotID;

    /**
     * Element text is stored as read, without the TextUtils.trim step that the text-bean classes
     * apply.
     */
    @Element(name = "AltText", required = false)
    private String AltText;

    /**
     * Nested AdParameters object, so its value is trimmed when read through its own getter.
     */
    @Element(name = "AdParameters", required = false)
    private AdParameters adParameters;

    public AdParameters getAdParameters() {
        return adParameters;
    }

    public void setAdParameters(AdParameters adParameters) {
        this.adParameters = adParameters;
    }

    /**
     * Read as a plain string, not through the ClickThrough bean, so no trimming is applied.
     */
    @Element(name = "CompanionClickThrough", required = false)
    private String CompanionClickThrough;

    /**
     * Inline list: each CompanionClickTracking element sits directly under the companion. Unlike
     * the other lists here it has no required = false, and Simple XML defaults list annotations to
     * required.
     */
    @ElementList(entry = "CompanionClickTracking", inline = true)
    private List<CompanionClickTracking> CompanionClickTracking;

    /**
     * At most one StaticResource element is bound; null when absent.
     */
    @Element(name = "StaticResource", required = false)
    private StaticResource staticResource;

    /**
     * Inline and optional: repeated IFrameResource children are gathered in document order, and
     * the list is null when there are none.
     */
    @ElementList(entry = "IFrameResource", inline = true, required = false)
    private List<IFrameResource> iFrameResource;

    public void setiFrameResource(List<IFrameResource> iFrameResource) {
        this.iFrameResource = iFrameResource;
    }

    public List<IFrameResource> getiFrameResource() {
        return iFrameResource;
    }

    @ElementList(entry = "HTMLResource", inline = true, required = false)
    private List<HTMLResource> htmlResource;

    /**
     * Not inline, so the entries are read from inside a TrackingEvents wrapper element; null when
     * the wrapper is missing.
     */
    @ElementList(name = "TrackingEvents", required = false)
    private List<Tracking> TrackingEvents;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public StaticResource getStaticResource() {
        return staticResource;
    }

    public String getAssetHeight() {
        return assetHeight;
    }

    public String getAssetWidth() {
        return assetWidth;
    }

    public String getCompanionClickThrough() {
        return CompanionClickThrough;
    }

    public String getExpandedHeight() {
        return expandedHeight;
    }

    public String getExpandedWidth() {
        return expandedWidth;
    }

    public String getHeight() {
        return height;
    }

    public void setAssetHeight(String assetHeight) {
        this.assetHeight = assetHeight;
    }

    public void setAssetWidth(String assetWidth) {
        this.assetWidth = assetWidth;
    }

    public void setCompanionClickThrough(String companionClickThrough) {
        CompanionClickThrough = companionClickThrough;
    }

    public void setExpandedHeight(String expandedHeight) {
        this.expandedHeight = expandedHeight;
    }

    public void setExpandedWidth(String expandedWidth) {
        this.expandedWidth = expandedWidth;
    }

    public void setStaticResource(StaticResource staticResource) {
        this.staticResource = staticResource;
    }

    public List<CompanionClickTracking> getCompanionClickTracking() {
        return CompanionClickTracking;
    }

    public String getAdSlotID() {
        return adSlotID;
    }

    public List<Tracking> getTrackingEvents() {
        return TrackingEvents;
    }

    public String getAltText() {
        return AltText;
    }

    public void setAdSlotID(String adSlotID) {
        this.adSlotID = adSlotID;
    }

    public void setAltText(String altText) {
        AltText = altText;
    }

    public void setCompanionClickTracking(List<CompanionClickTracking> companionClickTracking) {
        CompanionClickTracking = companionClickTracking;
    }

    public void setTrackingEvents(List<Tracking> trackingEvents) {
        TrackingEvents = trackingEvents;
    }

    public void setPxratio(String pxratio) {
        this.pxratio = pxratio;
    }

    public String getPxratio() {
        return pxratio;
    }

    public String getApiFramework() {
        return apiFramework;
    }

    public void setApiFramework(String apiFramework) {
        this.apiFramework = apiFramework;
    }

    public List<HTMLResource> getHtmlResource() {
        return htmlResource;
    }

    public void setHtmlResource(List<HTMLResource> htmlResource) {
        this.htmlResource = htmlResource;
    }
}
