/*
 * Builds three shared Retrofit instances on different base URLs and adds helpers that sign and
 * send statistics reports. Each report helper merges caller logs and device info into a sorted
 * map, serializes it with Gson, hashes the JSON plus a millisecond timestamp and a fixed salt with
 * MD5, and posts the result through report() on UtilBase.getTJService(). reportTj and
 * reportReqVideourl enqueue the call and answer through the callback, while getRankingData and
 * checkVersion block the calling thread.
 */
package com.quamevan.player.common.api.retrofit

import com.quamevan.player.common.FileFunction
import com.quamevan.player.common.LogUtil
import com.quamevan.player.common.UtilBase
import com.quamevan.player.common.api.retrofit.model.UpdateInfo
import com.google.gson.Gson
import java.io.IOException
import java.util.TreeMap
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

open class RetrofitClient {

    companion object {

        /**
         * Retrofit asks converter factories in the order they are added, so here Gson is asked
         * before the string converter, while the two instances below put the string converter
         * first.
         */
        val sRetrofit: Retrofit = Retrofit.Builder().baseUrl(RetrofitApi.baseServiceUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(ToStringConverterFactory())
            .build()
        val tjRetrofit: Retrofit = Retrofit.Builder().baseUrl(RetrofitApi.baseTjVideoUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(StringConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val apiRetrofit: Retrofit = Retrofit.Builder().baseUrl(RetrofitApi.baseApiUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(StringConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        fun getTJRetInstance():Retrofit{
            return tjRetrofit
        }

        fun getSRetInstance():Retrofit{
            return sRetrofit
        }

        fun getApiRetInstance():Retrofit{
            return apiRetrofit
        }

        /**
         * Because logs go in before deviceInfo, device fields win on duplicate keys, and the
         * client_*, os and userid entries written afterwards override both; vMemo is written
         * first, so a caller-supplied vMemo replaces the empty default.
         */
        fun reportTj(path: String, logs: Map<String, Any>, callback: Callback<String>) {
            val time = System.currentTimeMillis()
            val deviceInfo = UtilBase.getDeviceInfo(UtilBase.getAppContext())
            // TreeMap keeps the keys sorted, so Gson always writes them in the same order and
            // equal content gives the identical JSON text that the signature is computed over.
            val content = TreeMap<String, Any?>()
            content["vMemo"] = ""
            content.putAll(logs)
            content.putAll(deviceInfo)
            content["client_pkgname"] = UtilBase.getAppContext().packageName
            content["client_appcode"] = UtilBase.getVersionCode() ?: -999
            content["client_ver"] = UtilBase.getVersionName()
            content["os"] = 0
            content["userid"] = ""
            val json = Gson().toJson(content)
            // The signature covers the exact JSON text, then the same time value that is sent as
            // dateTime, then the salt.
            val sign = FileFunction.MD5String(json + time + "SIGN_SALT_PLACEHOLDER")
            LogUtil.d(json)
            LogUtil.d(time)
            LogUtil.d(sign)
            UtilBase.getTJService().report(path, RetrofitApi.tjIVersion, time, sign, json)
                .enqueue(callback)
        }

        /**
         * Synchronous variant: execute() blocks, and network errors surface as IOException. Here
         * logs are merged after deviceInfo, so caller values win on duplicate keys. The result is
         * the body on a 2xx status and null otherwise.
         */
        @Throws(IOException::class)
        fun getRankingData(path: String, logs: Map<String, Any>): String? {
            val time = System.currentTimeMillis()
            val deviceInfo = UtilBase.getDeviceInfo(UtilBase.getAppContext())
            val content = TreeMap<String, Any?>()
            content["vMemo"] = ""
            content.putAll(deviceInfo)
            content.putAll(logs)
            content["client_pkgname"] = UtilBase.getAppContext().packageName
            content["client_appcode"] = UtilBase.getVersionCode() ?: -999
            content["client_ver"] = UtilBase.getVersionName()
            content["os"] = 0
            content["userid"] = ""
            val json = Gson().toJson(content)
            val sign = FileFunction.MD5String(json + time + "SIGN_SALT_PLACEHOLDER")
            val response = UtilBase.getTJService().report(path, RetrofitApi.tjIVersion, time, sign, json).execute()
            return if (response.isSuccessful) response.body() else null

        }


        /**
         * Posts to the fixed path "requrl" without the client_*, os and userid fields; vMemo is
         * written last, so it is always empty even when logs contain it.
         */
        fun reportReqVideourl(logs: Map<String, Any>, callback: Callback<String>) {
            val time = System.currentTimeMillis()
            val deviceInfo = UtilBase.getDeviceInfo(UtilBase.getAppContext())
            val content = TreeMap<String, Any?>()
            content.putAll(logs)
            content.putAll(deviceInfo)
            content["vMemo"] = ""


            val json = Gson().toJson(content)
            val sign = FileFunction.MD5String(json + time + "SIGN_SALT_PLACEHOLDER")
            UtilBase.getTJService()
                    .report("requrl", RetrofitApi.tjIVersion, time, sign, json)
                    .enqueue(callback)
        }


        /**
         * Returns info only when its appcode is strictly greater than currentVersion: 12 against
         * 11 returns it, and 12 against 12 returns null. A failed status, a null body or any
         * exception, which is only logged, also gives null.
         */
        fun checkVersion(client: String, platform: String, currentVersion: Int): UpdateInfo? {
            try {
                val response = UtilBase.getSService().checkVideoPluginVer(client, platform).execute()
                if (response.isSuccessful) {
                    val info: UpdateInfo? = response.body()
                    if (info != null && info.appcode > currentVersion) {
                        return info
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(e.message)
            }

            return null
        }
    }


}
