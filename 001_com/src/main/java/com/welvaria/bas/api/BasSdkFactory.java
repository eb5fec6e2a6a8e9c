/*
 * Lazy singleton that creates the concrete loader, display container and request types behind the
 * API interfaces. Each create call returns a new object, and nothing is cached apart from the
 * factory itself.
 */
package com.welvaria.bas.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welvaria.bas.impl.AdDisplayContainerImpl;
import com.welvaria.bas.impl.AdLoaderImpl;
import com.welvaria.bas.impl.AdRequestImpl;

/**
 * SDK 实现类工厂
 */

public class BasSdkFactory {

    private BasSdkFactory() {

    }

    private static BasSdkFactory sInstance;

    public static BasSdkFactory getInstance() {
        if (sInstance == null) {
            sInstance = new BasSdkFactory();
        }

        return sInstance;
    }

    /**
     * The context goes straight to AdLoaderImpl.
     */
    public AdLoader createAdLoader(@NonNull Context context) {
        return new AdLoaderImpl(context);
    }

    public BaseDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainerImpl();
    }

    public AdRequest createAdRequest() {
        return new AdRequestImpl();
    }
}
