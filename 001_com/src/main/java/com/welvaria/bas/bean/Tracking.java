/*
 * Binds one Tracking element: the event name, an offset, a ua attribute and the tracking text. All
 * four are optional strings; getValue and getUa return their fields through TextUtils.trim, while
 * event and offset come back exactly as read.
 */
package com.welvaria.bas.bean;

import com.welvaria.bas.util.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class Tracking {
    @Attribute(required = false)
    private String event;
    @Attribute(required = false)
    private String offset;
    @Attribute(required = false)
    private String ua;
    @Text(required = false)
    private String value;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getValue() {
        return TextUtils.trim(value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUa() {
        return TextUtils.trim(ua);
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    /**
     * Prints the untrimmed value and omits ua, so the text can differ from what getValue returns.
     */
    @Override
    public String toString() {
        return "Tracking{" +
                "event='" + event + '\'' +
                ", offset='" + offset + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
