/*
 * Keeps one plugin jar in the app's private "dex" directory, loads a class from it, and forwards
 * string-named calls to that class through doSomeThing. loadPluginInJar is the central step: it
 * compares an online version with the bundled versionCode and any cached download, then downloads
 * the jar, keeps it, or copies the bundled raw jar before loading it. The companion's plugin and
 * ifNeedCheckUpgrade fields are shared by every method: once a plugin is loaded and the flag is
 * false, later loads return at once. The plugin returns untyped values, so each wrapper checks
 * their types and falls back to null or an error code.
 */
package com.quamevan.player.common.plugins

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.content.ContextCompat

import com.quamevan.player.common.DownloadUtils
import com.quamevan.player.common.FileFunction
import com.quamevan.player.common.FileUtils
import com.quamevan.player.common.LogUtil
import com.quamevan.player.common.R
import com.quamevan.player.common.SharedPreferencesUtil
import com.quamevan.player.common.TextUtil
import com.quamevan.player.common.UtilBase
import com.quamevan.player.common.api.retrofit.RetrofitClient
import com.quamevan.player.common.api.retrofit.model.UpdateInfo

import java.io.File
import java.io.IOException

class PluginMidWareManager {
    companion object {
        val SOURCE_MANGGUO = "芒果"
        val SOURCE_BT_DYG = "电影港"
        val SOURCE_TUDOU = "土豆"
        val SOURCE_BEST_TV = "百事通"
        val SOURCE_YOUKU = "优酷"
        val SOURCE_KANKANWU = "看看屋"
        val SOURCE_PIAN_SO = "片搜网"
        val SOURCE_AIQIYI = "爱奇艺"
        val SOURCE_SOHU = "搜狐"
        val SOURCE_TECENT = "腾讯"
        val SOURCE_BILIBILI = "哔哩哔哩"


        /**
         * Preference file name and the keys under which the md5 and app code of the last good
         * download are stored.
         */
        private val KEY_DL_PLUGIN = "DL_PLUGIN"
        private val KEY_DL_PLUGIN_MD5 = "MD5"
        private val KEY_DL_PLUGIN_APP_CODE = "APP_CODE"

        /**
         * This is evaluated once, when the companion is first used, so the app context must
         * already be available; the trailing separator lets pluginPkg be a plain concatenation.
         */
        val pluginDir = UtilBase.getAppContext().getDir("dex", Context.MODE_PRIVATE).absoluteFile.toString() + File.separator
        val pluginPkg = pluginDir + "plugins_dex.jar"

        /**
         * This is the instance shared by all wrappers. It stays null until loadPluginInJar loads a
         * class, and it is null again whenever loadPlugin fails.
         */
        var plugin: BasePluginDefault? = null


        const val CODE_NO_ERROR = 0
        const val CODE_NOT_EXIST = 3001
        const val CODE_NOT_SUPPORT = 3002
        const val CODE_IS_VIP = 3003

        /**
         * While true, the next loadPluginInJar repeats the online check even if a plugin is
         * already loaded. It starts true, so the first load always checks.
         */
        var ifNeedCheckUpgrade = true


        /**
         * Loads the plugin lazily, and gives 0 when no plugin could be loaded.
         */
        val pluginVersionCode: Int
            get() {
                if (plugin == null) {
                    loadPluginInJar(pluginPkg, false)
                }
                if (plugin == null) {
                    return 0
                }
                return plugin!!.versionCode
            }

        /**
         * Baseline that the cached and online versions are measured against; a cached download
         * counts only when its app code is higher.
         */
        val versionCode: Int
            get() = 139


        /**
         * Parses once with whatever the first load produced. If that gives null and the load
         * reported no error, it loads with forceUseLocal and parses again. Because the first load
         * clears ifNeedCheckUpgrade, the second load only does work when plugin is still null;
         * otherwise parser simply runs again.
         */
        fun pluginParse(url: String, source: String, isRetry: Boolean): NewVideoInfo? {
            val loadCode = loadPluginInJar(pluginPkg, false)
            var info = parser(plugin, url, source)
            if (plugin == null) {
                LogUtil.e("第一次获取Plugin失败")
            }
            if (info == null && loadCode == DownloadUtils.CODE_NO_ERROR) {
                LogUtil.e("第一次解析失败")
                loadPluginInJar(pluginPkg, true)
                info = parser(plugin, url, source)
                if (plugin == null) {
                    LogUtil.e("第二次获取Plugin失败")
                }
                // A second failure sets the flag, so the next call checks the online version
                // again; a success leaves it false.
                ifNeedCheckUpgrade = info == null
            }
            return info
        }

        /**
         * Uses a two-step protocol: "parserNew" must return another BasePluginDefault, which is
         * then asked for "getNewVideoInfo" and "isVip". Only a NewVideoInfo result is returned.
         * When isVip is true, its code becomes CODE_IS_VIP (3003), which getErrStr answers with a
         * fixed message.
         */
        private fun parser(plugin: BasePluginDefault?, url: String, source: String): NewVideoInfo? {
            val parserRes = plugin?.doSomeThing("parserNew", url, source)
            if (parserRes is BasePluginDefault) {
                val newVideoInfoRes = parserRes.doSomeThing("getNewVideoInfo")
                val isVipRes = parserRes.doSomeThing("isVip")
                if (newVideoInfoRes != null && newVideoInfoRes is NewVideoInfo) {
                    val v = newVideoInfoRes
                    if (isVipRes != null && isVipRes is Boolean && isVipRes) {
                        v.code = CODE_IS_VIP
                    }
                    return v
                }
            }
            return null

        }


        fun loadPluginInJar(pluginPkg: String, forceUseLocal: Boolean): Int {
            // This early exit is what makes the many wrapper calls cheap once a plugin is loaded
            // and no upgrade check is pending.
            if (plugin != null && !ifNeedCheckUpgrade) {
                return CODE_NO_ERROR
            }
            var code = CODE_NO_ERROR
            /**
             * 先检查在线的dex版本是否比本地高
             */
            var updateInfo: UpdateInfo? = null
            val sUtil = SharedPreferencesUtil.instance(KEY_DL_PLUGIN)
            // This is 0 unless a valid, newer download is recorded; see getCachedVersion.
            val cachedVersionCode = getCachedVersion(sUtil)
            // Asks the server using the higher of the cached and bundled versions; for example,
            // cached 145 against 139 sends 145. Any exception is only logged and leaves updateInfo
            // null, which sends control to the local branch below.
            try {
                /**
                 * 如果在本地安装的版本更新，则取本地安装的版本号与缓存中对比
                 */
                updateInfo = RetrofitClient.checkVersion("super_video_player", "android", if (cachedVersionCode > versionCode) cachedVersionCode else versionCode)
            } catch (e: Exception) {
                LogUtil.e(e)
            }


            // Download handling runs only when the caller did not force local use and the server
            // returned a url.
            if (!forceUseLocal && updateInfo != null && updateInfo.url != null) {
                // Downloads again when no md5 came back, when the jar is missing, or when
                // FileFunction.fileIsExpire reports it stale against that md5.
                if (TextUtil.isEmpty(updateInfo.md5)
                        || !File(pluginPkg).exists()
                        || FileFunction.fileIsExpire(pluginPkg, updateInfo.md5)) {
                    File(pluginPkg).delete()
                    try {
                        code = DownloadUtils.downloadFileSync(updateInfo.url!!, null, pluginPkg, updateInfo.md5)
                        // The md5 and app code are stored only for a successful download that
                        // carries an md5, so getCachedVersion can later check the file against
                        // them.
                        if (code == CODE_NO_ERROR) {
                            if (!TextUtil.isEmpty(updateInfo.md5)) {
                                sUtil.saveData(UtilBase.getAppContext(), KEY_DL_PLUGIN_MD5, updateInfo.md5)
                                sUtil.saveData(UtilBase.getAppContext(), KEY_DL_PLUGIN_APP_CODE, updateInfo.appcode)
                            }
                        } else {
                            // A failed download falls back to the bundled jar and still reports
                            // CODE_NO_ERROR, so callers cannot tell the two outcomes apart.
                            copyLocalPlugin(pluginPkg)
                            code = CODE_NO_ERROR
                        }
                    } catch (e: IOException) {
                        copyLocalPlugin(pluginPkg)
                        code = CODE_NO_ERROR
                    }

                } else {
                    // The existing jar already matches the server's md5, so it is kept.
                    code = DownloadUtils.CODE_NO_ERROR
                }
            } else {
                // A valid, newer cached download is kept; otherwise the bundled jar overwrites the
                // file.
                if (cachedVersionCode <= versionCode) {
                    copyLocalPlugin(pluginPkg)
                }
            }
            // The plugin is loaded from whichever file the branches left behind. The flag is
            // cleared even when loadPlugin returns null, but a null plugin still bypasses the
            // early exit on the next call.
            this.plugin = loadPlugin(pluginPkg)
            ifNeedCheckUpgrade = false
            return code
        }

        /**
         * 获取缓存中有效的版本号
         *
         * @return 缓存中版本号
         */
        private fun getCachedVersion(sUtil: SharedPreferencesUtil): Int {
            val md5 = sUtil.getData<String>(UtilBase.getAppContext(), KEY_DL_PLUGIN_MD5, "")
            val appCode = sUtil.getData<Int>(UtilBase.getAppContext(), KEY_DL_PLUGIN_APP_CODE, 0)
            // Example: a stored app code of 150, with the file present and matching its md5, gives
            // 150; an app code of 139 or lower, a missing file, or a stale file gives 0.
            if (appCode <= versionCode || !File(pluginPkg).exists() || FileFunction.fileIsExpire(pluginPkg, md5.toString())) {
                return 0
            }
            return appCode
        }

        /**
         * This only sets the flag; the check itself happens on the next call that reaches
         * loadPluginInJar.
         */
        fun forceUpdate(){
            ifNeedCheckUpgrade = true
        }

        private fun copyLocalPlugin(pluginPath: String) {
            // Copies the jar bundled as the raw resource plugins_dex to pluginPath.
            FileUtils.copyRawTo(UtilBase.getAppContext(), R.raw.plugins_dex, pluginPath, true)
        }


        /**
         * Makes the jar visible to this class's loader: through MultiDexLoader on API 24 and
         * above, and through DexLoaderUtil injection below that. It then instantiates
         * PluginMidWareApi2 by name. Only ClassCastException and ClassNotFoundException are caught
         * and turned into null; any other exception from newInstance propagates to the caller.
         */
        fun loadPlugin(pluginPath: String): BasePluginDefault? {
            var plugin: BasePluginDefault? = null
            try {
                val otherDex = java.util.ArrayList<File>()
                otherDex.add(File(pluginPkg))
                if (Build.VERSION.SDK_INT >= 24) {
                    MultiDexLoader.installSecondaryDexes(javaClass.classLoader, File(pluginDir), otherDex)
                } else {
                    val dir = UtilBase.getAppContext().getDir("dex", Context.MODE_PRIVATE)
                    DexLoaderUtil.injectAboveEqualApiLevel14(pluginPath, dir.absolutePath, null, "com.quamevan.player.common.plugins.PluginMidWareApi2")
                }
                val clazz = DexLoaderUtil.loadClass(javaClass.classLoader, "com.quamevan.player.common.plugins.PluginMidWareApi2")
                plugin = clazz.newInstance() as BasePluginDefault
            } catch (e: ClassCastException) {
                e.printStackTrace()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
            return plugin
        }

        /**
         * 获取iv图片地址
         */
        fun getOriginDrawable(origin: String): Drawable? {
            // Inside apply the receiver is plugin, so the getOriginDrawable call resolves to the
            // plugin's member, not to this method. Its result is downloaded once into cacheDir
            // under the origin name and reused after that. With no plugin, no result, or no file,
            // the default tv icon is returned. No load is attempted here.
            plugin?.apply {
                val local = getOriginDrawable(origin)
                local?.let {
                    val filePath = UtilBase.getAppContext().cacheDir.absolutePath + File.separator + origin
                    if (File(filePath).exists()) {
                        return BitmapDrawable(UtilBase.getAppContext().resources, filePath)
                    }
                    DownloadUtils.downloadFileSync(local, null, filePath, null)
                    if (File(filePath).exists()) {
                        return BitmapDrawable(UtilBase.getAppContext().resources, filePath);
                    }
                }

            }
            return ContextCompat.getDrawable(UtilBase.getAppContext(), R.drawable.ic_video_tv)
        }

        /**
         * 获取源的标签
         */

        fun getPlayerType(vararg arg: String): String? {
            // Forwards the arguments verbatim, so the first one acts as the command name; no load
            // is attempted, and a missing plugin gives null.
            plugin?.apply {
                var obj: Any? = doSomeThing(*arg)
                return obj?.toString()
            }
            return null

        }

        /**
         * 获取错误描述
         */
        fun getErrStr(code: Int): String? {
            // A reload is attempted only when a plugin already exists, so that a pending upgrade
            // is picked up; with no plugin this returns null without loading.
            if (plugin != null) {
                loadPluginInJar(pluginPkg, false)
            }
            if (plugin is BasePluginDefault) {
                if (code == CODE_IS_VIP) {
                    return "视频链接由免费转变为Vip"
                }
                return plugin?.doSomeThing("getErrStr", code)?.toString()
            } else {
                return null
            }
        }

        /**
         * Joins all entries into a single "headers" value. For example, {A=1, B=2} becomes "A:
         * 1\r\nB: 2\r\n", in the map's iteration order. It returns null unless exactly two
         * arguments are given and a map comes back.
         */
        fun getPlayHeader(vararg arg: String): Map<String, String>? {
            if (arg.size != 2) {
                return null
            }
            val headerMap = getPlayHeaderMap(arg[0], arg[1])
            return headerMap?.let {
                var header = ""
                val retMap = hashMapOf<String, String>()
                for (entry in it.entries) {
                    header += entry.key.toString() + ": " + entry.value + "\r\n"
                }
                retMap["headers"] = header
                retMap
            }
        }

        /**
         * Keeps the headers as separate stringified entries, and returns an empty map rather than
         * null when the plugin gives nothing.
         */
        fun getIjkPlayHeader(vararg arg: String): Map<String, String>? {
            if (arg.size != 2) {
                return null
            }

            val headerMap = hashMapOf<String, String>()
            getPlayHeaderMap(arg[0], arg[1])?.let {
                for (entry in it.entries) {
                    val key = "${entry.key}"
                    val value = "${entry.value}"
                    headerMap.put(key, value)
                }
            }
            return headerMap
        }

        /**
         * 过滤当前视频类型返回可播放的清晰度和播放链接
         */
        fun filterQuality(info: NewVideoInfo): Pair<String, String>? {
            // Returns a (quality, url) pair only when the plugin answers with a Pair whose parts
            // are both Strings.
            if (plugin != null) {
                loadPluginInJar(pluginPkg, false)
            }
            if (plugin is BasePluginDefault) {
                val pair = plugin?.doSomeThing("filterQuality", info)
                if (pair is Pair<*, *> && pair.first is String && pair.second is String) {
                    val quality = pair.first.toString()
                    val url = pair.second.toString()
                    return Pair(quality, url)
                }
                return null
            } else {
                return null
            }
        }

        /**
         * Hands the activity to the plugin's "AppInit" command when a plugin is loaded.
         */
        fun appInit(activity: Activity) {
            if (plugin != null) {
                loadPluginInJar(pluginPkg, false)
            }
            if (plugin is BasePluginDefault) {
                plugin?.doSomeThing("AppInit", activity)
            }
        }

        /**
         * The first argument is used as the plugin command and the second as its argument; any
         * result that is not a Map becomes null.
         */
        fun getPlayHeaderMap(vararg arg: String): Map<*, *>? {
            if (plugin != null) {
                loadPluginInJar(pluginPkg, false)
            }
            if (plugin is BasePluginDefault && arg.size == 2) {
                val obj = plugin?.doSomeThing(arg[0], arg[1])
                return obj?.let {
                    if (it is Map<*, *>) {
                        it
                    } else {
                        null
                    }
                }
            } else {
                return null
            }
        }


        /**
         * Maps the plugin's answer to a code: true gives 0, false gives 3002, and any other value,
         * or no plugin, gives 3001. No load is attempted.
         */
        fun isSupport(source: String): Int {
            if (plugin != null && plugin is BasePluginDefault) {
                val obj = plugin?.doSomeThing("source_support", source, UtilBase.getVersionCode(), UtilBase.getAppContext().packageName)
                return if (obj != null && obj is Boolean && obj) {
                    CODE_NO_ERROR
                } else if (obj != null && obj is Boolean && !obj) {
                    CODE_NOT_SUPPORT
                } else {
                    CODE_NOT_EXIST
                }
            }
            return CODE_NOT_EXIST
        }

        /**
         * 将播放请求头拼接为单个字符串
         */
        private fun getHeaders(source: String): Map<String, String>? {
            // getPlayHeader already returns a single "headers" entry, so this wraps it once more.
            // For example, {headers="A: 1\r\n"} becomes "headers: A: 1\r\n\r\n".
            return getPlayHeader("headers", source)?.let {
                var header = ""
                val headerMap = hashMapOf<String, String>()
                for (entry in it.keys) {
                    header += entry + ": " + it[entry] + "\r\n"
                }
                headerMap["headers"] = header
                headerMap
            }
        }

        /**
         * 清除缓存的切片文件
         */
        private fun deleteCachedConcat(concat: String) {
            // Deletes the whole directory that holds the .concat file. For example,
            // "/x/y/a.concat" removes "/x/y".
            if (concat.endsWith(".concat")) {
                val baseFile = concat.substring(0, concat.lastIndexOf(File.separator))
                FileUtils.deleteFolder(baseFile)
            }
        }

        /**
         * 提取切片文件到指定文件夹，指定文件名，调用前，请确保切片文件为最新
         */
        fun pullAwayConcat(url: String, dest: String): String? {
            // After a successful copy, the source folder is deleted and dest is returned. A path
            // that is not .concat, a missing file, or a failed copy returns url unchanged.
            val concatFile = File(url)
            if (url.endsWith(".concat") && concatFile.exists()) {
                val destFile = File(dest)
                // An existing dest is deleted only when its parent directory already existed.
                if (!destFile.parentFile.exists()) {
                    destFile.parentFile.mkdirs()
                } else if (destFile.exists()) {
                    destFile.delete()
                }
                if (FileFunction.copyFile(concatFile.absolutePath, destFile.absolutePath)) {
                    deleteCachedConcat(url)
                    return dest
                }
            }
            return url
        }

        /**
         * Returns the plugin's "getOriginOrder" result cast to an array, and null when no plugin
         * is loaded or the plugin returns null.
         */
        fun getOriginOrder(): Array<Any?>? {
            if (plugin != null) {
                loadPluginInJar(pluginPkg, false)
            }
            if (plugin != null && plugin is BasePluginDefault) {
                val obj = plugin?.doSomeThing("getOriginOrder", null).apply {
                    var orders = ArrayList<String>()
                    if (this != null) {
                        (this as Array<*>).indices.forEach {
                            orders.add(this[it].toString())
                        }
                    }
                }
                return obj?.let { obj as Array<Any?> }
            } else {
                return null
            }
        }


        /**
         * 获取指定的切片的头部附加子链接
         *
         * @param src 切片json map
         * @return 切片的头部附加子链接列表
         */
        fun pickUpHeadExtra(src: HashMap<*, *>): LinkedHashMap<*, *>? {
            // Returns the "heads" entry only when it is a LinkedHashMap; otherwise it returns
            // null.
            return if (!src.containsKey("heads")) {
                null
            } else src["heads"] as? LinkedHashMap<*, *>

        }

        /**
         * 获取指定切片尾部附加子链接
         *
         * @param src 切片json map
         * @return 切片的尾部附加链接列表
         */
        fun pickUpTailExtra(src: HashMap<*, *>): LinkedHashMap<*, *>? {
            // Returns the "tails" entry only when it is a LinkedHashMap; otherwise it returns
            // null.
            return if (!src.containsKey("tails")) {
                null
            } else src["tails"] as? LinkedHashMap<*, *>

        }


    }


}
