package com.quamevan.player.common.plugins.utils

/** A GET that also gives the final URL and the cookies (see HttpUtil.fetch). */
object request {
    fun get(url: String, params: Map<String, *>? = null, headers: Map<String, *>? = null) = HttpUtil.fetch(url, params, null, headers)
}
