package com.quamevan.player.common.ad.util

/**
 * One ad show as it is reported to the statistics server. Not a data class: the report stream
 * tells shows apart by instance.
 */
class AdReportInfo {
    var showTime: Long = 0
    var adRequestDuration: Long = 0
    var adStartDuration: Long = 0
    var adDuration: Long = 0
    var adResult: Int = 0
    var adFailedMsg: String? = null
    var adTapTimes: Int = 0
    var adSdkName: String? = null
    var adSdkAppCode: Int = 0
    var adPluginCode: Int = 0
    var adSdkVer: String? = null
    var adType: Int = 0
    var adLocation: Int = 0
    var clientVer: String? = null
    var clientAppCode: Int = 0
    var clientPkgName: String? = null

    fun addAdTapTimes(times: Int) {
        adTapTimes += times
    }

    val map: Map<String, Any>?
        get() = mapOf(
            "showTime" to showTime, "adRequestDuration" to adRequestDuration,
            "adStartDuration" to adStartDuration, "adDuration" to adDuration,
            "adResult" to adResult, "adFailedMsg" to (adFailedMsg ?: ""), "adTapTimes" to adTapTimes,
            "adSdkName" to (adSdkName ?: ""), "adSdkAppCode" to adSdkAppCode,
            "adPluginCode" to adPluginCode, "adSdkVer" to (adSdkVer ?: ""), "adType" to adType,
            "adLocation" to adLocation, "clientVer" to (clientVer ?: ""),
            "clientAppCode" to clientAppCode, "clientPkgName" to (clientPkgName ?: "")
        )
}
