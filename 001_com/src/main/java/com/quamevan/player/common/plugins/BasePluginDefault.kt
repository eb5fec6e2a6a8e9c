package com.quamevan.player.common.plugins

import com.quamevan.player.common.VideoUtil

/**
 * A plug-in object with do-nothing answers: the app holds the loaded plug-in (and each parse
 * result) as this type and talks to it through string commands in doSomeThing.
 */
open class BasePluginDefault : BasePlugin {
    override val versionCode: Int
        get() = 0

    override fun parse(url: String, source: String): VideoUtil.VideoInfo? = null

    override fun getOriginDrawable(origin: String): String? = null

    open fun getPlayerType(source: String): String? = null

    open fun doSomeThing(vararg arg: Any?): Any? = null
}
