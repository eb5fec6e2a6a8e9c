/*
 * Gson-mapped response of the advert report call, holding a ReturnCode under ret and an advert id
 * that stays null when absent.
 */
package com.selnolix.vadr.kkserver;

import com.google.gson.annotations.SerializedName;

public class ReportAdverToSelnolixResult {

    @SerializedName("adverId")
    private Integer adverId;
    @SerializedName("ret")
    private ReturnCode ret;

    public Integer getAdverId() {
        return adverId;
    }

    public void setAdverId(Integer adverId) {
        this.adverId = adverId;
    }

    public ReturnCode getRet() {
        return ret;
    }

    public void setRet(ReturnCode ret) {
        this.ret = ret;
    }

}
