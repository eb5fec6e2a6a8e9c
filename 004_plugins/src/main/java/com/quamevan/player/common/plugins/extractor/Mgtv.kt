/*
 * Extracts HLS stream URLs for a video page through two JSON API calls. parse takes a numeric
 * video id from the URL or from the page HTML. It then calls player/video to check availability
 * and read the VIP flag and skip points, and calls player/getSource with the pm2 token from that
 * first response. Each listed stream is fetched from the first stream domain, and its info field
 * becomes one m3u8 VideoInfoResult. encodeTk2 builds the tk2 token that both requests send.
 */
package com.quamevan.player.common.plugins.extractor

import android.util.Base64
import android.util.Log
import com.quamevan.player.common.plugins.Link
import com.quamevan.player.common.plugins.VideoInfo
import com.quamevan.player.common.plugins.VideoInfoResult
import com.quamevan.player.common.plugins.utils.HttpUtil
import com.quamevan.player.common.plugins.utils.RegexUtil
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class Mgtv {
    // Base64 with '+', '/', '=' substituted, then reversed
    fun encodeTk2(s: String): String {
        // Example: "ab?" encodes to "YWI/", becomes "YWI~" after substitution, and reverses to
        // "~IWY".
        fun btoa(str: String): String = Base64.encodeToString(str.toByteArray(), Base64.NO_WRAP)
        val temp = btoa(s).replace("+", "_").replace("/", "~").replace("=", "-")
        return StringBuffer(temp).reverse().toString()
    }

    fun parse(url: String): VideoInfo {
        val vi = VideoInfo()

        try {
            var vid = RegexUtil.match1(url, """https?://www.mgtv.com/b/\d+/(\d+).html""")
            if(vid == null) {
                val html = HttpUtil.get(url)
                // When the URL is not in /b/<digits>/<vid>.html form, the page HTML is fetched and
                // scanned with three id patterns.
                vid = RegexUtil.match1(html, """vid=(\d+)""", """vid=\"(\d+)""", """vid: (\d+)""")
            }

            if (vid == null) {
                vi.code = VideoCode.VIDEO_NOTFOUND
            } else {
                val headers = mapOf("Referer" to url,
                    "Cookie" to "PM_CHKID=1")
                // The token ends with the current time in milliseconds, so it differs on every
                // call.
                val tkStr = "did=f11dee65-4e0d-4d25-bfce-719ad9dc991d|pno=1030|ver=5.5.1|" +
                        "clit=${System.currentTimeMillis()}"
                val params = mapOf("video_id" to vid, "tk2" to encodeTk2(tkStr))
                val data = HttpUtil.get(
                    "https://pcweb.api.mgtv.com/player/video",
                    params, headers)!!
                val meta = JSONObject(data)
                // Code 30001 maps to VIDEO_NOTFOUND. Any other code except 200 maps to DATA, with
                // the status and msg fields put into the error text.
                if (meta.getInt("code") == 30001){
                    vi.code = VideoCode.VIDEO_NOTFOUND
                }else {
                    if (meta.getInt("code") != 200) {
                        vi.code = VideoCode.DATA
                        vi.error = "[failed] status: ${meta.getInt("status")}," +
                                " msg: ${meta.getString("msg")}'"
                    }else {
                        val apiData = meta.getJSONObject("data")
                        val info = apiData.optJSONObject("info")
                        // Any nonzero paymark marks the video as VIP, and the streams are still
                        // collected.
                        vi.isvip = info.optInt("paymark", 0) != 0

                        var head: Long = 0
                        var tail: Long = 0

                        val points = apiData.optJSONObject("points")
                        if(points != null) {
                            val start = points.optString("start")
                            val end = points.optString("end")
                            if(start.isNotEmpty()) {
                                // start and end are "|"-separated and only the first field is
                                // used, so "120|abc" gives 120. A non-numeric field throws and
                                // ends parse in EXCEPTION. Both values stay 0 when points is
                                // absent.
                                head = start.split("|")[0].toLong()
                            }
                            if(end.isNotEmpty()) {
                                tail = end.split("|")[0].toLong()
                            }
                            Log.d(TAG, "head: $head \t tail: $tail")
                        }

                        val pm2 = apiData.optJSONObject("atc").optString("pm2")
                        // The second request sends a fresh tk2 built only from the timestamp, plus
                        // pm2 from the first response's atc object.
                        val tk2 = encodeTk2("clit=${System.currentTimeMillis()}")
                        val params1 = mapOf("video_id" to vid, "tk2" to tk2, "pm2" to pm2)
                        val source = JSONObject(HttpUtil.get(
                            "https://pcweb.api.mgtv.com/player/getSource",
                            params1, headers)!!)
                        // Only the first stream domain is used, and each stream's relative url is
                        // appended to it.
                        val streamDomain = source.optJSONObject("data").getJSONArray("stream_domain").getString(0)
                        val streams: JSONArray = source.optJSONObject("data").getJSONArray("stream")
                        for (i in 0 until streams.length()){
                            val stream: JSONObject = streams.getJSONObject(i)
                            val streamUrl = stream.getString("url")
                            if(streamUrl.isNotEmpty()) {
                                // Streams with an empty url are skipped. A missing info field
                                // throws, which ends parse with EXCEPTION but keeps the results
                                // already added.
                                val format_data = JSONObject(HttpUtil.get(
                                    streamDomain + streamUrl, null, headers)!!)
                                val format_url = format_data.getString("info")
                                if(format_url != null) {
                                    val cosp = format_url
                                    val name = stream.getString("name")
                                    val link = Link(cosp)
                                    val vir = VideoInfoResult(arrayListOf(cosp), arrayListOf(link), name, "默认",
                                    head = head, tail = tail)
                                    vir.format = "m3u8"
                                    vi.result += vir
                                }
                            }
                        }
                    }
                }
            }
        }  catch (e: UnknownHostException) {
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
        private var TAG = "Mgtv"
    }
}
