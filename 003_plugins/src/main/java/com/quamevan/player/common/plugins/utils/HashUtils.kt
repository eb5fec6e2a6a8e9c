package com.quamevan.player.common.plugins.utils

import java.security.MessageDigest

object HashUtils {
    fun md5Sum(data: String) = hex("MD5", data)

    /** SHA-256 of the MD5 hex. */
    fun getMd5256(data: String) = hex("SHA-256", md5Sum(data))

    private fun hex(algorithm: String, data: String) =
        MessageDigest.getInstance(algorithm).digest(data.toByteArray()).joinToString("") { "%02x".format(it) }
}
