/*
 * Binds an element's text body and its optional xmlEncoded attribute; getValue passes the stored
 * text through TextUtils.trim, while setValue stores it as given.
 */
package com.welvaria.bas.bean;

import com.welvaria.bas.util.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class AdParameters {
    @Text(required = false)
    private String value;

    /**
     * Kept as the raw attribute string; no decoding of the text happens in this class.
     */
    @Attribute(required = false)
    private String xmlEncoded;

    public String getValue() {
        return TextUtils.trim(value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getXmlEncoded() {
        return xmlEncoded;
    }

    public void setXmlEncoded(String xmlEncoded) {
        this.xmlEncoded = xmlEncoded;
    }
}
