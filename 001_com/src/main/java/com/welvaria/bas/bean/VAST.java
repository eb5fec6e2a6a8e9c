/*
 * Top-level bean for a VAST document: the version attribute, the Ad entries and document-level
 * Error entries, all optional. Ad and Error children appear directly under the root as inline
 * lists, so a document with no ads reads with adBeans left null rather than as an empty list.
 */
package com.welvaria.bas.bean;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.iab.net/VAST", prefix = "VAST")
@Root(strict = false)
public class VAST {
    @ElementList(entry = "Ad", inline = true, required = false)
    private List<AdBean> adBeans;
    @Attribute(required = false)
    private String version;
    @ElementList(entry = "Error", inline = true, required = false)
    private List<String> Errors;

    public List<AdBean> getAdBeans() {
        return adBeans;
    }


    public String getVersion() {
        return version;
    }

    public List<String> getErrors() {
        return Errors;
    }

    public void setAdBeans(List<AdBean> adBeans) {
        this.adBeans = adBeans;
    }

    public void setErrors(List<String> errors) {
        Errors = errors;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
