/*
 * Shows the ad built with PRE_ID and, while it runs, tells the host to block focus changes from
 * key events. buildAdImpl records which view had focus and marks the ad as showing. When playback
 * starts, every VideoView in the container is made non-focusable and the recorded view gets focus
 * back, once per ad. CLOSED, SKIPPED and ALL_ADS_COMPLETED each tear the ad down, empty the
 * container, send ADS_ALL_COMPLETE then onAdClosed, and reset both flags; an error only clears the
 * showing flag.
 */
package com.quamevan.tv.ad.sofa

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView
import com.welvaria.bas.api.AdErrorEvent
import com.welvaria.bas.api.AdEvent
import com.welvaria.bas.api.AdListener
import com.welvaria.bas.api.BasAd
import java.util.concurrent.atomic.AtomicBoolean

class PreAdCreator : SofaAdCreator() {

    private var mPreAd: BasAd? = null
    private var lastFocusedView: View? = null
    /**
     * Keeps focus from being handed back to lastFocusedView on more than the first STARTED event;
     * it is reset when the ad ends so the next ad restores focus again.
     */
    private val hasRequestFocused: AtomicBoolean = AtomicBoolean(false)
    /**
     * Set at the start of buildAdImpl and cleared when the ad ends, fails to build or reports an
     * error; isFocusedBlocked reads it.
     */
    private val isAdShowing: AtomicBoolean = AtomicBoolean(false)

    override fun buildAdImpl(
        activity: Activity,
        container: FrameLayout,
        adListener: AdListener,
        skipView: View?
    ) {
        isAdShowing.set(true)
        try {
            // Captured before loading so that STARTED can return focus to the view that held it.
            lastFocusedView = container.rootView.findFocus()
            mPreAd = mPreAd ?: BasAd.Builder(
                activity, container, adListener
                , Constants.PRE_ID
            ).build()
            mPreAd?.loadAd()
        } catch (re: RuntimeException) {
            // A failed build leaves no ad on screen, so key events stop being blocked.
            isAdShowing.set(false)
        } catch (ex: java.lang.Exception) {
            isAdShowing.set(false)
        }
    }

    // Walks the view tree and makes every VideoView non-focusable
    private fun disFocusable(container: View) {
        if (container is VideoView) {
            container.isFocusable = false
        }
        if (container is ViewGroup) {
            var count = container.childCount
            var i = 0
            while (i < count) {
                disFocusable(container.getChildAt(i))
                i++
            }
        }
    }

    override fun onAdEvent(event: AdEvent?) {

        when (event?.type) {
            AdEvent.AdEventType.CLOSED -> {
                destory()
                container?.removeAllViews()
                onAdDisplayListener?.doSomething("ADS_ALL_COMPLETE")
                onAdDisplayListener?.doSomething("onAdClosed")
                hasRequestFocused.set(false)
                isAdShowing.set(false)
            }
            AdEvent.AdEventType.SKIPPED -> {
                destory()
                container?.removeAllViews()
                onAdDisplayListener?.doSomething("ADS_ALL_COMPLETE")
                onAdDisplayListener?.doSomething("onAdClosed")
                hasRequestFocused.set(false)
                isAdShowing.set(false)
            }
            AdEvent.AdEventType.LOADED -> {
            }
            // Stops any VideoView in the container from taking focus, then restores the earlier
            // focus a single time.
            AdEvent.AdEventType.STARTED -> {
                container?.also {
                    disFocusable(it)
                }

                if (!hasRequestFocused.get()) {
                    hasRequestFocused.set(true)
                    lastFocusedView?.also {
                        it.requestFocus()
                    }
                }
            }
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                destory()
                container?.removeAllViews()
                onAdDisplayListener?.doSomething("ADS_ALL_COMPLETE")
                onAdDisplayListener?.doSomething("onAdClosed")
                hasRequestFocused.set(false)
                isAdShowing.set(false)
            }
        }
    }

    override fun onAdCountDownTick(time: Long) {
        super.onAdCountDownTick(time)
    }

    override fun onAdError(error: AdErrorEvent?) {
        super.onAdError(error)
        isAdShowing.set(false)
    }

    /**
     * The event itself is ignored; blocking depends only on whether an ad is showing.
     */
    override fun isFocusedBlocked(event: KeyEvent): Boolean {
        return isAdShowing.get()
    }

    override fun close() {
        destory()
    }

    /**
     * Locks the same monitor that buildAd in the base class holds, so teardown does not interleave
     * with a build.
     */
    private fun destory() {
        synchronized(this@PreAdCreator) {
            mPreAd?.destroy()
            mPreAd = null
        }
    }

}
