/*
 * Resolves a /video/N-N-N.html page to an m3u8 address by reading the zanpiancms_player JSON
 * embedded in it. The JSON name picks the route: zuidam3u8 uses url as given. cool either passes
 * an m3u8 url through Util.getSubM3u8 or fetches the url's page and builds the address from its
 * main variable. Any other name leaves the code at VIDEO_NOTFOUND with no result.
 */
package com.quamevan.player.common.plugins.extractor

import android.util.Log
import com.quamevan.player.common.plugins.Link
import com.quamevan.player.common.plugins.VideoInfo
import com.quamevan.player.common.plugins.VideoInfoResult
import com.quamevan.player.common.plugins.utils.HttpUtil
import com.quamevan.player.common.plugins.utils.RegexUtil
import com.quamevan.player.common.plugins.utils.Util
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
            // Addresses without the episode path are rejected before any request, with the pattern
            // itself stored as the error text.
            val match = RegexUtil.match1(url, "(/video/\\d+-\\d+-\\d+.html)")
            if(match == null) {
                vi.code = VideoCode.VIDEO_NOTFOUND
                vi.error = "(/video/\\d+-\\d+-\\d+.html)"
            } else {
                val resp = HttpUtil.get(url)
                // Captures from the opening brace to the last "};" reached without crossing a
                // single quote, so an apostrophe inside the object stops the match.
                val zanpiancms_player = RegexUtil.match1(resp, "zanpiancms_player\\s*=\\s*(\\{[^']*\\});")
                if(zanpiancms_player == null) {
                    vi.code = VideoCode.DATA
                    vi.error = "Not find zanpiancms_player"
                } else {
                    val json = JSONObject(zanpiancms_player)
                    val name = json.optString("name")
                    val play_url = json.optString("url")
                    // A missing or unknown name matches neither branch, so the initial
                    // VIDEO_NOTFOUND is returned.
                    if(name == "zuidam3u8") {
                        vi.code = 0
                        vi.result.add(
                            VideoInfoResult(arrayListOf(play_url), arrayListOf(Link(play_url)))
                        )
                    } else if (name == "cool") {
                        if(play_url.endsWith(".m3u8")) {
                            val m3u8_url = Util.getSubM3u8(play_url)
                            vi.code = 0
                            vi.result.add(
                                VideoInfoResult(arrayListOf(m3u8_url), arrayListOf(Link(m3u8_url)))
                            )
                        } else {
                            val resp1 = HttpUtil.get(play_url)
                            val main = RegexUtil.match1(resp1, "main = \"(.*?)\"")
                            // A page without a main assignment sets DATA and leaves error
                            // untouched.
                            if(main == null) {
                                vi.code = VideoCode.DATA
                            } else {
                                val urlSplit = URL(play_url)
                                val m3u8_url = "${urlSplit.protocol}://${urlSplit.host}${main}"
                                vi.code = 0
                                vi.result.add(
                                    VideoInfoResult(arrayListOf(m3u8_url), arrayListOf(Link(m3u8_url)))
                                )
                            }
                        }
                    }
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
