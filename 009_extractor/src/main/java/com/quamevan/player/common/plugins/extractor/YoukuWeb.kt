/*
 * Turns a Youku page URL into playable m3u8 stream entries through a fixed chain of requests in
 * parse. It first reads the page for an access flag, then takes the id from the URL, then gets a
 * cna token from a tracking script. It sends id and token to the ups JSON endpoint and posts a
 * playback log report. After that it builds one result per standard stream, filtered by audio
 * language. The two maps translate each stream_type into a quality tier and then into a display
 * title. Every failure, whether a server error, missing data or a thrown exception, becomes a
 * VideoCode value on the returned VideoInfo.
 */
package com.quamevan.player.common.plugins.extractor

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
import java.util.HashMap

class YoukuWeb {

    /**
     * The tier found here is looked up in stream_code_to_profiles. A stream_type missing from this
     * map yields null there, so the !! in parse throws and the outer catch reports EXCEPTION.
     */
    var stream_code_to_id = mapOf<String, String>(
        "mp5hd3" to "BD",
        "mp4hd3" to "BD",
        "mp4hd3v2" to "BD",
        "hd3" to "BD",
        "mp5hd2" to "TD",
        "mp4hd2" to "TD",
        "mp4hd2v2" to "TD",
        "hd2" to "TD",
        "mp5hd" to "HD",
        "mp4hd" to "HD",
        "mp4" to "HD",
        "flvhd" to "SD",
        "flv" to "SD",
        "mp4sd" to "SD",
        "3gphd" to "LD"
    )

    /**
     * Gives the result title for each tier, for example mp4hd2 → TD → 超清.
     */
    var stream_code_to_profiles = mapOf<String, String>(
        "BD" to "1080p", "TD" to "超清", "HD" to "高清", "SD" to "标清", "LD" to "标清(3GP)"
    )

    /**
     * Math.random() is below 1, so the floored value lies in 0 to 0x0FFFFFFF. The result is
     * therefore up to seven lowercase hex digits, with no zero padding.
     */
    private fun makeCacheNum(): String {
        val ran = Math.floor(0x10000000 * Math.random())
        val s = Integer.toHexString(ran.toInt())
        return s
    }

    /**
     * Several URL shapes are handed to RegexUtil.match1. The captured id may contain letters,
     * digits and '='. A null result is what parse reports as VIDEO_NOTFOUND.
     */
    private fun getVid(url: String): String? {
        var vid = RegexUtil.match1(
            url,
            "youku\\.com/v_show/id_([a-zA-Z0-9=]+)",
            "player\\.youku\\.com/player\\.php/sid/([a-zA-Z0-9=]+)/v\\.swf",
            "loader\\.swf\\?VideoIDS=([a-zA-Z0-9=]+)",
            "loader\\.swf\\?VideoIDS=([a-zA-Z0-9=]+)",
            "player\\.youku\\.com/embed/([a-zA-Z0-9=]+)",
            "video.tudou.com/v/([a-zA-Z0-9=]+)"
        )
        return vid
    }

    // the cna token is taken from the Etag in the script's body
    private fun getCna(): String? {
        val data = HttpUtil.get("http://log.mmstat.com/eg.js")

        // Only the text between the quotes after Etag= is kept. Null here makes parse stop with
        // DATA.
        return RegexUtil.match1(data, "Etag=\"(.*?)\"")
    }

    companion object {
        private const val TAG = "YoukuWeb"
    }

    /**
     * Errors never leave as exceptions; they go into the returned VideoInfo. On success, code is 0
     * and the error is empty. Otherwise a VideoCode value is set, plus an error text when one is
     * available.
     */
    fun parse(url: String): VideoInfo {
        val vi = VideoInfo()
        try {
            val html = HttpUtil.get(url)

            val accessStatus = RegexUtil.match1(html, "accessStatus\\s*[:=]\\s*(true|false)")
            // Only an explicit false marks the video as gone. A page without the flag goes on to
            // the id lookup.
            if (accessStatus != null && accessStatus == "false") {
                vi.code = VideoCode.VIDEO_NOTFOUND
            } else {
                val vid = getVid(url)
                if (vid == null) {
                    vi.code = VideoCode.VIDEO_NOTFOUND
                } else {
                    val cna = getCna()
                    if (cna == null) {
                        vi.code = VideoCode.DATA
                    } else {
                        Log.d(TAG, "cna: $cna")
                        // Holds the same value as curCode. curCode goes into the stream request,
                        // and this one goes into the playback report.
                        var ccode = "03020101"

                        var curCode = "03020101"



                        // client_ts is in whole seconds, and utid carries the cna token.
                        val params = mutableMapOf(
                            "vid" to vid,
                            "ccode" to curCode,
                            "client_ip" to "192.168.1.1",
                            "client_ts" to System.currentTimeMillis() / 1000,
                            "utid" to cna
                        )

                        val headers = mapOf(
                            "User-Agent" to "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.56",
                            "Referer" to url
                        )

                        var string = HttpUtil.get(
                            "https://ups.youku.com/ups/get.json",
                            params, headers
                        )

                        val jsonObject = JSONObject(string)
                        // A nonzero code under "e" ends parsing with DATA, using the server's desc
                        // as the error text.
                        if (jsonObject.optJSONObject("e").optInt("code") != 0) {
                            vi.code = VideoCode.DATA
                            vi.error = jsonObject.optJSONObject("e").optString("desc")
                        } else {

                            val data: JSONObject = jsonObject.optJSONObject("data")
                            // Error codes -6001 and -1002 both return VIDEO_NOTFOUND at once. Any
                            // other error code falls through to the stream check below.
                            if (data.has("error")) {
                                val CodeoptJSON = data.optJSONObject("error")
                                val code = CodeoptJSON.optInt("code")
                                if (code == -6001) {
                                    vi.code = VideoCode.VIDEO_NOTFOUND
                                    return vi
                                } else if (code == -1002) {
                                    vi.code = VideoCode.VIDEO_NOTFOUND
                                    return vi
                                }
                            }
                            // With no stream array, the error's note becomes the message. If data
                            // has no error object either, optJSONObject returns null, the call
                            // throws, and the outer catch sets EXCEPTION.
                            if (!data.has("stream")) {
                                vi.code = VideoCode.DATA
                                vi.error = data.optJSONObject("error").optString("note")
                                return vi
                            } else if (data != null) {
                                vi.code = 0
                                vi.error = ""
                                // The video is marked VIP when data has either a fee or a pay key.
                                vi.isvip = data.has("fee") || data.has("pay")

                                // playback log report
                                val reportUrl = mapOf(
                                    "cna" to cna!!,
                                    "title" to data.optJSONObject("video").optString("title"),
                                    "vip" to "false",
                                    "psid" to data.optJSONObject("ups").optString("psid"),
                                    "Useragent" to "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/63.0.3239.108 Safari/537.36",
                                    "ccode" to ccode,
                                    "log_type" to 3,
                                    "t" to (System.currentTimeMillis() / 1000),
                                    "vid" to data.optJSONObject("video").optString("id"),
                                    "fileid" to "",
                                    "ups_client_netip" to data.optJSONObject("ups")
                                        .optString("ups_client_netip")

                                )

                                // The response is not read; a failure here is logged and the
                                // parse goes on.
                                try {
                                    // This runs before any stream is read, so the report goes out
                                    // even if no stream ends up in the results.
                                    var yRt = HttpUtil.get(
                                        "http://gm.mmstat.com/yt/youkuplayer.fdl.send",
                                         reportUrl
                                    )
                                } catch (e: Exception) {
                                    Log.w(TAG, "playback report failed", e)
                                }

                                val streams: JSONArray = data.optJSONArray("stream")

                                var audiolangCodes = HashMap<String, String>()
                                // Only the first audiolang entry is recorded, so the map never
                                // holds more than one language code.
                                if (data.has("dvd")) {
                                    val dvd: JSONObject = data.optJSONObject("dvd")
                                    if (dvd.has("audiolang")) {
                                        val audiolang: JSONArray = dvd.optJSONArray("audiolang")
                                        if (0 < audiolang.length()) {
                                            var lang = audiolang.optJSONObject(0)
                                            audiolangCodes[lang.optString("langcode")] =
                                                lang.optString("lang")
                                        }
                                    }
                                }
                                val len = streams.length()
                                for (i in 0 until len) {
                                    var stream = streams.optJSONObject(i)
                                    // Streams with any other media_type are skipped entirely.
                                    if (stream.optString("media_type") == "standard") {
                                        var audiolang = stream.optString("audio_lang")
                                        var quality = stream.optString("stream_type")
                                        var playurl = stream.optString("m3u8_url")
                                        // With an empty map, every standard stream is kept.
                                        // Otherwise only streams whose audio_lang equals the one
                                        // recorded code are kept. For example, if the map holds
                                        // only code X, a stream tagged Y is dropped.
                                        if (audiolangCodes.size == 0 || audiolangCodes.get(audiolang) != null) {
                                            val videoInfoResult = VideoInfoResult(
                                                links = arrayListOf(
                                                    Link(
                                                        playurl
                                                    )
                                                ),
                                                videoExtractedUrl = arrayListOf(playurl),
                                                title = stream_code_to_profiles.get(
                                                    stream_code_to_id.get(
                                                        quality
                                                    )
                                                )!!,
                                                subtitle = audiolangCodes.get(audiolang) ?: "默认"
                                            )
                                            // All streams from this endpoint are taken as m3u8
                                            // playlists.
                                            videoInfoResult.format = "m3u8"
                                            // optLong gives 0 when size or milliseconds_video is
                                            // absent, so missing values show as zero rather than
                                            // failing.
                                            videoInfoResult.size = stream.optLong("size")
                                            videoInfoResult.length =
                                                stream.optLong("milliseconds_video")
                                            vi.result.add(videoInfoResult)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: UnknownHostException) {
            // Raised when the host name cannot be resolved, which the message table presents as a
            // lost network connection.
            vi.code = VideoCode.UNKNOWNHOST
            vi.error = Log.getStackTraceString(e)
        } catch (e: SocketTimeoutException) {
            vi.code = VideoCode.TIMEOUT
            vi.error = Log.getStackTraceString(e)
        } catch (e: IOException) {
            // UnknownHostException and SocketTimeoutException are subclasses of IOException.
            // Catching them first keeps them from being reported as IO, and the final Exception
            // catch sets EXCEPTION for everything else, including JSON and null errors.
            vi.code = VideoCode.IO
            vi.error = Log.getStackTraceString(e)
        } catch (e: Exception) {
            vi.code = VideoCode.EXCEPTION
            vi.error = Log.getStackTraceString(e)
        }
        // Reached on every path except the early returns inside the stream checks. vi keeps
        // whatever code was set last.
        return vi
    }

}
