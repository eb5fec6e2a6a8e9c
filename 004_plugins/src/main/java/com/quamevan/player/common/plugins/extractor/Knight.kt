/*
 * Resolves a play-page URL to a player URL, passes it to CkPlayerParser and packs the outcome into
 * a VideoInfo. parse swaps the URL's host for each of four fixed hosts in turn and runs subParse
 * on each until one yields a URL; if none does, it falls back to fromMyServer. Both helpers fetch
 * HTML and pull out an iframe src, following one nested iframe. Errors from each attempt are
 * recorded on the VideoInfo without stopping later attempts.
 */
package com.quamevan.player.common.plugins.extractor

import android.util.Log
import com.quamevan.player.common.plugins.VideoInfo
import com.quamevan.player.common.plugins.utils.HttpUtil
import com.quamevan.player.common.plugins.utils.RegexUtil
import org.json.JSONObject
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException

class Knight {
    fun subParse(url: String): String? {
        var data = HttpUtil.get(url)!!
        var src: String? = RegexUtil.match1(data, """<title>(.*?)</title>""")
        if(src == null) {
            try {
                val params = mapOf("url" to url, "html" to data)
                val knightData = HttpUtil.post("https://api.player-service.example/v2/lang/knight", params)!!
                val json = JSONObject(knightData)
                if (json.optInt("code", -1) == 0) {
                    val path = json.optString("path")
                    val newUrl = URL(URL(url), path).toString()
                    data = HttpUtil.get(newUrl)!!
                }
            }catch (e: Exception){}
        }

        // Matches an iframe whose src ends in a dot-suffix that does not start with "swf". That
        // src is resolved against url and fetched with url as Referer, and a nested iframe src
        // found there is returned in its place. Null means no iframe was found.
        src = RegexUtil.match1(data, """<iframe[^>]*?src="([^"]*?\.(?!swf)[^\."]*)"[^>]*></iframe>""")
        if(src != null) {
            val headers = mapOf("Referer" to url)
            src = URL(URL(url), src).toString()
            data = HttpUtil.get(src!!, headers = headers)!!
            src = RegexUtil.match1(data, """<iframe[^>]*?src="([^"]*?\.(?!swf)[^\."]*)"[^>]*></iframe>""")
                ?: src
        }
        return src
    }

    fun fromMyServer(url: String): String? {
        var src: String? = null
        val params = mapOf("url" to url)
        var data = HttpUtil.get("https://api.player-service.example/v1/player/knight", params)!!
        val json = JSONObject(data)
        // optInt defaults to 0, so a response with no code field counts as success.
        if (json.optInt("code") == 0) {
            val src1 = json.optString("url", null)
            if(src1 != null) {
                val headers = mapOf("Referer" to url)
                data = HttpUtil.get(src1, headers = headers)!!
                src = RegexUtil.match1(data, """<iframe[^>]*?src="([^"]*?\.(?!swf)[^\."]*)"[^>]*></iframe>""")
                    ?: src1
            }
        }
        return src
    }

    fun parse(url: String): VideoInfo {
        val vi = VideoInfo()
        vi.code = VideoCode.VIDEO_NOTFOUND
        // Only URLs with a /play/<digits>/<digits>/<digits>.html path are handled; any other URL
        // returns VIDEO_NOTFOUND at once.
        val matchUrl = RegexUtil.match1(url, "(/play/\\d+/\\d+/\\d+.html)")
        if(matchUrl == null){
            return vi
        }

        try {
            val splitResult = URL(url)
            var playUrl: String? = null
            for (domain in listOf("www.74zu.com", "www.juduoba.com", "www.33pd.cc", "www.7nmg.com")) {
                if(playUrl == null) {
                    try {
                        // replace swaps every occurrence of the original host text. A thrown
                        // exception leaves playUrl null, so the next host is tried, and the code
                        // and error it set stay on the VideoInfo even if a later host succeeds.
                        val newUrl = url.replace(splitResult.host, domain)
                        playUrl = subParse(newUrl)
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
            if(playUrl == null) {
                try {
                    playUrl = fromMyServer(url)
                }catch (e: Exception){}
            }
            // code becomes 0 only when CkPlayerParser returns a result. If no source produced a
            // URL, code stays VIDEO_NOTFOUND or the last recorded error.
            if(playUrl != null) {
                val parser = CkPlayerParser()
                val vir = parser.parse(playUrl)
                if(vir != null) {
                    vi.code = 0
                    vi.result += vir
                }else{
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

    companion object{
        const val TAG = "Knight"
    }
}
