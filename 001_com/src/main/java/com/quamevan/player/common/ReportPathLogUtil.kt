/*
 * Provides blocking HTTP helpers built on OkHttp, plus small helpers for query strings and stack
 * traces. Each request method first builds a Request from the URL, a header map and a parameter
 * map through the private builders. It then creates a new OkHttpClient for that call and executes
 * it on the calling thread. Every client except the upload client adds HttpUtilInterceptor, which
 * swaps OkHttp's default User-Agent for a desktop browser string. No client or other state is
 * shared between calls.
 */
package com.quamevan.player.common

import android.util.Log
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.Version

object ReportPathLogUtil {
    private const val TAG = "ReportPathLogUtil"

    fun getStackTraceString(tr: Throwable): String {
        val stackTrace = Log.getStackTraceString(tr)
        return stackTrace
    }

    /**
     * Entries are sorted by key and values are not URL-encoded, so {b=2, a=1} becomes "a=1&b=2".
     */
    fun queryFromParameters(params: Map<String, Any>): String {
        return params
                .toSortedMap()
                .map { "${it.key}=${it.value}" }
                .joinToString("&")
    }

    /**
     * Every piece must contain "=", or it[1] throws. "a=b=c" maps a to b, and a repeated key keeps
     * its last value.
     */
    fun parseQs(qs: String): Map<String, String> =
            qs.split("&")
                    .map { it.split("=") }
                    .associateBy({ it[0] }) { it[1] }

    /**
     * set replaces an earlier value for the same name, and a null map yields empty headers.
     */
    private fun getHeaders(headers: Map<String, Any>? = null) = Headers.Builder().apply {
        headers?.map { set(it.key, it.value.toString()) }
    }
            .build()

    /**
     * parse returns null for a malformed URL, so the !! turns that into a NullPointerException;
     * parameters are added as encoded query parameters.
     */
    private fun getHttpUrl(url: String, params: Map<String, Any>? = null) = HttpUrl
            .parse(url)!!
            .newBuilder().apply {
                params?.forEach { addQueryParameter(it.key, it.value.toString()) }
            }.build()

    private fun getFormBody(params: Map<String, Any>? = null) = FormBody.Builder().apply {
        params?.forEach { add(it.key, it.value.toString()) }
    }.build()

    /**
     * Any non-2xx status throws IOException; a 2xx result returns the whole body as a string.
     */
    fun get(url: String, params: Map<String, Any>? = null, headers: Map<String, Any>? = null): String {
        val request = Request.Builder()
                .url(getHttpUrl(url, params))
                .headers(getHeaders(headers))
                .build()
        val response = OkHttpClient.Builder()
                .addNetworkInterceptor(HttpUtilInterceptor())
                .build()
                .newCall(request)
                .execute()
        if (response.isSuccessful) {
            return response.body()!!.string()
        } else {
            throw IOException("Unexpected code $response")
        }
    }

    /**
     * Redirects are not followed, so a 3xx response comes back here. The result is (true, Location
     * header) for a redirect or (false, body) otherwise; use closes the response in both cases.
     */
    fun getLocation(url: String, params: Map<String, Any>? = null, headers: Map<String, Any>? = null): Pair<Boolean, String> {
        val request = Request.Builder()
                .url(getHttpUrl(url, params))
                .headers(getHeaders(headers))
                .build()
        OkHttpClient.Builder()
                .addNetworkInterceptor(HttpUtilInterceptor())
                .followRedirects(false)
                .followSslRedirects(false)
                .build()
                .newCall(request)
                .execute().use {
                    // A redirect status without a Location header throws at the !!.
                    return Pair(it.isRedirect, if(it.isRedirect) it.header("Location")!! else it.body()!!.string())
                }
    }

    /**
     * Unlike get, the parameters go into a form-encoded body, not the URL.
     */
    fun post(url: String, params: Map<String, Any>? = null, headers: Map<String, Any>? = null): String {
        val request = Request.Builder()
                .url(url)
                .headers(getHeaders(headers))
                .post(getFormBody(params))
                .build()
        val response = OkHttpClient.Builder()
                .addNetworkInterceptor(HttpUtilInterceptor())
                .build()
                .newCall(request)
                .execute()
        if (response.isSuccessful) {
            return response.body()!!.string()
        } else {
            throw IOException("Unexpected code $response")
        }
    }

    /**
     * The string is sent as the raw body with no media type, so no Content-Type is added for it.
     */
    fun postString(url: String, params: String, headers: Map<String, Any>? = null): String {
        val request = Request.Builder()
                .url(url)
                .headers(getHeaders(headers))
                .post(RequestBody.create(null, params))
                .build()
        val response = OkHttpClient.Builder()
                .addNetworkInterceptor(HttpUtilInterceptor())
                .build()
                .newCall(request)
                .execute()
        if (response.isSuccessful) {
            return response.body()!!.string()
        } else {
            throw IOException("Unexpected code $response")
        }
    }

    /**
     * The file goes in a single multipart part named "file". This client has 30-second connect and
     * write timeouts and no HttpUtilInterceptor, so OkHttp's own User-Agent is kept.
     */
    fun uploadFile(url: String, filePath: String, headers: Map<String, Any>? = null): String {
        val file = File(filePath)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.name, RequestBody.create(null, file))
                .build()
        val request = Request.Builder()
                .url(url)
                .headers(getHeaders(headers))
                .post(body)
                .build()
        OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
                .newCall(request)
                .execute().use { response ->
                    if (response.isSuccessful) {
                        return response.body()!!.string()
                    } else {
                        throw IOException("Unexpected code $response")
                    }
                }
    }

    /**
     * As a network interceptor it runs after OkHttp fills in its default User-Agent. That is why a
     * header equal to Version.userAgent() is treated the same as a missing one, while a User-Agent
     * the caller set is left unchanged.
     */
    class HttpUtilInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            return chain.proceed(
                    request.header("User-Agent").let {
                        if (it == null || it == Version.userAgent()) {
                            request.newBuilder()
                                    .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.75 Safari/537.36")
                                    .build()
                        } else {
                            request
                        }
                    }
            )
        }
    }
}
