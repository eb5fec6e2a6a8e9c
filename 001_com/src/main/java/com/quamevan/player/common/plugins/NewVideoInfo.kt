package com.quamevan.player.common.plugins

/**
 * A parse result as the app reads it. extra is a HashMap with "headers" (quality to header map),
 * "heads" and "tails" (LinkedHashMap, quality to seconds).
 */
class NewVideoInfo {
    var code = 0
    var error = ""
    var result: MutableList<VideoInfoResult> = ArrayList()
    var extra: Any? = null
}
