package com.quamevan.player.common.plugins.utils

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder

/** HTTP for the extractors (HttpURLConnection, so the JVM proxy settings apply). */
object HttpUtil {
    fun get(url: String, params: Map<String, *>? = null, headers: Map<String, *>? = null) =
        fetch(url, params, null, headers)["data"] as String

    fun post(url: String, params: Map<String, *>? = null, headers: Map<String, *>? = null) =
        fetch(url, null, params, headers)["data"] as String

    /** GET (form null) or form POST: "data" (body), "url" (after redirects), "cookie" (Set-Cookie values). */
    fun fetch(url: String, params: Map<String, *>?, form: Map<String, *>?, headers: Map<String, *>?): Map<String, Any> {
        val full = if (params.isNullOrEmpty()) url else url + (if ('?' in url) "&" else "?") + queryFromParameters(params)
        val conn = URL(full).openConnection() as HttpURLConnection
        conn.connectTimeout = 15000
        conn.readTimeout = 15000
        headers?.forEach { (k, v) -> if (v != null) conn.setRequestProperty(k, v.toString()) }
        if (form != null) {
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            conn.outputStream.use { it.write(queryFromParameters(form).toByteArray()) }
        }
        val data = conn.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
        return mapOf("data" to data, "url" to conn.url.toString(), "cookie" to (conn.headerFields["Set-Cookie"] ?: emptyList<String>()))
    }

    fun queryFromParameters(params: Map<String, *>) =
        params.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value?.toString() ?: "", "UTF-8")}" }

    fun parseQs(query: String): Map<String, String> = query.split("&").filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
}
