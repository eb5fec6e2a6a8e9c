package com.zalvirix.sdk;

import android.app.Application;

import com.zalvirix.sdk.model.ProductModel;

/**
 * Stand-in for the zalvirix billing / play-URL SDK. It answers unpaid; only a test's own call to
 * setPaidForTest changes that. It has no stream service, so no play URL can be had.
 */
public class VolManager {
    private static final VolManager INSTANCE = new VolManager();
    private volatile ProductModel product = new ProductModel(0, "", "", "http://pay.standin.invalid/vip");

    public interface InitCallback {
        void onInit(int state);
    }

    public static VolManager getInstance() {
        return INSTANCE;
    }

    public void initSDK(Application application, InitCallback callback) {
        callback.onInit(0);
    }

    public ProductModel doProductQuery() {
        return product;
    }

    public String getPlayUrl(String resourceId) {
        throw new IllegalStateException("no play URL service for " + resourceId);
    }

    /** For tests only: a paid product from startTime to endTime. */
    public void setPaidForTest(String startTime, String endTime) {
        product = new ProductModel(1, startTime, endTime, product.getPayUrl());
    }
}
