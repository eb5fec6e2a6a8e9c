/*
 * Wraps RePlugin so the host can install, preload and uninstall the ad plugin, and can call static
 * methods of the plugin's AdUtil class by reflection. Each call fetches the plugin's class loader
 * by package name, loads AD_CLASS through it and invokes a method with a null receiver, so the
 * plugin-side methods must be static. If the plugin is missing or fails to load, these calls do
 * nothing or return null, and any exception is only printed. The plugin must be installed before
 * loadAD, initAd or the container methods can reach it.
 */
package com.quamevan.player.ad

import android.content.Context
import android.view.ViewGroup

import com.quamevan.player.common.ad.controller.DummyCallBackInterface
import com.qihoo360.replugin.RePlugin
import com.qihoo360.replugin.model.PluginInfo

/**
 * 广告插件调用接口
 */
class AdUtil {
    companion object {
        const val AD_PACKAGE_NAME = "com.welnolio.adplugin"
        const val AD_CLASS = "$AD_PACKAGE_NAME.AdUtil"
        const val AD_NAME = "AdPlugin"

        // 安装广告插件
        fun installAD(pluginPath: String): Boolean {
            return RePlugin.install(pluginPath) != null
        }

        // 预加载插件
        fun preload(pluginName: String): Boolean {
            return RePlugin.preload(pluginName)
        }

        fun preload(pluginInfo: PluginInfo): Boolean {
            return RePlugin.preload(pluginInfo)
        }

        // 加载广告插件
        fun loadAD(): Boolean {
            // Succeeds once RePlugin can hand out the plugin's class loader; no class is loaded
            // here.
            return RePlugin.fetchClassLoader(AD_PACKAGE_NAME) != null
        }

        fun createVideoPreAdContainer(context: Context, view: ViewGroup): Any? {
            return createAdContainer(context, view, "createVideoPreAdContainer")
        }

        fun createVideoPauseAdContainer(context: Context, view: ViewGroup): Any? {
            return createAdContainer(context, view, "createVideoPauseAdContainer")
        }

        fun createVideoFloatAdContainer(context: Context, view: ViewGroup): Any? {
            return createAdContainer(context, view, "createVideoFloatAdContainer")
        }

        // 关闭广告容器
        fun closeAd(adContainer: Any) {
            val cl = RePlugin.fetchClassLoader(AD_PACKAGE_NAME)
            if (cl != null) {
                try {
                    val clz = cl.loadClass(AD_CLASS)
                    // getDeclaredMethod matches parameter types exactly, so the plugin method must
                    // take java.lang.Object, not a narrower type.
                    val m = clz.getDeclaredMethod("closeAd", Object::class.java)
                    m.invoke(null, adContainer)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // 初始化广告
        fun initAd(context: Context) {
            val cl = RePlugin.fetchClassLoader(AD_PACKAGE_NAME)
            if (cl != null) {
                try {
                    val clz = cl.loadClass(AD_CLASS)
                    val m = clz.getDeclaredMethod("loadAd", Context::class.java)
                    m.invoke(null, context)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // 通过反射调用插件中的同名方法创建广告容器
        private fun createAdContainer(context: Context, view: ViewGroup, funcName: String): Any? {
            var o: Any? = null
            val cl = RePlugin.fetchClassLoader(AD_PACKAGE_NAME)
            if (cl != null) {
                try {
                    val clz = cl.loadClass(AD_CLASS)
                    // The same exact-match lookup applies here: funcName must name a plugin method
                    // taking exactly Context and ViewGroup, otherwise the exception is caught and
                    // null is returned.
                    val m = clz.getDeclaredMethod(funcName, Context::class.java, ViewGroup::class.java)
                    o = m.invoke(null, context, view)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Null here means the class loader was missing, the lookup or the call failed, or the
            // plugin method itself returned null.
            return o
        }

        fun getCallback(): Class<*>? {
            var c: Class<*>? = null
            val cl = RePlugin.fetchClassLoader(AD_PACKAGE_NAME)
            if (cl != null) {
                try {
                    // The class comes from the host's own class loader; the plugin's loader only
                    // decides whether it is returned or null.
                    c = DummyCallBackInterface::class.java
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return c
        }

        fun uninstallAdPlugin() {
            // 卸载插件
            if (RePlugin.isPluginInstalled(AD_PACKAGE_NAME)) {
                RePlugin.uninstall(AD_PACKAGE_NAME)
            }
        }
    }
}
