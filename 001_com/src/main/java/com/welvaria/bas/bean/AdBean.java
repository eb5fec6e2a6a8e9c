/*
 * Binds one ad element of the ad XML through Simple XML; strict=false makes the parser ignore
 * elements and attributes not declared here.
 */
package com.welvaria.bas.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

/**
 * 广告基础信息
 */
@Root(strict = false)
public class AdBean {
    /**
     * All three attributes are optional and stay null when missing.
     */
    @Attribute(required = false)
    private String id;

    @Attribute(required = false)
    private String sequence;

    @Attribute(required = false)
    private String conditionalAd;

    /**
     * Holds either an InLine or a Wrapper object, depending on which child element appears, so
     * readers must check its type with instanceof before casting.
     */
    @ElementUnion({
            @Element(name = "InLine", type = InLine.class, required = false),
            @Element(name = "Wrapper", type = Wrapper.class, required = false),
    })
    private Object value;

    @Override
    public String toString() {
        return "AdBean{" +
                "id='" + id + '\'' +
                ", sequence='" + sequence + '\'' +
                ", value=" + value +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getConditionalAd() {
        return conditionalAd;
    }

    public void setConditionalAd(String conditionalAd) {
        this.conditionalAd = conditionalAd;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
