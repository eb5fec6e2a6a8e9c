/*
 * Base for the SOFA ad creators: it takes an activity from createAd and a container from
 * setParent, and calls the subclass's buildAdImpl when it has both. Both entry points try to
 * build, so whichever arrives second triggers the load. Each creator also acts as the BasAd
 * AdListener, and forwards errors to the display listener as onAdFailed.
 */
package com.quamevan.tv.ad.sofa

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.welvaria.bas.api.AdErrorEvent
import com.welvaria.bas.api.AdEvent
import com.welvaria.bas.api.AdListener
import com.quamevan.player.common.LogUtil
import com.quamevan.player.common.ViewUtils
import com.quamevan.player.common.ad.controller.OnAdDisplayListener
import com.quamevan.tv.ad.R
import java.lang.ref.SoftReference
import java.util.concurrent.atomic.AtomicBoolean

abstract class SofaAdCreator : AdListener {

    var container: FrameLayout? = null
    var onAdDisplayListener: OnAdDisplayListener? = null
    var skipView: View? = null
    /**
     * A soft reference, so the creator does not keep the activity alive; if it has been cleared,
     * setParent skips building.
     */
    private var activityRef: SoftReference<Activity>? = null
    private val created: AtomicBoolean = AtomicBoolean(false)

    open fun isFocusedBlocked(event: KeyEvent): Boolean {
        return false
    }


    /**
     * Builds at once only if setParent has already supplied a container; otherwise it just stores
     * the activity and listener.
     */
    open fun createAd(context: Context, onAdDisplayListener: OnAdDisplayListener?) {
        this.onAdDisplayListener = onAdDisplayListener
        ViewUtils.getActivityFromContext(context)?.also { activity ->
            activityRef = SoftReference(activity)
            container?.also {
                buildAd(activity, it, this, skipView)
            }
        }
    }


    /**
     * Inflates the ad layout into viewGroup, keeps its ad container and skip button, and builds
     * the ad if createAd has already stored an activity.
     */
    open fun setParent(viewGroup: ViewGroup) {
        val layout = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.sofa_splash_ad, viewGroup, false) as ViewGroup
        val container = layout.findViewById<FrameLayout>(R.id.sofa_ad_container)
        skipView= layout.findViewById(R.id.sofa_ad_skip_btn)
        // -1 for width and height is MATCH_PARENT, so the inflated layout fills viewGroup.
        val layoutParams = ViewGroup.LayoutParams(-1, -1)
        viewGroup.addView(layout, layoutParams)
        this.container = container
        this.activityRef?.get()?.also {
            buildAd(it, container, this, skipView)
        }
    }

    /**
     * Runs under this instance's lock, and any exception from the subclass is logged rather than
     * thrown to the caller.
     */
    private fun buildAd(activity: Activity, container: FrameLayout, adListener: AdListener,skipView: View?) {
        synchronized(this) {
            if (!created.get()) {
                try {
                    buildAdImpl(activity, container, adListener,skipView)
                } catch (ex: Throwable) {
                    LogUtil.e(ex)
                }
            }
        }
    }

    abstract fun buildAdImpl(
        activity: Activity,
        container: FrameLayout,
        adListener: AdListener,
        skipView: View?
    )

    override fun onAdCountDownTick(time: Long) {
    }

    override fun onAdError(error: AdErrorEvent?) {
        onAdDisplayListener?.doSomething("onAdFailed", "${error?.error?.errorCode}$:{error?.error?.message}")
    }

    override fun onAdEvent(event: AdEvent?) {
    }

    open fun close() {
    }
}
