/*
 * Derives a device identifier from the lengths of several build properties and caches it in shared
 * preferences, so only the first call computes it and later calls read the stored copy.
 */
package com.quamevan.player.common

import android.content.Context
import android.os.Build
import java.util.UUID

class KotlinBase {
    companion object{

        private val uniqueID: String
            get() {
                // Each term appends one digit, the length modulo 10, to "35"; with lengths 5, 6,
                // 9, 6 and 7 this gives "3556967".
                val info = "35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 + Build.MANUFACTURER.length % 10
                // A separate statement: MODEL and PRODUCT are not part of info
                + Build.MODEL.length % 10 + Build.PRODUCT.length % 10
                // The hash of info and the hash of DEVICE become the two 64-bit halves of the
                // UUID.
                val hashId = UUID(info.hashCode().toLong(), Build.DEVICE.hashCode().toLong())
                        .toString().replace("-", "")
                return if (hashId.length == 32) hashId else ""
            }

        /**
         * The key is checked first so a stored value wins over a fresh computation, even if the
         * build properties change later.
         */
        fun getUUID(context: Context) = if (SharedPreferencesUtil.instance("XPAND_AD")
                        .isContainsKey(context, "UUID")) {
            SharedPreferencesUtil.instance("XPAND_AD")
                    .getData(context, "UUID", "") as String
        } else {
            val uuIDStr = uniqueID
            SharedPreferencesUtil.instance("XPAND_AD")
                    .saveData(context, "UUID", uuIDStr)
            uuIDStr
        }
    }
}
