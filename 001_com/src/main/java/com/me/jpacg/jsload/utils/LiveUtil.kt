package com.me.jpacg.jsload.utils

import android.content.Context
import com.quamevan.player.common.UtilBase
import com.quamevan.player.common.live.SyncLiveChannel

/**
 * Free live TV loader: the channel list, the recommended (default) channels, a channel's streams
 * and a stream's play address, as JSON from the live channel service; null when it can't be had.
 * The script plug-ins kept by SyncLiveChannel are read for their version.
 */
class LiveUtil {
    companion object {
        private const val API = "http://api.player.example/v1/live/"

        fun load(context: Context?): String? = get(context, "channels")

        fun recommend(context: Context?): String? = get(context, "recommend")

        fun loadStreams(context: Context?, channelId: String): String? = get(context, "streams", mapOf("channelId" to channelId))

        fun parser(context: Context?, url: String): String? = get(context, "parse", mapOf("url" to url))

        /** Nothing is held between calls. */
        fun release() {}

        fun version(): String {
            SyncLiveChannel.init(UtilBase.getAppContext())
            return SyncLiveChannel.readPlugin(SyncLiveChannel.JS_NAME_LIVE).trim()
        }

        private fun get(context: Context?, path: String, params: Map<String, Any>? = null): String? {
            SyncLiveChannel.init((context ?: UtilBase.getAppContext()).applicationContext)
            return try {
                HttpUtil.get(API + path, params, null)
            } catch (e: Exception) {
                null
            }
        }
    }
}
