/*
 * Holds one InteractiveCreativeFile element: its type and apiFramework attributes, both optional,
 * and its text content. The text is stored as read and is passed through TextUtils.trim only when
 * getValue is called, so a value set and then read back may differ.
 */
package com.welvaria.bas.bean;

import com.welvaria.bas.util.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class InteractiveCreativeFile {
    @Attribute(required = false)
    private String type;
    @Attribute(required = false)
    private String apiFramework;
    @Text(required = false)
    private String value;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getApiFramework() {
        return apiFramework;
    }

    public void setApiFramework(String apiFramework) {
        this.apiFramework = apiFramework;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return TextUtils.trim(value);
    }
}
