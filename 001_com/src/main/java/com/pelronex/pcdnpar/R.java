package com.pelronex.pcdnpar;

/**
 * Wrapper class for the resources of a package.
 */
public final class R {

    public R() {
    }

    static public final class string {
        static public final int app_name = 2131689560;
    }

}
