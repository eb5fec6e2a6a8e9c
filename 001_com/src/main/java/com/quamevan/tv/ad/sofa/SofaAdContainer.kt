/*
 * Adapts one SofaAdCreator to the player's AdContainer interface. Only splash and pre ad requests
 * create a creator; the other create methods defer to the base class. The creator is made on the
 * first splash or pre request and then kept, so createAd, setParentView, close and
 * isFocusedBlocked all reach that same instance. A create call must come before setParentView,
 * because setParentView only reaches an existing creator; the creator then builds the ad once it
 * also has the parent view.
 */
package com.quamevan.tv.ad.sofa

import android.content.Context
import android.view.KeyEvent
import android.view.ViewGroup
import com.quamevan.player.common.ad.AdInfo
import com.quamevan.player.common.ad.controller.OnAdDisplayListener
import com.quamevan.player.common.ad.util.AdContainer

class SofaAdContainer(adInfo: AdInfo) : AdContainer(adInfo) {

    /**
     * Null until createSplashAdContainer or createPreAdContainer runs; close, setParentView and
     * isFocusedBlocked do nothing useful before that.
     */
    var creator: SofaAdCreator? = null

    override fun close() {
        creator?.close()
    }

    override fun setOnAdDisplayListener(listener: OnAdDisplayListener) {
        this.listener = listener
    }

    /**
     * Fixed identifiers that this container reports for the SOFA SDK.
     */
    override fun getPluginAppCode(): Int {
        return 0
    }

    override fun getSdkAppCode(): Int {
        return 1
    }

    override fun getSdkName(): String {
        return "SOFA"
    }

    override fun getSdkVer(): String {
        return "1.0.0"
    }

    override fun setParentView(view: ViewGroup) {
        creator?.setParent(view)
    }

    override fun isDisplaying(): Boolean {
        return super.isDisplaying()
    }

    override fun isBeforeDisplaying(): Boolean {
        return super.isBeforeDisplaying()
    }

    override fun openedNoRemove() {
    }

    override fun initPlugin(): Boolean {
        return true
    }

    override fun createVideoFloatAdContainer(context: Context): Boolean {
        return super.createVideoFloatAdContainer(context)
    }

    override fun createBannerAdContainer(context: Context): Boolean {
        return super.createBannerAdContainer(context)
    }

    override fun createFullScreenAdContainer(context: Context): Boolean {
        return super.createFullScreenAdContainer(context)
    }

    override fun createVideoAdContainer(context: Context): Boolean {
        return super.createVideoAdContainer(context)
    }

    override fun createSplashAdContainer(context: Context): Boolean {
        // Keeps any existing creator, so a pre request that follows a splash request reuses the
        // SplashAdCreator.
        creator = creator ?: SplashAdCreator()
        creator?.createAd(context, listener)
        return true
    }

    override fun createPreAdContainer(context: Context): Boolean {
        creator = creator ?: PreAdCreator()
        creator?.createAd(context, listener)
        return true
    }

    override fun createPauseAdContainer(context: Context): Boolean {
        return super.createPauseAdContainer(context)
    }

    override fun createListItemAdContainer(context: Context): Boolean {
        return super.createListItemAdContainer(context)
    }

    override fun open(open: Boolean) {

    }

    override fun open() {
    }

    override fun doSomething(
        obj: Any,
        action: String,
        vararg parameterTypes: Any
    ): Any? {
        return super.doSomething(obj, action, *parameterTypes)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun disableClick() {
        super.disableClick()
    }

    /**
     * Falls back to false when there is no creator; of the creators shown, only PreAdCreator can
     * return true, and only while its ad is showing.
     */
    override fun isFocusedBlocked(event: KeyEvent): Boolean {
        return creator?.isFocusedBlocked(event) ?: false
    }

    override fun notifyAdExposure() {
        super.notifyAdExposure()
    }

}
