/*
 * Gson-mapped response of the device activation call, holding only the ret field of type
 * ReturnCode.
 */
package com.selnolix.vadr.kkserver;

import com.google.gson.annotations.SerializedName;

public class ActivateThirdPartyResult {

    @SerializedName("ret")
    private ReturnCode ret;

    public ReturnCode getRet() {
        return ret;
    }

    public void setRet(ReturnCode ret) {
        this.ret = ret;
    }

}
