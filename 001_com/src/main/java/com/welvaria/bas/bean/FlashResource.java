/*
 * Binds a flash resource element: its text body and optional apiFramework attribute. getValue runs
 * the stored text through TextUtils.trim; setValue stores it as given.
 */
package com.welvaria.bas.bean;

import com.welvaria.bas.util.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class FlashResource {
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
