/*
 * Gson-mapped response of the advert-info call: a ReturnCode, a count, an stime string and the
 * list of AdvertInfo entries.
 */
package com.selnolix.vadr.kkserver;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetAdvertInfoResult {

    @SerializedName("ret")
    private ReturnCode ret;
    @SerializedName("num")
    private Integer num;
    @SerializedName("stime")
    private String stime;
    /**
     * Initialized to an empty list, so when the JSON has no data key the getter returns an empty
     * list rather than null.
     */
    @SerializedName("data")
    private List<AdvertInfo> data = new ArrayList<>();

    public ReturnCode getRet() {
        return ret;
    }

    public void setRet(ReturnCode ret) {
        this.ret = ret;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public List<AdvertInfo> getData() {
        return data;
    }

    public void setData(List<AdvertInfo> data) {
        this.data = data;
    }

}
