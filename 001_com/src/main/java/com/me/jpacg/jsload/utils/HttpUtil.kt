/*
 * Runs blocking HTTP calls through OkHttp and hands results back either as strings or as JSON
 * text. `request` takes a JSON description of a call (method, url, header, body, responseType) and
 * sends it as a GET or a form POST. It returns a JSON string with response metadata, headers and
 * data, or an error object if sending fails. The map-based helpers build headers, query URLs and
 * form bodies for `get`, `getLocation`, `post`, `postString` and `uploadFile`. Each call builds a
 * fresh OkHttpClient, and every call except `uploadFile` adds `HttpUtilInterceptor`.
 */
package com.me.jpacg.jsload.utils

import android.util.Base64
import android.util.Log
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
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

object HttpUtil:IHttp{
    private const val TAG: String = "HttpUtil"
    override fun request(data: String): String {
        val req=JSONObject(data)
        val method=req.optString("method")
        val url=req.optString("url")
        val header=req.optJSONObject("header")
        val body=req.opt("body")
        val responseType=req.optString("responseType")



        //header
        val headerBuilder = Headers.Builder()
        // `set` replaces any earlier value for the same name, and `optString` turns numbers or
        // booleans into their text form.
        header?.let {
                val keys=it.keys()
                keys?.let {
                    while (keys.hasNext()) {
                        val key=keys.next()
                        val value=header.optString(key)
                        headerBuilder.set(key, value)
                    }
                }
        }
        val headers = headerBuilder.build()

        //body
        val response = try {
            when(method){
                "POST" ->{
                    val formBuilder=FormBody.Builder()
                    // A POST whose body is missing or is not a JSON object fails this cast. The
                    // catch below then returns the error JSON.
                    val b=body as JSONObject
                    val keys=b.keys()
                    while (keys.hasNext()) {
                        val key=keys.next()
                        val value=b.optString(key)
                        formBuilder.add(key, value)
                    }
                    val formBody=formBuilder.build()
                    val writerequest = Request.Builder()
                        .url(url)
                        .headers(headers)
                        .post(formBody)
                        .build()
                    // `execute()` blocks the calling thread until the server answers.
                    OkHttpClient.Builder()
                        .addNetworkInterceptor(HttpUtilInterceptor())
                        .build().newCall(writerequest).execute()
                }
                "GET" ->{
                    // `parse` returns null for a malformed URL. The `!!` then throws, and the
                    // catch turns that into the error JSON.
                    val apt= HttpUrl.parse(url)
                    val uBuilder=apt!!.newBuilder()
                    // For GET the optional body object becomes query parameters, appended after
                    // any already present in the URL.
                    body?.let {
                        body as JSONObject
                        val keys=body.keys()
                        keys?.let {
                            while (keys.hasNext()) {
                                val key=keys.next()
                                val value=body.optString(key)
                                uBuilder.addQueryParameter(key, value)
                            }
                        }
                    }

                    val uurl=uBuilder.build()
                    val writerequest = Request.Builder()
                        .url(uurl)
                        .headers(headers)
                        .build()
                    OkHttpClient.Builder()
                        .addNetworkInterceptor(HttpUtilInterceptor())
                        .build().newCall(writerequest).execute()
                }
                else ->{
                    null
                }
            }
        }catch (e:Exception){
            // Only building and sending the request is guarded here. Exceptions thrown later while
            // reading the response body leave this method uncaught.
            Log.d("=============","Exception")
            e.printStackTrace()
            val error= JSONObject()
            error.put("domain", "")
            error.put("code", 0)
            error.put("userInfo", "{}")
            error.put("localizedDescription", getStackTraceString(e))
            error.put("localizedFailureReason", e.message)
            error.put("localizedRecoverySuggestion", "Network")
            val errorinfo=JSONObject().put("error", error).toString()
            return errorinfo
        }
        response?.let {
            val res=JSONObject()

            //res-Response
            val contentType=it.header("content-type",null)
            // Example: "text/html; charset=UTF-8" gives MIMEType "text/html" and textEncodingName
            // "UTF-8". If the header has three or more parts, or its second part is not a charset,
            // no textEncodingName is stored.
            if (contentType != null) {
                val typeandencoding=contentType.split(";")
                res.put("MIMEType", typeandencoding[0].trim())
                if (typeandencoding.size == 1) {
                    res.put("textEncodingName", "")
                } else if (typeandencoding.size == 2) {
                    val encoding=typeandencoding[1].trim()
                    if (encoding.startsWith("charset=", true)) {
                        res.put(
                            "textEncodingName",
                            encoding.substring("charset=".length)
                        )
                    }
                }
            }
            // The length is stored as the raw header string, or as an empty string when the header
            // is absent.
            val contentlen=it.header("content-length",null)
            contentlen?.let {
                res.put("expectedContentLength",contentlen)
            }?:res.put("expectedContentLength","")
            // This is the URL of the request that produced this response, so after redirects it is
            // the final URL, not the one passed in.
            res.put("url",it.request().url())
            res.put("suggestedFilename","")
            res.put("statusCode",it.code())
            //res-Headers
            val headers=JSONObject()
            // A header with one value is stored as a string. A repeated header, such as two
            // Set-Cookie lines, becomes a JSON array of its values.
            val headermap=it.headers().toMultimap()
            for (element in headermap) {
                if (element.value.size > 0) {
                    if (element.value.size == 1) {
                        headers.put(element.key, element.value[0])
                    } else {
                        val list=JSONArray()
                        element.value.forEach {
                            list.put(it)
                        }
                        headers.put(element.key, list)
                    }
                }
            }
            res.put("headers", headers)
            // The success result also carries an "error" key, set to the literal string "error".
            val ret=JSONObject().put("response", res).put("error", "error")
            // "blob" returns the raw bytes as Base64 without line breaks. Any other responseType
            // decodes the body as text.
            if (responseType == "blob") {
                ret.put("data", Base64.encodeToString(it.body()!!.bytes(), Base64.NO_WRAP))
            } else {
                ret.put("data", it.body()!!.string())
            }
            return ret.toString()
        }
        ?:run {
            // Reached only when the method was neither "GET" nor "POST".
            return "{}"
        }
    }

    override fun print(data: Any) {
        Log.d("-----------------------",data.toString())
    }

    public fun getStackTraceString(tr: Throwable): String {
        return Log.getStackTraceString(tr)
    }

    /**
     * Keys are sorted, and no URL encoding is applied. Example: {b=2, a=1} gives "a=1&b=2".
     */
    public fun queryFromParameters(params: Map<String,Any>): String{
        return params.toSortedMap().entries.map { "${it.key}=${it.value}" }.joinToString("&")
    }

    /**
     * Pairs keep the map's own iteration order and are not URL-encoded.
     */
    public fun queryFromParametersNoSort(params: Map<String,Any>): String{
        return params.entries.map { "${it.key}=${it.value}" }.joinToString("&")
    }

    /**
     * Nothing is decoded. A later duplicate key overwrites an earlier one. For "a=b=c" only "b" is
     * kept as the value. A pair without "=", including the one from an empty string, throws
     * IndexOutOfBoundsException.
     */
    public fun parseQs(qs:String):Map<String,String>{
        val params= mutableMapOf<String,String>()
        qs.split("&").forEach {
            val rets=it.split("=")
            params.put(rets[0],rets[1])
        }
        return params
    }

    /**
     * Null yields empty Headers. Each value is converted with `toString()`.
     */
    private fun getHeaders(headers:Map<String,Any>?=null):Headers{
        return Headers.Builder().run {
            if(headers!=null){
                headers.entries.forEach {
                    set(it.key,it.value.toString())
                }
            }
            build()
        }

    }

    /**
     * A malformed URL throws through `!!`. Parameters are appended with OkHttp's query encoding.
     */
    private fun getHttpUrl(url: String,params:Map<String,Any>?=null):HttpUrl{
        return HttpUrl.parse(url)!!.newBuilder().run {
            if(params!=null){
                params.entries.forEach {
                    addQueryParameter(it.key,it.value.toString())
                }
            }
            build()
        }
    }

    /**
     * Null yields an empty form. Values are converted with `toString()` and form-encoded by
     * OkHttp.
     */
    private fun getFormBody(params:Map<String,Any>?=null):FormBody{
        return FormBody.Builder().run {
            if(params!=null){
                params.entries.forEach {
                    add(it.key,it.value.toString())
                }
            }
            build()
        }
    }

    /**
     * Being an operator lets callers write HttpUtil[url, params, headers]. Any non-2xx status
     * throws IOException instead of returning a body.
     */
    public operator fun get(url:String,params:Map<String,Any>?,headers:Map<String,Any>?)= run {
        val request = Request.Builder()
                .url(getHttpUrl(url,params))
                .headers(getHeaders(headers))
                .build()
        OkHttpClient.Builder()
                .addNetworkInterceptor(HttpUtilInterceptor())
                .build()
                .newCall(request).execute().also {
                    if (!it.isSuccessful) throw IOException("Unexpected code $it")
                }
                .body()!!.string()
    }

    /**
     * Redirects are switched off, so a 3xx response comes back as is. The result is (true,
     * Location) for a redirect, or (false, body) for any other status. A redirect without a
     * Location header throws.
     */
    public fun getLocation(url:String,params:Map<String,Any>?=null,headers:Map<String,Any>?=null): Pair<Boolean,String> {
        val request = Request.Builder()
                .url(getHttpUrl(url,params))
                .headers(getHeaders(headers))
                .build()

        OkHttpClient.Builder()
                .addNetworkInterceptor(HttpUtilInterceptor())
                .followRedirects(false)
                .followSslRedirects(false)
                .build()
                .newCall(request).execute().use {
                    // `isRedirect` covers 300, 301, 302, 303, 307 and 308, and `use` closes the
                    // response on both paths.
                    if(it.isRedirect){
                        return Pair(true,it.header("Location")!!)
                    }else{
                        return Pair(false,it.body()!!.string())
                    }
                }
    }

    /**
     * Params are sent as an application/x-www-form-urlencoded body. A non-2xx status throws
     * IOException.
     */
    public fun post(url:String,params:Map<String,Any>?=null,headers:Map<String,Any>?=null)= run {
        val request = Request.Builder()
                .url(url)
                .headers(getHeaders(headers))
                .post(getFormBody(params))
                .build()
    OkHttpClient.Builder()
                    .addNetworkInterceptor(HttpUtilInterceptor())
                    .build()
                    .newCall(request).execute().also {
                        if (!it.isSuccessful) throw IOException("Unexpected code $it")
                    }
                    .body()!!.string()
    }

    /**
     * The string is sent unchanged with a null media type, so no Content-Type is set unless the
     * caller passes one in headers.
     */
    public fun postString(url:String,params:String,headers:Map<String,Any>?=null)= run {
        val request = Request.Builder()
                .url(url)
                .headers(getHeaders(headers))
                .post(RequestBody.create(null,params))
                .build()
        OkHttpClient.Builder()
                .addNetworkInterceptor(HttpUtilInterceptor())
                .build()
                .newCall(request).execute().also {
                    if (!it.isSuccessful) throw IOException("Unexpected code $it")
                }
                .body()!!.string()
    }

    /**
     * The file goes out as a single multipart part named "file" under its own file name. Connect
     * and write timeouts are 30 seconds. With no `HttpUtilInterceptor` here, OkHttp's default
     * User-Agent is sent unless headers supply one.
     */
    public fun uploadFile(url:String,filePath:String, headers:Map<String,Any>?=null):String{
        val file = File(filePath)
        // A missing or unreadable file fails once the call writes the body, not at this line.
        val fileBody = RequestBody.create(null, file)
        val requestBody=MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart( "file",file.name,fileBody).build()
        val request = Request.Builder()
                .url(url)
                .headers(getHeaders(headers))
                .post(requestBody)
                .build()
        return OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
                .newCall(request).execute().use {
                    if (!it.isSuccessful) throw IOException("Unexpected code $it")
                    it.body()!!.string()
                }
    }


    /**
     * It runs as a network interceptor, after OkHttp has filled in its default User-Agent. So a
     * request without a caller-set agent arrives here carrying `Version.userAgent()`.
     */
    class HttpUtilInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originRequest = chain.request()
            val oua=originRequest.header("User-Agent")
            // A User-Agent the caller set on purpose is passed through untouched. Only an absent
            // agent or OkHttp's own default is replaced.
            if (oua != null && oua!=Version.userAgent()) {
                return chain.proceed(originRequest)
            }
            //替换Okhttp默认的User-Agent
            //用桌面版chrome的user-agent进行替换
            val userAgent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.75 Safari/537.36"
            val realRequest = originRequest.newBuilder()
                    .header("User-Agent", userAgent)
                    .build()
            return chain.proceed(realRequest)
        }
    }


}
