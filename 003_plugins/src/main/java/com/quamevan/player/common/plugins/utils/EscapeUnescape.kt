package com.quamevan.player.common.plugins.utils

/** JavaScript's escape() and unescape(). */
object EscapeUnescape {
    fun escape(src: String) = buildString {
        for (c in src) when {
            c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9' || c in "@*_+-./" -> append(c)
            c.code < 256 -> append("%%%02X".format(c.code))
            else -> append("%%u%04X".format(c.code))
        }
    }

    fun unescape(src: String) = Regex("%u([0-9a-fA-F]{4})|%([0-9a-fA-F]{2})")
        .replace(src) { it.groupValues[1].ifEmpty { it.groupValues[2] }.toInt(16).toChar().toString() }
}
