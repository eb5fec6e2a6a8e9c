/*
 * Three string constants, named as Bundle keys for string values.
 */
package com.quamevan.tv.util;

public interface Constants {

    String COMMON_BUNDLE_STRING_KEY = "COMMON_BUNDLE_STR_KEY";

    String COMMON_BUNDLE_STRING_KEY2 = "COMMON_BUNDLE_STR_KEY2";

    String COMMON_BUNDLE_STRING_KEY3 = "COMMON_BUNDLE_STR_KEY3";
}
