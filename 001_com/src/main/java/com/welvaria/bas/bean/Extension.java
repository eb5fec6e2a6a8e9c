/*
 * Binds an extension element: an optional type attribute plus its text body, which getValue
 * returns through TextUtils.trim while setValue stores unchanged.
 */
package com.welvaria.bas.bean;

import com.welvaria.bas.util.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class Extension {
    @Attribute(required = false)
    private String type;

    /**
     * Text content is optional and stays null when the element is empty or absent.
     */
    @Text(required = false)
    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return TextUtils.trim(value);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
