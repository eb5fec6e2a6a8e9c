/*
 * Loads the splash ad through BasAd with SPLASH_ID, handing it the skip view that setParent found
 * in the inflated layout. The BasAd is built once and reused until ALL_ADS_COMPLETED arrives; it
 * is then destroyed and the display listener is told onAdClosed.
 */
package com.quamevan.tv.ad.sofa

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.welvaria.bas.api.AdEvent
import com.welvaria.bas.api.AdListener
import com.welvaria.bas.api.BasAd

class SplashAdCreator : SofaAdCreator() {

    private var mSplashAd: BasAd? = null

    override fun buildAdImpl(
        activity: Activity,
        container: FrameLayout,
        adListener: AdListener,
        skipView: View?
    ) {

        // The field is private, so only this class's completion handler can release the ad.
        mSplashAd = mSplashAd ?: BasAd.Builder(
            activity, container, adListener
            , Constants.SPLASH_ID
        ).setSkipViewContainer(skipView).build()
        mSplashAd?.loadAd()
    }

    override fun onAdEvent(event: AdEvent?) {
        when (event?.type) {
            AdEvent.AdEventType.STARTED -> {
            }
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                mSplashAd?.destroy()
                mSplashAd = null
                onAdDisplayListener?.doSomething("onAdClosed")
            }
        }
    }

    override fun onAdCountDownTick(time: Long) {
        super.onAdCountDownTick(time)
    }
}
