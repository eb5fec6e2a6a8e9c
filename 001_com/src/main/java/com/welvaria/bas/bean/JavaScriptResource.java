/*
 * Binds a JavaScriptResource element to its optional apiFramework attribute and its text body; the
 * body is kept as read, and getValue returns it through TextUtils.trim rather than trimming at
 * parse time.
 */
package com.welvaria.bas.bean;

import com.welvaria.bas.util.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class JavaScriptResource {
    @Attribute(required = false)
    private String apiFramework;
    @Text(required = false)
    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return TextUtils.trim(value);
    }

    public String getApiFramework() {
        return apiFramework;
    }

    public void setApiFramework(String apiFramework) {
        this.apiFramework = apiFramework;
    }
}
