package com.quamevan.player.common.plugins.extractor

import android.util.Log
import com.quamevan.player.common.plugins.VideoInfo
import com.quamevan.player.common.plugins.utils.HttpUtil
import com.quamevan.player.common.plugins.utils.RegexUtil
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException

/** A film site's play page whose player sits in an iframe. */
open class CmsBase : IParser {
    /** Code 0 with the player address in error (KkkkMao follows it from there). */
    override fun parse(url: String) = guard {
        VideoInfo().apply {
            val src = player(url)
            if (src == null) code = VideoCode.VIDEO_NOTFOUND else error = src
        }
    }

    /** The whole job of a plain site: page, player, stream (through CkPlayerParser). */
    protected fun play(url: String) = guard {
        VideoInfo().apply {
            val src = player(url)
            val vir = src?.let { CkPlayerParser().parse(it) }
            if (vir != null) result.add(vir) else code = if (src == null) VideoCode.VIDEO_NOTFOUND else VideoCode.DATA
        }
    }

    private fun player(url: String) =
        RegexUtil.match1(HttpUtil.get(url), "<iframe[^>]*?src=\"([^\"]+)\"")?.let { URL(URL(url), it).toString() }

    companion object {
        /** The job's result, or a failure coded as the extractors code it. */
        fun guard(job: () -> VideoInfo): VideoInfo = try {
            job()
        } catch (e: Exception) {
            VideoInfo().apply {
                code = when (e) {
                    is UnknownHostException -> VideoCode.UNKNOWNHOST
                    is SocketTimeoutException -> VideoCode.TIMEOUT
                    is IOException -> VideoCode.IO
                    else -> VideoCode.EXCEPTION
                }
                error = Log.getStackTraceString(e)
            }
        }
    }
}
