package com.quamevan.player.common.plugins

import com.quamevan.player.common.VideoUtil

/** What every plug-in entry answers. */
interface BasePlugin {
    val versionCode: Int

    fun parse(url: String, source: String): VideoUtil.VideoInfo?

    fun getOriginDrawable(origin: String): String?
}
