/*
 * Blocking OkHttp helpers for GET, form POST, raw-string POST and redirect probing, plus an
 * asynchronous multipart upload. Every call builds a fresh OkHttpClient and copies params and
 * headers into the request through toString(). get, post and postString add HttpUtilInterceptor so
 * the User-Agent looks like a browser. The blocking methods throw IOException on a non-2xx status
 * and NullPointerException when HttpUrl.parse rejects the URL or the body is missing.
 */
package com.quamevan.player.common.utils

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
import okhttp3.internal.Version

object HttpUtil {

    private val TAG = "HttpUtil"

    /**
     * Returns a human-readable version of the Throwable (capturing the stacktrace information if available)
     * @param tr The Throwable to expand into a human-readable String
     * @return The string value of the Throwable
     */
    fun getStackTraceString(tr: Throwable): String {
        return Log.getStackTraceString(tr)
    }

    /**
     * Sorts by key and joins "key=value" pairs with "&", using each value's toString() unescaped;
     * for example {b=2, a=1} gives "a=1&b=2", and an empty map gives an empty string.
     */
    fun queryFromParameters(params: Map<String, Any>): String {
        val results = mutableListOf<String>()
        val sortedMap = params.toSortedMap()
        sortedMap.forEach { (key, value) -> results.add("$key=$value") }
        return results.joinToString("&")
    }

    /***
     * 发送 Get 请求
     */
    @Throws(IOException::class)
    fun get(
        url: String,
        params: Map<String, Any>? = null,
        headers: Map<String, Any>? = null
    ): String {
        val httpUrl = HttpUrl.parse(url) ?: throw NullPointerException()
        val httpUrlBuilder = httpUrl.newBuilder()
        // addQueryParameter percent-encodes each pair and appends it after any query already
        // present in url.
        params?.forEach { entry ->
            httpUrlBuilder.addQueryParameter(entry.key, entry.value.toString())
        }
        val headersBuilder = Headers.Builder()
        // set() replaces an earlier value with the same header name, so names that differ only in
        // case collapse to the last one.
        headers?.forEach { entry -> headersBuilder.set(entry.key, entry.value.toString()) }
        val request =
            Request.Builder().url(httpUrlBuilder.build()).headers(headersBuilder.build()).build()
        // A network interceptor runs after OkHttp has inserted its default User-Agent, which is
        // why HttpUtilInterceptor compares against that default.
        val okHttpClient = OkHttpClient.Builder().addNetworkInterceptor(
                HttpUtilInterceptor()
        ).build()
        val response = okHttpClient.newCall(request).execute()
        if (!response.isSuccessful) throw IOException("Unexpected code $response")
        return response.body()?.string() ?: throw NullPointerException()
    }

    /**
     * Same flow as get, but params become a form-urlencoded body; an unparsable url throws
     * IllegalArgumentException from Request.Builder.url instead.
     */
    fun post(
        url: String,
        params: Map<String, Any>? = null,
        headers: Map<String, Any>? = null
    ): String {
        val formBodyBuilder = FormBody.Builder()
        params?.forEach { entry ->
            formBodyBuilder.add(entry.key, entry.value.toString())
        }
        val headersBuilder = Headers.Builder()
        headers?.forEach { entry -> headersBuilder.set(entry.key, entry.value.toString()) }
        val request = Request.Builder().url(url).headers(headersBuilder.build())
                .post(formBodyBuilder.build()).build()
        val okHttpClient = OkHttpClient.Builder().addNetworkInterceptor(
                HttpUtilInterceptor()
        ).build()
        val response = okHttpClient.newCall(request).execute()
        if (!response.isSuccessful) throw IOException("Unexpected code $response")
        return response.body()?.string() ?: throw NullPointerException()
    }

    fun postString(url: String, params: String, headers: Map<String, Any>? = null): String {
        val headersBuilder = Headers.Builder()
        headers?.forEach { entry -> headersBuilder.set(entry.key, entry.value.toString()) }
        val request = Request.Builder().url(url).headers(headersBuilder.build())
                .post(RequestBody.create(null, params)).build()
        val okHttpClient = OkHttpClient.Builder().addNetworkInterceptor(
                HttpUtilInterceptor()
        ).build()
        val response = okHttpClient.newCall(request).execute()
        if (!response.isSuccessful) throw IOException("Unexpected code $response")
        return response.body()?.string() ?: throw NullPointerException()
    }

    /**
     * With redirects off, a 3xx comes back directly: isRedirect is true for 300–303, 307 and 308
     * and yields (true, Location), and any other status, errors included, yields (false, body).
     * use() closes the response on both paths, and without the interceptor OkHttp's default
     * User-Agent is sent.
     */
    @Throws(IOException::class)
    fun getLocation(url: String, params: Map<String, Any>? = null, headers: Map<String, Any>? = null): Pair<Boolean, String> {
        val httpUrl = HttpUrl.parse(url) ?: throw NullPointerException()
        val httpUrlBuilder = httpUrl.newBuilder()

        params?.forEach { entry ->
            httpUrlBuilder.addQueryParameter(entry.key, entry.value.toString())
        }

        val headersBuilder = Headers.Builder()
        headers?.forEach { entry -> headersBuilder.set(entry.key, entry.value.toString()) }

        val request = Request.Builder().url(httpUrlBuilder.build()).headers(headersBuilder.build()).build()
        OkHttpClient.Builder()
                .followRedirects(false)
                .build().newCall(request).execute().use { response ->
                    return if (response.isRedirect) {//重定向,获取重定向URL
                        //重定向URL
                        val redirectUrl = response.header("Location") ?: throw NullPointerException()
                        Pair(true, redirectUrl)
                    } else {
                        Pair(false, response.body()?.string() ?: throw NullPointerException())
                    }
                }
    }

    /**
     * Sends the file as a multipart part named "file" under its own name with no media type; the
     * callback runs on an OkHttp thread, and the read timeout keeps its default.
     */
    fun uploadFile(url: String, filePath: String, callback: okhttp3.Callback) {
        val file = File(filePath);

        val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.name, RequestBody.create(null, file))
                .build()

        val request = Request.Builder()
                .url(url)
                .post(body)
                .build()

        OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
                .newCall(request)
                .enqueue(callback)
    }

    /**
     * Swaps in a fixed browser-style User-Agent when the request has none or still carries
     * Version.userAgent(); a User-Agent passed in through headers is kept.
     */
    class HttpUtilInterceptor(): Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val defaultUserAgent = Version.userAgent()
            val originalRequest = chain.request()
            if (originalRequest.header("User-Agent") == null || originalRequest.header("User-Agent") == defaultUserAgent) {
                val requestWithUserAgent = originalRequest.newBuilder()
                        .header(
                                "User-Agent",
                                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.75 Safari/537.36"
                        )
                        .build()
                return chain.proceed(requestWithUserAgent)
            }
            return chain.proceed(originalRequest)
        }
    }
}
