/*
 * Binds a ViewableImpression element to its optional id attribute and text body; the body is
 * stored as read and returned through TextUtils.trim by getValue, while getId returns the id
 * unchanged.
 */
package com.welvaria.bas.bean;

import com.welvaria.bas.util.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class ViewableImpression {
    @Attribute(required = false)
    private String id;
    @Text(required = false)
    private String value;
    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return TextUtils.trim(value);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
