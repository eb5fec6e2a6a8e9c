/*
 * Gson-mapped response of the advert monitor call made to a full URL, holding only the ret field
 * of type ReturnCode.
 */
package com.selnolix.vadr.kkserver;

import com.google.gson.annotations.SerializedName;

public class SelnolixMonitorResult {

    @SerializedName("ret")
    private ReturnCode ret;

    public ReturnCode getRet() {
        return ret;
    }

    public void setRet(ReturnCode ret) {
        this.ret = ret;
    }
}
