/*
 * Mirrors InLine for the fields they share, but adds VASTAdTagURI and three wrapper attributes,
 * and has no title, description, survey, advertiser or category. Only AdSystem, VASTAdTagURI and
 * the Creatives wrapper are required, so a read without any of them fails; all other fields stay
 * null when absent. As in InLine, getAdSystem and getCreatives return fresh placeholders instead
 * of null.
 */
package com.welvaria.bas.bean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Description :包装器元素，通过VASTAdTagURI指向另一个广告服务器的VAST响应。
 */
@Root(name = "Wrapper", strict = false)
public class Wrapper {
    @Element(name = "AdSystem")
    private AdSystem adSystem;
    /**
     * Required: a Wrapper with no VASTAdTagURI element fails to read, and the text is kept as
     * read, without trimming.
     */
    @Element(name = "VASTAdTagURI")
    private String VASTAdTagURI;
    @ElementList(entry = "Impression", inline = true, required = false)
    private List<Impression> impression;
    @ElementList(entry = "Error", inline = true, required = false)
    private List<String> errors;
    @ElementList(entry = "creatives", name = "Creatives")
    private List<Creative> creatives;
    @ElementList(name = "Extensions", required = false)
    private List<Extension> extensions;
    @Element(name = "Pricing", required = false)
    private Pricing Pricing;
    @Element(name = "ViewableImpression", required = false)
    private ViewableImpression viewableImpression;
    @ElementList(name = "AdVerifications", required = false)
    private List<Verification> AdVerifications;
    /**
     * followAdditionalWrappers, allowMultipleAds and fallbackOnNoAd are kept as raw attribute
     * text; nothing here turns them into booleans, so callers compare the strings themselves and
     * get null when an attribute is absent.
     */
    @Attribute(required = false)
    private String followAdditionalWrappers;
    @Attribute(required = false)
    private String allowMultipleAds;
    @Attribute(required = false)
    private String fallbackOnNoAd;

    public String getAllowMultipleAds() {
        return allowMultipleAds;
    }

    public String getFallbackOnNoAd() {
        return fallbackOnNoAd;
    }

    public String getFollowAdditionalWrappers() {
        return followAdditionalWrappers;
    }

    public void setAllowMultipleAds(String allowMultipleAds) {
        this.allowMultipleAds = allowMultipleAds;
    }

    public void setFallbackOnNoAd(String fallbackOnNoAd) {
        this.fallbackOnNoAd = fallbackOnNoAd;
    }

    public void setFollowAdditionalWrappers(String followAdditionalWrappers) {
        this.followAdditionalWrappers = followAdditionalWrappers;
    }

    /**
     * A new empty AdSystem is returned for null on each call and never stored, so edits to it are
     * lost.
     */
    public AdSystem getAdSystem() {
        return (adSystem == null ? new AdSystem() : adSystem);
    }

    public void setAdSystem(AdSystem adSystem) {
        this.adSystem = adSystem;
    }

    public String getVASTAdTagURI() {
        return VASTAdTagURI;
    }

    public void setVASTAdTagURI(String vastAdTagUri) {
        this.VASTAdTagURI = vastAdTagUri;
    }

    public List<String> getError() {
        return errors;
    }

    public void setError(List<String> errors) {
        this.errors = errors;
    }

    public List<Impression> getImpression() {
        return impression;
    }

    public void setImpression(List<Impression> impression) {
        this.impression = impression;
    }

    /**
     * An absent list yields a fresh empty list that is not kept; add creatives with setCreatives,
     * not through this return value.
     */
    public List<Creative> getCreatives() {
        if (creatives == null)
            return new ArrayList<>();
        return creatives;
    }

    public void setCreatives(List<Creative> creatives) {
        this.creatives = creatives;
    }

    public List<Extension> getExtensions() {
        return extensions;
    }

    public void setExtensions(List<Extension> extensions) {
        this.extensions = extensions;
    }

    public ViewableImpression getViewableImpression() {
        return viewableImpression;
    }

    public void setViewableImpression(ViewableImpression viewableImpression) {
        this.viewableImpression = viewableImpression;
    }

    public void setAdVerifications(List<Verification> adVerifications) {
        AdVerifications = adVerifications;
    }

    public List<Verification> getAdVerifications() {
        return AdVerifications;
    }

    public void setPricing(Pricing pricing) {
        Pricing = pricing;
    }

    public Pricing getPricing() {
        return Pricing;
    }

    /**
     * Prints the raw fields for adSystem, impression and creatives only; the tag URI and the
     * attributes are not shown.
     */
    @Override
    public String toString() {
        return "Wrapper{" +
                "adSystem=" + adSystem +
                ", impression=" + impression +
                ", creatives=" + creatives +
                '}';
    }
}
