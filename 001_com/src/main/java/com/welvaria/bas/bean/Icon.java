/*
 * Binds an icon element of the ad XML; strict=false drops undeclared content. Placement, size,
 * timing and pixel ratio are optional attributes kept as raw strings for callers to parse. An icon
 * may carry a StaticResource element, inline IFrameResource and HTMLResource lists, an IconClicks
 * block and inline view-tracking entries.
 */
package com.welvaria.bas.bean;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Icon {
    @Attribute(required = false)
    private String program;

    @Attribute(required = false)
    private String width;

    @Attribute(required = false)
    private String height;

    /**
     * Positions stay as the attribute text; nothing here converts or validates them.
     */
    @Attribute(required = false)
    private String xPosition;

    @Attribute(required = false)
    private String yPosition;
    /**
     * duration and offset are likewise unparsed strings, null when absent.
     */
    @Attribute(required = false)
    private String duration;

    @Attribute(required = false)
    private String offset;

    @Attribute(required = false)
    private String apiFramework;

    @Attribute(required = false)
    private String pxratio;

    public void setApiFramework(String apiFramework) {
        this.apiFramework = apiFramework;
    }

    public String getApiFramework() {
        return apiFramework;
    }

    /**
     * Only one StaticResource is bound; null when missing.
     */
    @Element(name = "StaticResource", required = false)
    private StaticResource staticResource;

    public void setStaticResource(StaticResource staticResource) {
        this.staticResource = staticResource;
    }

    public String getHeight() {
        return height;
    }

    public StaticResource getStaticResource() {
        return staticResource;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Inline optional list; null, not empty, when no IFrameResource children appear.
     */
    @ElementList(entry = "IFrameResource", inline = true, required = false)
    private List<IFrameResource> iFrameResource;

    public List<IFrameResource> getiFrameResource() {
        return iFrameResource;
    }

    public String getDuration() {
        return duration;
    }

    public String getOffset() {
        return offset;
    }

    public String getProgram() {
        return program;
    }

    public String getPxratio() {
        return pxratio;
    }

    public String getxPosition() {
        return xPosition;
    }

    public String getyPosition() {
        return yPosition;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public void setPxratio(String pxratio) {
        this.pxratio = pxratio;
    }

    public void setxPosition(String xPosition) {
        this.xPosition = xPosition;
    }

    public List<HTMLResource> getHtmlResource() {
        return htmlResource;
    }

    public void setyPosition(String yPosition) {
        this.yPosition = yPosition;
    }

    public void setHtmlResource(List<HTMLResource> htmlResource) {
        this.htmlResource = htmlResource;
    }

    public void setiFrameResource(List<IFrameResource> iFrameResource) {
        this.iFrameResource = iFrameResource;
    }

    /**
     * Simple XML reads annotated fields wherever they are declared, so their position after the
     * accessors does not affect parsing.
     */
    @ElementList(entry = "HTMLResource", inline = true, required = false)
    private List<HTMLResource> htmlResource;


    public IconClicks getIconClicks() {
        return iconClicks;
    }

    /**
     * Nested block holding the icon's click-through and click-tracking data; null when absent.
     */
    @Element(name = "IconClicks", required = false)
    private IconClicks iconClicks;

    /**
     * Each inline IconViewTracking element contributes its text as one string, in document order.
     */
    @ElementList(entry = "IconViewTracking", inline = true, required = false)
    private List<String> IconViewTracking;

    public List<String> getIconViewTracking() {
        return IconViewTracking;
    }

    public void setIconClicks(IconClicks iconClicks) {
        this.iconClicks = iconClicks;
    }

    public void setIconViewTracking(List<String> iconViewTracking) {
        IconViewTracking = iconViewTracking;
    }
}
