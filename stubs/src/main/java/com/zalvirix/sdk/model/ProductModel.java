package com.zalvirix.sdk.model;

/** Stand-in for the zalvirix billing SDK's product state: status 0 = unpaid, 1 = paid. */
public class ProductModel {
    private final int status;
    private final String startTime, endTime, payUrl;

    public ProductModel(int status, String startTime, String endTime, String payUrl) {
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.payUrl = payUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
