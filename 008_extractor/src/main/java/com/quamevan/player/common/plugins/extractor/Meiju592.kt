/*
 * Looks up the stream for one episode URL in the JSON list that the episode page embeds as
 * ff_urls. The episode's /video/N-N-N.html path is the key: each source under Data is scanned in
 * order, and within it the first playurls entry whose third element equals that path is used. A
 * "cool" source gives its second element directly as the stream URL, while an "ffhd" source needs
 * a token request and then a stream path. The first source that yields a result ends both loops.
 */
package com.quamevan.player.common.plugins.extractor

import android.util.Log
import com.quamevan.player.common.plugins.Link
import com.quamevan.player.common.plugins.VideoInfo
import com.quamevan.player.common.plugins.VideoInfoResult
import com.quamevan.player.common.plugins.utils.HttpUtil
import com.quamevan.player.common.plugins.utils.RegexUtil
import org.json.JSONObject
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException

class Meiju592: IParser {
    override fun parse(url: String): VideoInfo {
        val vi = VideoInfo()
        vi.code = VideoCode.VIDEO_NOTFOUND

        try {
            val match = RegexUtil.match1(url, "(/video/\\d+-\\d+-\\d+.html)")
            if (match == null) {
                vi.code = VideoCode.VIDEO_NOTFOUND
                // error is set to the text of the expected pattern.
                vi.error = "(/video/\\d+-\\d+-\\d+.html)"
                return vi
            }
            val resp = HttpUtil.get(url)
            val ffUrls = RegexUtil.match1(resp, "ff_urls='([^']*)'")
            if (ffUrls == null) {
                vi.code = VideoCode.DATA
                return vi
            }

            val json = JSONObject(ffUrls)
            // A reply without Data gives null here; length() then throws, which is reported as
            // VideoCode.EXCEPTION.
            val jsonData = json.optJSONArray("Data")
            for (i in 0 until jsonData.length()) {
                val jsonObject = jsonData.optJSONObject(i)
                val playname = jsonObject.optString("playname")
                val playurls = jsonObject.optJSONArray("playurls")
                // done carries the inner loop's success out, so the outer loop stops at the first
                // source that produced a result.
                var done = false
                for (k in 0 until playurls.length()) {
                    val info = playurls.optJSONArray(k)
                    // Each entry is an array whose element 2 is the episode path and element 1 the
                    // play URL.
                    val urlMatch = info.optString(2)
                    if (urlMatch != match) {
                        continue
                    }
                    // Sources named neither cool nor ffhd are passed over, even when the path
                    // matches.
                    if (playname == "cool") {
                        val playUrl = info.optString(1)
                        vi.code = 0
                        vi.result.add(
                            VideoInfoResult(
                                arrayListOf(playUrl),
                                arrayListOf(Link(url=playUrl))
                            )
                        )
                        done = true
                        break
                    } else if (playname == "ffhd") {
                        val playUrl = info.optString(1)
                        val resp1 = HttpUtil.get(playUrl)
                        val requestToken = RegexUtil.match1(resp1, "requestToken = \"(.*?)\"")
                        // A missing token returns DATA at once, without trying any later source.
                        if (requestToken == null) {
                            vi.code = VideoCode.DATA
                            return vi
                        }
                        val urlSplit = URL(playUrl)
                        val text = HttpUtil.get(urlSplit.protocol + "://" + urlSplit.host + "/token/" + requestToken)
                        val json1 = JSONObject(text)
                        val main = json1.optString("main")
                        json1.optString("xml")
                        val urlAddr = urlSplit.protocol + "://" + urlSplit.host + main
                        vi.code = 0
                        vi.result.add(
                            VideoInfoResult(
                                arrayListOf(urlAddr),
                                arrayListOf(Link(urlAddr))
                            )
                        )
                        done = true
                        break
                    }
                }
                if (done) {
                    break
                }
            }
        } catch (ex: UnknownHostException) {
            vi.code = VideoCode.UNKNOWNHOST
            vi.error = Log.getStackTraceString(ex)
        } catch (ex: SocketTimeoutException) {
            vi.code = VideoCode.TIMEOUT
            vi.error = Log.getStackTraceString(ex)
        } catch (ex: IOException) {
            vi.code = VideoCode.IO
            vi.error = Log.getStackTraceString(ex)
        } catch (ex: Exception) {
            vi.code = VideoCode.EXCEPTION
            vi.error = Log.getStackTraceString(ex)
        }
        // When no entry matches the path, the default VIDEO_NOTFOUND is returned.
        return vi
    }
}
