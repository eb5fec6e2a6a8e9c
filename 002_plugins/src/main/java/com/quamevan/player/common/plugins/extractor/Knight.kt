/*
 * Finds the player page behind a video page and hands it to CkPlayerParser. parse swaps the host
 * of the requested address for each mirror host in turn and calls subParse. subParse fetches the
 * page, may ask the backend for the real path, and follows up to two nested iframes. If no mirror
 * yields an address, fromMyServer asks the backend instead, and a failure on one mirror is
 * recorded without stopping the next.
 */
package com.quamevan.player.common.plugins.extractor

import android.util.Log
import com.quamevan.player.common.plugins.VideoInfo
import com.quamevan.player.common.plugins.VideoInfoResult
import com.quamevan.player.common.plugins.utils.HttpUtil
import com.quamevan.player.common.plugins.utils.RegexUtil
import org.json.JSONObject
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException

class Knight {
    companion object {
        const val TAG = "Knight"
    }

    /**
     * Returns the innermost iframe source found within two levels, or null when the first page has
     * no matching iframe.
     */
    fun subParse(url: String): String? {
        var data = HttpUtil.get(url)
        val title = RegexUtil.match1(data, "<title>(.*?)</title>")
        // Page without a title: ask the backend for the real page path
        if (title == null) {
            try {
                val params = mapOf("url" to url, "html" to data)
                val knightData = HttpUtil.post("https://api.plugin-backend.example/v2/lang/knight", params)
                val json = JSONObject(knightData)
                // A missing code reads as -1, so only an explicit 0 replaces the page; any failure
                // in this step is ignored and the original page is kept.
                if (json.optInt("code", -1) == 0) {
                    val path = json.optString("path")
                    // The path is resolved against the requested page, so a relative path keeps
                    // that page's scheme and host.
                    val uri = URL(URL(url), path)
                    data = HttpUtil.get(uri.toString())
                }
            } catch (e: Exception) {
            }
        }

        // Accepts a src only if it contains a dot and the text after its last dot does not start
        // with swf, so a.html?id=1 matches while movie.swf is skipped.
        var src = RegexUtil.match1(data, "<iframe[^>]*?src=\"([^\"]*?\\.(?!swf)[^\\.\"]*)\"[^>]*></iframe>")
        if (src != null) {
            val headers = mapOf("Referer" to url)
            src = URL(URL(url), src).toString()
            data = HttpUtil.get(src, headers = headers)
            // The inner iframe source is returned as written in the page, unresolved; when the
            // inner page has none, the resolved outer source stands.
            src = RegexUtil.match1(data, "<iframe[^>]*?src=\"([^\"]*?\\.(?!swf)[^\\.\"]*)\"[^>]*></iframe>") ?: src
        }
        return src
    }

    fun fromMyServer(url: String): String? {
        val params = mapOf("url" to url)
        var data = HttpUtil.get("https://api.plugin-backend.example/v1/player/knight", params)
        val json = JSONObject(data)
        // optInt defaults to 0 here, so a response without code passes this check.
        if (json.optInt("code") == 0) {
            // Yields null when url is absent, so the method falls through to return null.
            val src = json.optString("url", null)
            if (src != null) {
                val headers = mapOf("Referer" to url)
                data = HttpUtil.get(src, headers = headers)
                val dataUrl =
                    RegexUtil.match1(data, "<iframe[^>]*?src=\"([^\"]*?\\.(?!swf)[^\\.\"]*)\"[^>]*></iframe>") ?: src
                return dataUrl
            }
        }
        return null
    }

    fun parse(url: String): VideoInfo {
        val vi = VideoInfo()
        vi.code = VideoCode.VIDEO_NOTFOUND
        try {
            val splitResult = URL(url)
            var playUrl: String? = null
            // Try the same path on each mirror host until one yields a player url
            listOf(
                "www.74zu.com",
                "www.juduoba.com",
                "www.33pd.cc",
                "www.7nmg.com"
            ).forEach {
                // forEach cannot break, so this guard skips the remaining mirrors once one has
                // produced an address.
                if (playUrl == null) {
                    try {
                        // String.replace swaps every occurrence of the host text, and the path and
                        // query stay as they were.
                        playUrl = subParse(url.replace(splitResult.host, it))
                    } catch (e: UnknownHostException) {
                        vi.code = VideoCode.UNKNOWNHOST
                        vi.error = Log.getStackTraceString(e)
                    } catch (e: SocketTimeoutException) {
                        vi.code = VideoCode.TIMEOUT
                        vi.error = Log.getStackTraceString(e)
                    } catch (e: IOException) {
                        vi.code = VideoCode.IO
                        vi.error = Log.getStackTraceString(e)
                    } catch (e: Exception) {
                        vi.code = VideoCode.EXCEPTION
                        vi.error = Log.getStackTraceString(e)
                    }
                }
            }
            // Backend errors are ignored, so when this also fails the caller sees the code left by
            // the last failing mirror, or VIDEO_NOTFOUND.
            if (playUrl == null) {
                try {
                    playUrl = fromMyServer(url)
                } catch (e: Exception) {
                }
            }
            if (playUrl != null) {
                val parser = CkPlayerParser()
                // playUrl is a var captured and changed in the lambda above, so Kotlin cannot
                // smart-cast it and !! is needed.
                val vir = parser.parse(playUrl!!)
                if (vir != null) {
                    vi.code = 0
                    vi.result.add(vir)
                } else {
                    // Reports the original address to the backend log before returning DATA; if
                    // that post throws, the outer catch replaces DATA with its own code.
                    val params = mapOf("tag" to "error_parse", "msg" to url)
                    HttpUtil.post("https://api.plugin-backend.example/v1/log/knight", params)
                    vi.code = VideoCode.DATA
                }
            }
        } catch (e: UnknownHostException) {
            vi.code = VideoCode.UNKNOWNHOST
            vi.error = Log.getStackTraceString(e)
        } catch (e: SocketTimeoutException) {
            vi.code = VideoCode.TIMEOUT
            vi.error = Log.getStackTraceString(e)
        } catch (e: IOException) {
            vi.code = VideoCode.IO
            vi.error = Log.getStackTraceString(e)
        } catch (e: Exception) {
            vi.code = VideoCode.EXCEPTION
            vi.error = Log.getStackTraceString(e)
        }
        return vi
    }
}
