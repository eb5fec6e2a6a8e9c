/*
 * Holds the integer IDs that the ad creators pass to BasAd.Builder.
 */
package com.quamevan.tv.ad.sofa

internal class Constants {
    companion object {
        const val SPLASH_ID: Int = 1
        const val PRE_ID: Int = 6
    }
}
