/*
 * Builds request credentials from fixed constants: getSign joins its inputs with terminal,
 * packageId and appKey and hashes the string, getKey returns a 16-character key, and
 * encryptPackageId prefixes packageId with its length and pads it with random characters.
 */
package com.quamevan.player.common.plugins.extractor

import com.quamevan.player.common.plugins.utils.HashUtils
import java.util.Random

class AppInfo {
    companion object {
        private const val terminal = "2"

        val packageId: String
            get() {
                return "7"
            }

        val appKey: String
            get() {
                return "YOUR_APP_KEY"
            }

        /**
         * 生成指定长度随机字符串
         * @param count 随机字符串的长度
         * @return 长度为count的字符串
         */
        fun generateString(random: Random, table: String, count: Int): String {
            // Each slot gets a table character chosen by random.nextInt; an empty table makes
            // nextInt throw, and count 0 returns an empty string.
            val buffer = CharArray(count)
            for (i in 0 until count) {
                buffer[i] = table[random.nextInt(table.length)]
            }
            return String(buffer)
        }

        fun getSign(cid: String, expectTime: Long, hash: String, keyStr: String): String {
            val pkg = packageId
            val key = appKey
            // Field order is fixed: cid "a", expectTime 5, hash "h" and keyStr "k" give
            // "a&5&h&k&2&7&YOUR_APP_KEY".
            val utStr = "$cid&" + expectTime + "&" + hash + "&" + keyStr + "&$terminal&" + pkg + "&$key"
            return HashUtils.getMd5256(utStr)
        }

        fun getKey(isVip: Boolean): String {
            var key = "YOUR_KEY_16CHARS"
            if (!isVip) {
                // 前8位取md5摘要，后8位取原key
                val pkgId = packageId
                val tmp = "$pkgId$key$pkgId"
                val hashed = HashUtils.md5Sum(tmp)
                // Needs at least 8 digest characters; with packageId "7" the hashed input is
                // "7YOUR_KEY_16CHARS7".
                key = (hashed as String).substring(0, 8) + key.substring(0, 8)
            }
            return key
        }

        val encryptPackageId: String
            get() {
                val pkgId = packageId
                val pkgIdLength = pkgId.length
                var pkgIdEn = pkgIdLength.toString() + pkgId
                // With packageId "7" the prefix is "17" and 14 random characters follow, giving 16
                // characters.
                val randLen = 15 - pkgIdLength
                val randStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
                if (randLen >= randStr.length) {
                    return randStr
                }
                var tmp = ""
                val random = Random()
                for (i in 0 until randLen) {
                    val randNum = random.nextInt(randStr.length)
                    tmp += randStr.substring(randNum, randNum + 1)
                }
                pkgIdEn += tmp
                return pkgIdEn
            }
    }
}
