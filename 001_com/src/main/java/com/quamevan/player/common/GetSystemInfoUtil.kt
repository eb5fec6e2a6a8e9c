package com.quamevan.player.common

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager

class GetSystemInfoUtil {
    companion object {
        /** The device IMEI, or the Android id where there is none or it may not be read. */
        @SuppressLint("MissingPermission", "HardwareIds")
        @JvmStatic
        fun getStandardImei(context: Context?): String? {
            context ?: return null
            val imei = try {
                (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.deviceId
            } catch (e: Exception) {
                null
            }
            return if (!imei.isNullOrEmpty()) imei
            else Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }
    }
}
