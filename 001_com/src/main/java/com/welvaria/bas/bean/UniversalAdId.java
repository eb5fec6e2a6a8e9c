/*
 * Binds a UniversalAdId element: the idRegistry and idValue attributes plus its text content, all
 * optional and null when absent. Only the text passes through TextUtils.trim on read; the two
 * attribute values are returned exactly as stored.
 */
package com.welvaria.bas.bean;

import com.welvaria.bas.util.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class UniversalAdId {
    @Attribute(required = false)
    private String idRegistry;
    @Attribute(required = false)
    private String idValue;
    @Text(required = false)
    private String value;

    public String getIdRegistry() {
        return idRegistry;
    }

    public String getIdValue() {
        return idValue;
    }

    public void setIdRegistry(String idRegistry) {
        this.idRegistry = idRegistry;
    }

    public void setIdValue(String idValue) {
        this.idValue = idValue;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return TextUtils.trim(value);
    }
}
