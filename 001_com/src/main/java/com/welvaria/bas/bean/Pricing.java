/*
 * Binds a Pricing element: optional currency and model attributes and the price as text. The
 * amount stays a string, stored as read and returned through TextUtils.trim by getValue; parsing
 * it as a number is up to the caller.
 */
package com.welvaria.bas.bean;

import com.welvaria.bas.util.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class Pricing {
    @Attribute(required = false)
    private String currency;
    @Attribute(required = false)
    private String model;
    @Text(required = false)
    private String value;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCurrency() {
        return currency;
    }

    public String getModel() {
        return model;
    }

    public String getValue() {
        return TextUtils.trim(value);
    }

    public void setValue(String value) {
        this.value = value;
    }
}
