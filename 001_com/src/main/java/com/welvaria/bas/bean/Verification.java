/*
 * Each member is optional and null when absent; the resource lists are inline, so repeated
 * FlashResource and JavaScriptResource elements sit directly under Verification with no wrapper.
 */
package com.welvaria.bas.bean;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Description :<AdVerifications>中的<Verification>节点，包含验证供应商及其验证资源
 */
@Root(strict = false)
public class Verification {
    @Element(name = "ViewableImpression",required = false)
    private ViewableImpression viewableImpression;
    /**
     * The XML entry names are set in the annotations, so renaming these capitalized fields would
     * not change which elements they bind.
     */
    @ElementList(entry = "FlashResource", inline = true, required = false)
    private List<FlashResource> FlashResource;
    @ElementList(entry = "JavaScriptResource", inline = true, required = false)
    private List<JavaScriptResource> JavaScriptResource;
    /**
     * Vendor is read from an attribute of the Verification element, not from a child element.
     */
    @Attribute(required = false)
    private String vendor;

    public List<com.welvaria.bas.bean.JavaScriptResource> getJavaScriptResource() {
        return JavaScriptResource;
    }

    public void setJavaScriptResource(List<com.welvaria.bas.bean.JavaScriptResource> javaScriptResources) {
        JavaScriptResource = javaScriptResources;
    }

    public void setViewableImpression(ViewableImpression viewableImpression) {
        this.viewableImpression = viewableImpression;
    }

    public ViewableImpression getViewableImpression() {
        return viewableImpression;
    }

    public List<com.welvaria.bas.bean.FlashResource> getFlashResource() {
        return FlashResource;
    }

    public void setFlashResource(List<com.welvaria.bas.bean.FlashResource> flashResources) {
        FlashResource = flashResources;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
