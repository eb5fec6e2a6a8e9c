/*
 * Binds a click-through element: an optional id attribute and a text body. Both are optional in
 * the XML, and getValue returns the body passed through TextUtils.trim rather than the raw string.
 */
package com.welvaria.bas.bean;

import com.welvaria.bas.util.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class ClickThrough {
    @Attribute(required = false)
    private String id;

    @Text(required = false)
    private String value;

    @Override
    public String toString() {
        return "ClickThrough{" +
                "id='" + id + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return TextUtils.trim(value);
    }

    public void setValue(String value) {
        this.value = value;
    }
}
