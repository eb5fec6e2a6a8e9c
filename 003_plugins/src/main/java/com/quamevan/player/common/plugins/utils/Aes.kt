package com.quamevan.player.common.plugins.utils

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object Aes {
    /** AES/CBC without padding: data is already zero-padded to whole blocks. */
    fun encrypt(data: String, key: ByteArray, iv: ByteArray): ByteArray = Cipher.getInstance("AES/CBC/NoPadding").run {
        init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        doFinal(data.toByteArray())
    }
}
