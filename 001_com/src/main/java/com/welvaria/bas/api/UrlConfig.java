/*
 * Supplies the SDK's service base addresses. Each getter reads Bas.getIsTestUrl() on every call
 * and returns the matching constant; nothing is cached, so a call always reflects the flag's
 * current value.
 */
package com.welvaria.bas.api;

public class UrlConfig {

    /**
     * Constants come in pairs, one for the test setup and one for release, picked by the getters
     * below.
     */
    private static final String debugHOTFIX_PATCHB_URL = "https://update.staging.example/sdk/patch";
    private static final String releaseHOTFIX_PATCHB_URL = "https://update.release.example/sdk/patch";

    private static final String debugBASE_URL = "http://dsp.staging.example/";
    private static final String releaseBASE_URL = "https://dsp.release.example/";

    private static final String releaseUPDATA = "https://update.release.example/";
    private static final String debugUPDATA = "http://203.0.113.10:3000/api/v1/app/update/";

    private static final String debugAnalytics = "http://analytics.staging.example/";
    private static final String rekeaseAnalytics = "http://analytics.release.example/";

    //线上环境的崩溃信息监测地址
    private static final String releaseCRASH = "https://crash.release.example/";
    //debug环境的崩溃信息监测地址
    private static final String debugCRASH = "https://crash.release.example/";

    /**
     * Example: with Bas.getIsTestUrl() true this returns debugBASE_URL; with it false,
     * releaseBASE_URL.
     */
    public static String getBASE_URL() {
        if (Bas.getIsTestUrl()) {
            return debugBASE_URL;
        } else {
            return releaseBASE_URL;
        }
    }

    public static String getCRASH() {
        if (Bas.getIsTestUrl()) {
            return releaseCRASH;
        } else {
            return releaseCRASH;
        }
    }

    /**
     * Address for hot-fix patch downloads, switched like the others.
     */
    public static String getHOTFIX_PATCHB_URL() {
        if (Bas.getIsTestUrl()) {
            return debugHOTFIX_PATCHB_URL;
        } else {
            return releaseHOTFIX_PATCHB_URL;
        }
    }

    /**
     * Update-check address, switched by the same flag.
     */
    public static String getUPDATA() {
        if (Bas.getIsTestUrl()) {
            return debugUPDATA;
        } else {
            return releaseUPDATA;
        }
    }

    /**
     * Analytics address; rekeaseAnalytics is the release constant.
     */
    public static String getAnalytics() {
        if (Bas.getIsTestUrl()) {
            return debugAnalytics;
        } else {
            return rekeaseAnalytics;
        }
    }

}
