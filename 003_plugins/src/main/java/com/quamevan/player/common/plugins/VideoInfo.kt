package com.quamevan.player.common.plugins

/** What an extractor returns; the app asks it for "getNewVideoInfo" and "isVip". */
class VideoInfo : BasePluginDefault() {
    var code = 0
    var error = ""
    var isvip = false
    val result = ArrayList<VideoInfoResult>()

    fun getNewVideoInfo() = NewVideoInfo().also { n ->
        n.code = code
        n.error = error
        n.result = result
        n.extra = hashMapOf(
            "headers" to HashMap(result.associate { it.quality to it.headers }),
            "heads" to LinkedHashMap(result.associate { it.quality to it.head }),
            "tails" to LinkedHashMap(result.associate { it.quality to it.tail })
        )
    }

    override fun doSomeThing(vararg arg: Any?): Any? = when (arg.firstOrNull()) {
        "getNewVideoInfo" -> getNewVideoInfo()
        "isVip" -> isvip
        else -> null
    }
}
