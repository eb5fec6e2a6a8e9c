/*
 * Gson-mapped record of one advert entry from the advert-info list, with its JSON keys given by
 * the annotations.
 */
package com.selnolix.vadr.kkserver;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdvertInfo {
    @SerializedName("aid")
    private Integer aid;
    @SerializedName("c")
    private Integer c;
    @SerializedName("surl")
    private String surl = "";
    @SerializedName("cpurls")
    private List<String> cpurls = new ArrayList<>();

    @SerializedName("ivs")
    private String ivs;

    public Integer getAid() {
        return aid;
    }

    public void setAid(Integer aid) {
        this.aid = aid;
    }

    public Integer getC() {
        return c;
    }

    public void setC(Integer c) {
        this.c = c;
    }

    public String getSurl() {
        return surl;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public List<String> getCpurls() {
        return cpurls;
    }

    public void setCpurls(List<String> cpurls) {
        this.cpurls = cpurls;
    }

    public String getIvs() {
        return ivs;
    }

    public void setIvs(String ivs) {
        this.ivs = ivs;
    }

    /**
     * Reads ivs as a comma-separated list and returns the entry at the given zero-based index, or
     * -1 when ivs is null or the index is out of range. For example, with ivs "5,10,20" index 1
     * gives 10 and index 3 gives -1. An entry that is not an integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getIntervalByCount(int number) {
        if(ivs == null)
            return -1;
        String[] strings = ivs.split(",");
        if (number < strings.length && number >= 0) {
            return Integer.valueOf(strings[number]);
        }

        return -1;
    }
}
