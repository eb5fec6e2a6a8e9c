/*
 * Gson-mapped response of the start-up advert request: a ReturnCode under ret plus an OpenData
 * block, which is null when the JSON has no data key.
 */
package com.selnolix.vadr.kkserver;

import com.google.gson.annotations.SerializedName;

public class RequestToSendAdsResult {

    @SerializedName("ret")
    private ReturnCode ret;
    @SerializedName("data")
    private OpenData data;

    public ReturnCode getRet() {
        return ret;
    }

    public void setRet(ReturnCode ret) {
        this.ret = ret;
    }

    public OpenData getData() {
        return data;
    }

    public void setData(OpenData data) {
        this.data = data;
    }

}
