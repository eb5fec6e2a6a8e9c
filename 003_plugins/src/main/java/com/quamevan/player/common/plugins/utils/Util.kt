package com.quamevan.player.common.plugins.utils

import java.net.URL

object Util {
    /** The first variant of a master playlist (resolved against it); the address itself otherwise. */
    fun getSubM3u8(url: String): String {
        val lines = HttpUtil.get(url).lines().map { it.trim() }
        val inf = lines.indexOfFirst { it.startsWith("#EXT-X-STREAM-INF") }
        val sub = lines.drop(inf + 1).firstOrNull { it.isNotEmpty() && !it.startsWith("#") }
        return if (inf < 0 || sub == null) url else URL(URL(url), sub).toString()
    }
}
