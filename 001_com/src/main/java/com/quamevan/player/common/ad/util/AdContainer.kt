/*
 * Bridges the app to an ad plugin through reflection: each operation calls a static method of the
 * plugin's AD_CLASS, loaded through mClassLoader. A create method asks the plugin for a container
 * object of one kind and stores it in container. Later calls such as open, close and the lifecycle
 * hooks pass that object back through doSomething with an action name. mClassLoader must be set
 * before creating a container; while it or container is null, those calls do nothing and the
 * display queries return false.
 */
package com.quamevan.player.common.ad.util

import android.content.Context
import android.view.KeyEvent
import android.view.ViewGroup

import com.quamevan.player.common.LogUtil
import com.quamevan.player.common.ad.AdInfo
import com.quamevan.player.common.ad.controller.OnAdDisplayListener

/**
 * 广告容器
 */
open class AdContainer(adInfo: AdInfo?) {
    /**
     * Loader for the plugin code; while it is null, every reflective call is skipped.
     */
    open var mClassLoader: ClassLoader? = null
    val adInfo: AdInfo? = adInfo
    /**
     * Stored even when no plugin is present. Reading it before setOnAdDisplayListener has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listener: OnAdDisplayListener

    /**
     * Opaque plugin object from the last create call. Each create call replaces it and stores null
     * on failure.
     */
    open var container: Any? = null
    open fun open() {
        if (null != container) {
            doSomething(container!!, "open")
        }
    }

    open fun openedNoRemove() {
        if (null != container) {
            doSomething(container!!, "openedNoRemove")
        }
    }

    open fun open(isAuto: Boolean) {
        if (null != container) {
            doSomething(container!!, "open", isAuto)
        }
    }

    open fun close() {
        if (null != container) {
            doSomething(container!!, "close")
        }
    }

    open fun setOnAdDisplayListener(listener: OnAdDisplayListener) {
        this.listener = listener
        if (null != container && null != mClassLoader) {
            try {
                // Looks up a static method taking two Object parameters and passes it the
                // container and the listener; any failure is printed and ignored.
                mClassLoader!!.loadClass(AD_CLASS).getMethod("setOnAdDisplayListener", Any::class.java, Any::class.java)
                        .invoke(null, container!!, listener)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    open fun disableClick() {

    }

    open fun setParentView(view: ViewGroup) {
        if (null != container) {
            doSomething(container!!, "setParentView", view)
        }
    }

    open val isDisplaying: Boolean
        get() {
            if (null != container) {
                // Reads false if the plugin call fails and doSomething returns null.
                return doSomething(container!!, "isDisplaying") as? Boolean ?: false
            }
            return false
        }
    open val isBeforeDisplaying: Boolean
        get() {
            if (null != container) {
                return doSomething(container!!, "isBeforeDisplaying") as? Boolean ?: false
            }
            return false
        }

    open fun createVideoFloatAdContainer(context: Context): Boolean {
        container = createAdContainer("createVideoFloatAdContainer", context)
        return null != container
    }

    open fun createBannerAdContainer(context: Context): Boolean {
        container = createAdContainer("createBannerAdContainer", context)
        return null != container
    }

    open fun createFullScreenAdContainer(context: Context): Boolean {
        container = createAdContainer("createFullScreenAdContainer", context)
        return null != container
    }

    open fun createVideoAdContainer(context: Context): Boolean {
        container = createAdContainer("createVideoAdContainer", context)
        return null != container
    }

    open fun createSplashAdContainer(context: Context): Boolean {
        // The splash, pre and pause containers map to factory names with a Video prefix.
        container = createAdContainer("createVideoSplashAdContainer", context)
        return null != container
    }

    open fun createPreAdContainer(context: Context): Boolean {
        container = createAdContainer("createVideoPreAdContainer", context)
        return null != container
    }

    open fun createPauseAdContainer(context: Context): Boolean {
        container = createAdContainer("createVideoPauseAdContainer", context)
        return null != container
    }

    open fun createListItemAdContainer(context: Context): Boolean {
        // List items reuse the float container factory.
        return createVideoFloatAdContainer(context)
    }

    /**
     * Calls the static factory named by action with the Context. Returns null after logging when
     * the lookup or call throws, and returns null at once when no loader is set.
     */
    private fun createAdContainer(action: String, context: Context): Any? {
        if (null != mClassLoader) {
            try {
                return mClassLoader!!.loadClass(AD_CLASS).getMethod(action, Context::class.java).invoke(null, context)
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        }
        return null
    }

    open fun doSomething(obj: Any, action: String, vararg parameterTypes: Any): Any? {
        if (null != mClassLoader) {
            try {
                // The extra arguments travel as one Object array: the lookup uses the array's
                // class as the third parameter type, and the whole array is passed as one
                // argument. So open(true) reaches the plugin as action "open" with a one-element
                // array. Any exception is logged and yields null.
                return mClassLoader!!.loadClass(AD_CLASS).getDeclaredMethod("doSomething", Any::class.java, String::class.java, parameterTypes.javaClass).invoke(null, obj, action, parameterTypes)
            } catch (e: Exception) {
                LogUtil.e(e)

            }
        }
        return null
    }

    /**
     * The base class reports fixed SDK name, app code and version values, which subclasses may
     * override.
     */
    open fun getSdkName(): String {
        return "DalsaRia"
    }

    open fun getSdkAppCode(): Int {
        return 1
    }

    open fun getSdkVer(): String {
        return "3.2.7"
    }

    open fun getPluginAppCode(): Int {
        return 0
    }

    /**
     * The base version reports the plugin as not initialized, and the companion's loadAD and
     * installAD likewise return false in every case.
     */
    open fun initPlugin(): Boolean {
        return false
    }

    open fun notifyAdExposure() {

    }

    open fun onPause() {
        if (null != container) {
            doSomething(container!!, "onPause")
        }
    }

    open fun onResume() {
        if (null != container) {
            doSomething(container!!, "onResume")
        }
    }

    open fun onDestroy() {
        if (null != container) {
            doSomething(container!!, "onDestroy")
        }
    }

    /**
     * The base version never consumes key events.
     */
    open fun isFocusedBlocked(event: KeyEvent): Boolean {
        return false
    }

    companion object {
        const val AD_NAME = "AdPlugin"
        const val AD_PACKAGE_NAME = "com.welnolio.adplugin"
        const val AD_CLASS = "$AD_PACKAGE_NAME.dalsaria.AdContainer"

        fun loadAD(): Boolean {
            return false
        }

        fun installAD(pluginPath: String): Boolean {
            return false
        }
    }
}
