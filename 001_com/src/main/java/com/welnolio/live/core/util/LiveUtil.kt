/*
 * Fetches the live-TV listing with OkHttp and turns the XML reply into a VipLiveData model by way
 * of JSON. A blocking variant returns null on any failure. An asynchronous variant hands the raw
 * Response to a callback, which is expected to pass it to getLiveData for the same conversion.
 * encodeUrl is a separate helper that re-encodes an existing URL.
 */
package com.welnolio.live.core.util

import android.net.Uri
import com.quamevan.player.common.LogUtil
import com.google.gson.reflect.TypeToken
import com.norbelio.jsonuti.JsonUtil
import com.welnolio.live.core.VipLiveData
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class LiveUtil{

    companion object {

        /**
         * The two loadLiveCategories overloads request this same fixed GET address.
         */
        private const val url = "http://filmlist.example/b2b/livetv/service.php?uid=UID_PLACEHOLDER&oemid=OEMID_PLACEHOLDER&hid=HID_PLACEHOLDER&app_version=51tv_gen_3.0&ctype=4&pre=7&next=0&datatype=0"

        /**
         * Blocks until the reply arrives; a non-2xx status, a missing body or any thrown exception
         * all come back as null, so callers cannot tell the causes apart.
         */
        fun loadLiveCategories(): VipLiveData? {

            // A fresh client is built on every call, so no connection pool is shared between
            // calls.
            val client = OkHttpClient.Builder().build();
            var call = client.newCall(Request.Builder()
                    .url(url)
                    .get()
                    .build())
            try {
                // execute() is synchronous; on Android's main thread the resulting exception is
                // caught below and yields null.
                var rep = call.execute()
                rep = if (rep.isSuccessful) {
                    rep
                } else {
                    null
                }

                if (rep != null) {
                    rep.body()?.let {
                        // The anonymous TypeToken subclass keeps the generic type so the JSON
                        // layer knows to build a VipLiveData.
                        val type = object : com.google.gson.reflect.TypeToken<VipLiveData>() {

                        }.type
                        // mark every Source element so the XML converter always yields an array
                        val xml = it.string().replace("<Source", "<Source castToJsonArray=\"true\"")
                        // Conversion order matters: the XML is patched first, then turned into
                        // JSON, and only then mapped onto the model.
                        val json = JsonUtil.xml2Json(xml)
                        return JsonUtil.json2Model(json, type)
                    }
                }
                return null
            } catch (e: Exception) {
                return null
            }

        }
        /**
         * Returns at once; success and failure are both delivered to the callback on an OkHttp
         * thread.
         */
        fun loadLiveCategories(callback:Callback) {

                OkHttpClient.Builder().build().newCall(Request.Builder().url(url).get().build()).enqueue(callback)
        }

        /**
         * Reading the body can throw IOException, which reaches the caller here, unlike the
         * blocking overload.
         */
        @Throws(IOException::class)
        fun getLiveData(rep:Response): VipLiveData? {
            val rep = if (rep.isSuccessful) {
                rep
            } else {
                null
            }

            // A successful reply with no body falls through to the null return.
            if (rep != null) {
                rep?.body()?.let {
                    val type = object : TypeToken<VipLiveData>() {

                    }.type
                    val xml = it.string().replace("<Source", "<Source castToJsonArray=\"true\"")
                    val json = JsonUtil.xml2Json(xml)
                    return JsonUtil.json2Model(json, type)
                }
                        return null
            }
            return null
        }
        /**
         * Rebuilds the URL with each path segment and query value percent-encoded, for example "/a
         * b" becoming "/a%20b". Strings without a scheme come back unchanged.
         */
        fun encodeUrl(source: String): String {
            try {
                val uri = Uri.parse(source)
                val builder = StringBuilder()
                if (uri.scheme != null) {
                    builder.append(uri.scheme)
                    builder.append("://")
                    // Only scheme, host, port, path and query are rebuilt; user info and fragment
                    // are not copied.
                    builder.append(uri.host)
                    val port = uri.port
                    // Uri reports -1 when no port is given, so ":port" is only written for an
                    // explicit port.
                    builder.append(if (port < 0) "" else ":" + uri.port)
                    for (s in uri.pathSegments) {
                        builder.append("/")
                        // A path takes "+" literally, so a space is written as %20.
                        builder.append(URLEncoder.encode(s, "UTF-8").replace("+", "%20"))
                    }
                    val queryParameterNames = uri.queryParameterNames
                    val isEmpty = queryParameterNames.isEmpty()
                    if (!isEmpty) {
                        builder.append("?")
                    }
                    // The names form a set, and getQueryParameter gives the first value, so
                    // "?a=1&a=2" is rebuilt as "?a=1".
                    for (name in queryParameterNames) {
                        builder.append(name)
                        builder.append("=")
                        // The value comes back decoded and is encoded again, turning a space into
                        // "+", as the query form allows.
                        builder.append(URLEncoder.encode(uri.getQueryParameter(name)!!, "UTF-8"))
                        builder.append("&")
                    }
                    // Removes the "&" left after the last pair.
                    if (!isEmpty) builder.deleteCharAt(builder.length - 1)
                    return builder.toString()
                } else {
                    return source
                }
            } catch (e: UnsupportedEncodingException) {
                LogUtil.e(e.message)
            }

            // Reached only when UTF-8 encoding throws, so the original string is returned
            // untouched.
            return source

        }
    }
}
