/*
 * Gson-mapped data block of the start-up advert response, and rs stays 0 when the JSON omits it.
 */
package com.selnolix.vadr.kkserver;

import com.google.gson.annotations.SerializedName;

public class OpenData {
    @SerializedName("rs")
    private int rs = 0;

    public int getRs() {
        return rs;
    }

    public void setRs(int rs) {
        this.rs = rs;
    }

}
