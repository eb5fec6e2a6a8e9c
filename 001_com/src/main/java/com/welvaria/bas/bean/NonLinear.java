/*
 * Binds a NonLinear element: its width and height attributes as raw strings, the creative
 * resources (one StaticResource plus lists of IFrameResource and HTMLResource entries), one
 * click-through target and the click-tracking entries. Every member is optional, so any
 * combination, including none, reads without error, and absent parts are null. The bean makes no
 * choice among the resources; the getters return the fields as read.
 */
package com.welvaria.bas.bean;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NonLinear" ,strict = false)
public class NonLinear {
    /**
     * A single element, so only one StaticResource is bound, while the IFrame and HTML resources
     * below are repeated inline lists.
     */
    @Element(name = "StaticResource", required = false)
    private StaticResource staticResource;
    /**
     * Width and height are kept as text; turning them into numbers is left to the caller, and an
     * absent attribute stays null.
     */
    @Attribute(name = "width",required = false)
    private String width;
    @Attribute(name = "height",required = false)
    private String height;
    @ElementList(entry = "IFrameResource", inline = true,required = false)
    private List<IFrameResource> iFrameResource;
    @ElementList(entry = "HTMLResource", inline = true,required = false)
    private List<HTMLResource> htmlResource;
    /**
     * At most one NonLinearClickThrough child is bound; the tracking entries after it may repeat.
     */
    @Element(name = "NonLinearClickThrough",required = false)
    private NonLinearClickThrough NonLinearClickThrough;
    @ElementList(entry = "NonLinearClickTracking", inline = true,required = false)
    private List<NonLinearClickTracking> nonLinearClickTracking;

    /**
     * Simple XML reads and writes the annotated fields directly, so renaming these accessors does
     * not change the XML mapping.
     */
    public StaticResource getStaticResource() {
        return staticResource;
    }

    public void setStaticResource(StaticResource staticResource) {
        this.staticResource = staticResource;
    }

    public com.welvaria.bas.bean.NonLinearClickThrough getNonLinearClickThrough() {
        return NonLinearClickThrough;
    }

    public void setNonLinearClickThrough(com.welvaria.bas.bean.NonLinearClickThrough nonLinearClickThrough) {
        NonLinearClickThrough = nonLinearClickThrough;
    }

    public List<NonLinearClickTracking> getNonLinearClickTracking() {
        return nonLinearClickTracking;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public void setiFrameResource(List<IFrameResource> iFrameResource) {
        this.iFrameResource = iFrameResource;
    }

    public void setHtmlResource(List<HTMLResource> htmlResource) {
        this.htmlResource = htmlResource;
    }

    public List<HTMLResource> getHtmlResource() {
        return htmlResource;
    }

    public List<IFrameResource> getiFrameResource() {
        return iFrameResource;
    }

    public void setNonLinearClickTracking(List<NonLinearClickTracking> nonLinearClickTracking) {
        this.nonLinearClickTracking = nonLinearClickTracking;
    }

    /**
     * Only staticResource is printed; size, the other resources and the click fields are left out.
     */
    @Override
    public String toString() {
        return "NonLinear{" +
                "staticResource=" + staticResource +
                '}';
    }
}
