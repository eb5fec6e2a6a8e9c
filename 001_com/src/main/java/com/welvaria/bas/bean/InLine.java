/*
 * Maps an InLine XML element onto a plain bean through Simple XML annotations, so a Serializer
 * fills the fields and callers read them back through the getters. Because the root is not strict,
 * elements and attributes with no matching field are skipped instead of failing the read. Only
 * AdSystem, AdTitle and the Creatives wrapper are required; every other field stays null when its
 * element is absent. Two getters return fresh placeholder objects so that callers get no null.
 */
package com.welvaria.bas.bean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Description :InLine 标签表示此广告提供了所有必要的媒体文件和逻辑并且独立运行,,
 * 不需要重定向到广告服务
 */
@Root(name = "InLine", strict = false)
public class InLine {
    /**
     * Required by default, so a read with no AdSystem child fails instead of leaving this null; a
     * bean built by hand can still leave it null, which getAdSystem covers.
     */
    @Element(name = "AdSystem")
    private AdSystem adSystem;
    @Element(name = "AdTitle")
    private String adTitle;
    /**
     * Inline lists take repeated Survey elements directly under InLine with no wrapper element;
     * the same holds for Impression, Error and Category below.
     */
    @ElementList(entry = "Survey", inline = true, required = false)
    private List<Survey> survey;
    @Element(name = "Description", required = false)
    private String description;
    @Element(name = "ViewableImpression", required = false)
    private ViewableImpression viewableImpression;
    @Element(name = "Advertiser", required = false)
    private String Advertiser;
    @ElementList(entry = "Impression", inline = true, required = false)
    private List<Impression> impression;
    @ElementList(entry = "Error", inline = true, required = false)
    private List<String> errors;
    @ElementList(entry = "Category", inline = true, required = false)
    private List<Category> category;
    /**
     * Not inline and required, so the entries must sit inside a Creatives wrapper element, and a
     * missing wrapper makes the read fail.
     */
    @ElementList(entry = "creatives", name = "Creatives")
    private List<Creative> creatives;
    /**
     * Extensions and AdVerifications are wrapped lists, read from the children of an Extensions or
     * AdVerifications element.
     */
    @ElementList(name = "Extensions", required = false)
    private List<Extension> extensions;
    @Element(name = "Pricing", required = false)
    private Pricing Pricing;
    @ElementList(name = "AdVerifications", required = false)
    private List<Verification> AdVerifications;

    /**
     * A null field yields a new, empty AdSystem on each call; it is not stored, so changes made to
     * it are lost and two calls return different objects.
     */
    public AdSystem getAdSystem() {
        return (adSystem == null ? new AdSystem() : adSystem);
    }

    public void setAdSystem(AdSystem adSystem) {
        this.adSystem = adSystem;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }

    /**
     * The empty list returned for null is not kept, so adding to it leaves this bean unchanged;
     * attach a list with setCreatives.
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

    public Pricing getPricing() {
        return Pricing;
    }

    public void setPricing(Pricing pricing) {
        Pricing = pricing;
    }

    public List<Verification> getAdVerifications() {
        return AdVerifications;
    }

    public void setAdVerifications(List<Verification> adVerifications) {
        AdVerifications = adVerifications;
    }

    public String getAdvertiser() {
        return Advertiser;
    }

    public void setAdvertiser(String advertiser) {
        Advertiser = advertiser;
    }

    public List<Survey> getSurvey() {
        return survey;
    }

    public void setSurvey(List<Survey> survey) {
        this.survey = survey;
    }

    public ViewableImpression getViewableImpression() {
        return viewableImpression;
    }

    public void setViewableImpression(ViewableImpression viewableImpression) {
        this.viewableImpression = viewableImpression;
    }

    /**
     * Prints the raw fields, so a missing AdSystem shows as null here although getAdSystem never
     * returns null; the other fields are left out.
     */
    @Override
    public String toString() {
        return "InLine{" +
                "adSystem=" + adSystem +
                ", adTitle='" + adTitle + '\'' +
                ", description='" + description + '\'' +
                ", impression=" + impression +
                ", creatives=" + creatives +
                '}';
    }
}
