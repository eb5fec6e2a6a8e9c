/*
 * Turns a playback page address into playable stream links. parse reads an episode number from the
 * address and fetches the page through a list of alternate hosts until it finds a source list and
 * an escaped URL list. It then hands that episode's identifier to the extractor matching each
 * source name in turn. Each extractor fetches a player page and pulls a stream address from a
 * regex match, a JSON reply or decoded aaencode blocks. It returns a VideoInfo whose code is 0 on
 * success and a VideoCode value otherwise. parse returns the first result with code 0.
 */
package com.quamevan.player.common.plugins.extractor

import android.util.Log
import com.quamevan.player.common.plugins.Link
import com.quamevan.player.common.plugins.VideoInfo
import com.quamevan.player.common.plugins.VideoInfoResult
import com.quamevan.player.common.plugins.utils.Aaencode
import com.quamevan.player.common.plugins.utils.EscapeUnescape
import com.quamevan.player.common.plugins.utils.HttpUtil
import com.quamevan.player.common.plugins.utils.RegexUtil
import com.quamevan.player.common.plugins.utils.request
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state: each call builds and returns its own VideoInfo, so one instance can serve many
 * calls.
 */
class YY4480 {
    companion object {
        /**
         * Log tag used when a cookie segment has no '=' in it.
         */
        const val TAG = "YY4480"
    }

    ///////////////////// yunduan start ////////////////////////////////
    fun yunduan(url: String, videoUrl: String): VideoInfo {
        // Starts as not-found, so any path that returns without setting a code reports that.
        var vi = VideoInfo()
        vi.code = VideoCode.VIDEO_NOTFOUND

        // request.get returns a map. Its "data" entry is read as the page body, and its "url"
        // entry serves as the base address for resolving the getJSON path.
        val resp = request.get("http://h1.aaccy.com/ckplayer/toutiao/index.m3u8?ttid=${videoUrl}&height=490")

        var getJson = RegexUtil.match1(resp["data"] as String, "getJSON\\(\"(.*?)\"")
        if (getJson == null) {
            vi.code = VideoCode.DATA
            return vi
        }

        val url = URL(resp["url"] as String)
        getJson = URL(url, getJson).toString()
        val data = HttpUtil.get(getJson)
        // The reply is read as a JSON array and only the first object's url field is used. An
        // empty array is reported as a data error.
        val jsonArray = JSONArray(data)
        if (jsonArray.length() == 0) {
            vi.code = VideoCode.DATA
            return vi
        }
        // optString gives an empty string when the field is absent; parse later marks such a
        // non-http link with PLAY_URL.
        val playUrl = jsonArray.optJSONObject(0).optString("url")

        val vir = VideoInfoResult(
            arrayListOf(playUrl),
            arrayListOf(Link(playUrl))
        )
        vi.result.add(vir)
        vi.code = 0
        return vi
    }
    ///////////////////// yunduan end ////////////////////////////////

    ///////////////////// weiyun start ////////////////////////////////
    fun yun(url: String, videoUrl: String): VideoInfo {
        val vi = VideoInfo()
        vi.code = VideoCode.VIDEO_NOTFOUND

        // The page address is sent as Referer, as in the other extractors that fetch a player
        // page.
        val headers = mapOf("Referer" to url)

        val resp = request.get(
            "http://yingqian8.cn/weiyun/index.mp4?name=${videoUrl}&height=490",
            null,
            headers
        )
        // Collects every aaencode-style script block. The lazy match runs from the block's fixed
        // opening to its fixed closing call, so adjacent blocks stay separate.
        val aaencode = RegexUtil.matchAll(
            resp["data"] as String,
            "(ﾟωﾟﾉ= /｀ｍ´\\）.*?\\(ﾟДﾟ\\)\\[ﾟoﾟ\\]\\) \\(ﾟΘﾟ\\)\\) \\('_'\\);)"
        )
        if (aaencode.isEmpty()) {
            // With no encoded blocks, falls back to a quoted mp4 address in the page; the lazy
            // tail stops at the first closing quote.
            val directUrl = RegexUtil.match1(resp["data"] as String, "['\"](https?://.*\\.qq\\.com/.*\\.mp4.*?)['\"]")
            if (directUrl != null) {
                var directUrlInternal = directUrl
                val idx = directUrl.indexOf("->")
                if (idx != -1) {
                    directUrlInternal = directUrl.substring(0, idx)
                }

                val vir = VideoInfoResult(
                    arrayListOf(directUrlInternal),
                    arrayListOf(Link(directUrlInternal))
                )
                vi.result.add(vir)
                vi.code = 0
                return vi
            }

            vi.code = VideoCode.DATA
            return vi
        }
        // Each block that decodes to an sm="..." value adds its own result, so several results may
        // come back. The code becomes 0 once any block yields one.
        aaencode.forEach { aaenc ->
            val aaval = Aaencode.decode_aaencode(aaenc)
            val mp4 = RegexUtil.match1(aaval, "sm=\"(.*?)\"")
            if (mp4 != null) {
                val vir = VideoInfoResult(
                    arrayListOf(mp4),
                    arrayListOf(Link(mp4))
                )
                // Builds a Cookie header from the reply's cookie strings. It keeps only the
                // leading name=value pair of each string that carries a domain attribute.
                val cookieList = ArrayList<String>()
                (resp["cookie"] as List<String>).forEach {
                    // E.g. "sid=abc; domain=x; path=/" splits into three parts. The key is
                    // "sid=abc" and the map gets sid, domain and path, so "sid=abc" is kept.
                    val ca = it.split("; ")
                    val key = ca[0]

                    val map = LinkedHashMap<String, String>()
                    ca.forEach { arr ->
                        val kv = arr.split("=")
                        if (kv.size > 1) {
                            map[kv[0]] = kv[1]
                        } else {
                            Log.d(TAG, "ck: $arr")
                        }
                    }
                    // The attribute name is compared exactly, so "Domain=x" does not count as a
                    // domain.
                    if (map.containsKey("domain"))
                        cookieList.add(key)
                }
                // Kept pairs are joined with "; ", e.g. "sid=abc; uid=7". With none kept, no
                // Cookie header is set.
                if (cookieList.size > 0) {
                    vir.headers["Cookie"] = cookieList.joinToString("; ")
                }

                vi.result.add(vir)
                vi.code = 0
            }
        }
        return vi
    }
    ///////////////////// weiyun end ////////////////////////////////

    ///////////////////// tencent start ////////////////////////////////
    fun t(url: String, videoUrl: String): VideoInfo {
        // Looks for a direct mp4 address first and only falls back to aaencode blocks when none is
        // found, the reverse of the order in yun.
        var vi = VideoInfo()
        vi.code = VideoCode.VIDEO_NOTFOUND

        val headers = mapOf("Referer" to url)
        val page = HttpUtil.get(
            "http://h1.aaccy.com/ckplayer/qqtencent/index.2fz?vid=${videoUrl}&height=490",
            null,
            headers
        )

        val directUrl = RegexUtil.match1(page, "['\"](https?://.*\\.qq\\.com/.*\\.mp4.*?)['\"]")
        if (directUrl != null) {
            var directUrlInternal = directUrl
            val idx = directUrl.indexOf("->")
            if (idx != -1) {
                directUrlInternal = directUrl.substring(0, idx)
            }

            val vir = VideoInfoResult(
                arrayListOf(directUrlInternal),
                arrayListOf(Link(directUrlInternal))
            )
            vi.result.add(vir)
            vi.code = 0
            return vi
        }

        // These blocks go through decode_aaencode, and no cookies are attached to the results.
        val aaencode = RegexUtil.matchAll(
            page,
            "(ﾟωﾟﾉ= /｀ｍ´\\）.*?\\(ﾟДﾟ\\)\\[ﾟoﾟ\\]\\) \\(ﾟΘﾟ\\)\\) \\('_'\\);)"
        )
        if (aaencode.isEmpty()) {
            vi.code = VideoCode.DATA
            return vi
        }
        aaencode.forEach { aaenc ->
            val aaval = Aaencode.decode_aaencode(aaenc)
            val mp4 = RegexUtil.match1(aaval, "sm=\"(.*?)\"")
            if (mp4 != null) {
                val vir = VideoInfoResult(
                    arrayListOf(mp4),
                    arrayListOf(Link(mp4))
                )
                vi.result.add(vir)
                vi.code = 0
            }
        }
        return vi
    }
    ///////////////////// tencent end ////////////////////////////////

    ///////////////////// iqiyi start ////////////////////////////////
    fun iqiyi(url: String, videoUrl: String): VideoInfo {
        // Decodes each block with decode_aaencode_variants and branches on the sm value. A full
        // http(s) address is fetched for a JSON reply; any other value is a token put into the
        // page's happyxml template.
        val vi = VideoInfo()
        vi.code = VideoCode.VIDEO_NOTFOUND

        val headers = mapOf("Referer" to url)
        val page = HttpUtil.get(
            "http://h1.aaccy.com/ckplayer/iqiyi/indexh5.m3u8?tvid=${videoUrl}&height=490",
            null,
            headers
        )
        val aaencode = RegexUtil.matchAll(
            page,
            "(ﾟωﾟﾉ= /｀ｍ´\\）.*?\\(ﾟДﾟ\\)\\[ﾟoﾟ\\]\\) \\(ﾟΘﾟ\\)\\) \\('_'\\);)"
        )
        if (aaencode.isEmpty()) {
            vi.code = VideoCode.DATA
            return vi
        }
        aaencode.forEach { aaenc ->
            val aaval = Aaencode.decode_aaencode_variants(aaenc)
            val mp4 = RegexUtil.match1(aaval, "sm=\"(.*?)\"")
            if (mp4 != null) {
                if (mp4.startsWith("http://") || mp4.startsWith("https://")) {
                    val data = HttpUtil.get(mp4)
                    val jsonObject = JSONObject(data)
                    // The reply is expected to hold an object named data with an m3u string, which
                    // becomes the single play link.
                    val m3u = jsonObject.optJSONObject("data").optString("m3u")
                    val vir = VideoInfoResult(
                        arrayListOf(m3u),
                        arrayListOf(Link(m3u))
                    )
                    vi.result.add(vir)
                    vi.code = 0
                } else {
                    val happyxml = RegexUtil.match1(page, "happyxml\\s*=\\s*'(.*?)';")
                    if (happyxml != null) {
                        val newurl = happyxml.replace("'+sm+'", mp4)
                        val data = HttpUtil.get(newurl)
                        val ckplayer = CKPlayer.parseCkPlayerXml(data)
                        // A missing or empty parse result skips only this block; the other blocks
                        // are still tried.
                        if (null == ckplayer || ckplayer.video.size == 0) {
                            return@forEach
                        }
                        // Each video entry becomes a Link carrying its seconds as a float and its
                        // size as an int, in list order. Only the first entry's file goes into the
                        // first list.
                        val linkList = arrayListOf<Link>()
                        ckplayer.video.forEach {
                            linkList.add(
                                Link(
                                    it.file,
                                    it.seconds.toFloat(),
                                    it.size.toInt()
                                )
                            )
                        }
                        val firstLinkList = arrayListOf(ckplayer.video[0].file)
                        val vir = VideoInfoResult(
                            firstLinkList,
                            linkList
                        )
                        // Links from the XML playlist are given a desktop browser User-Agent
                        // header for playback.
                        vir.headers["User-Agent"] =
                            "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/68.0.3440.106 Safari/537.36"
                        vi.result.add(vir)
                        vi.code = 0
                    }
                }
            }
        }
        return vi
    }
    ///////////////////// iqiyi end ////////////////////////////////

    ///////////////////// baiyun start ////////////////////////////////
    fun baiyun(url: String, videoUrl: String): VideoInfo {
        // Makes no request: the identifier from the URL list is itself used as the play address.
        var vi = VideoInfo()
        vi.code = VideoCode.VIDEO_NOTFOUND

        val vir = VideoInfoResult(
            arrayListOf(videoUrl),
            arrayListOf(Link(videoUrl))
        )
        vi.result.add(vir)
        vi.code = 0
        return vi
    }
    ///////////////////// baiyun end ////////////////////////////////

    ///////////////////// zhilian start ////////////////////////////////
    fun zhilian(url: String, videoUrl: String): VideoInfo {
        val vi = VideoInfo()
        vi.code = VideoCode.VIDEO_NOTFOUND

        // Takes the first url: "..." value in the player page script. If there is none, the
        // not-found code stays.
        val page = HttpUtil.get("http://h1.aaccy.com/ckplayer/video/index.m3u8?url=${videoUrl}&height=490")

        val playM3u8 = RegexUtil.match1(page, "url\\s*:\\s*\"(.*?)\"")
        if (playM3u8 != null) {
            val vir = VideoInfoResult(
                arrayListOf(playM3u8),
                arrayListOf(Link(playM3u8))
            )
            vi.result.add(vir)
            vi.code = 0
        }
        return vi
    }
    ///////////////////// zhilian end ////////////////////////////////


    public fun parse(url: String): VideoInfo {
        // vi is replaced by each called extractor's result. After the source loop it holds the
        // last tried source's outcome, or the code left by the host loop when no source name
        // matched.
        var vi = VideoInfo()
        vi.code = VideoCode.VIDEO_NOTFOUND

        try {
            // The episode number is the last number in a segment like id-12-src-1-num-3. An
            // address without such a segment is reported as not found.
            val matchGroup = RegexUtil.match1(url, "id-\\d+-src-\\d+-num-(\\d+)")
            if (null == matchGroup) {
                vi.code = VideoCode.VIDEO_NOTFOUND
                return vi
            }
            // an empty pattern always matches; this only guards against a missing result
            val regResult = Regex("").find(url)
            if (null == regResult?.groups) {
                vi.code = VideoCode.VIDEO_NOTFOUND
                return vi
            }

            // Converted to a zero-based index, e.g. num-3 gives 2. A number too large for Int
            // throws and is caught below as EXCEPTION.
            val num = matchGroup.toInt() - 1

            var macFrom = ""
            var macUrl = ""

            val splitResult = URL(url)
            // Alternate hosts are tried in order, keeping the path and query. Once both values are
            // found, the remaining hosts are skipped, since return@forEach only ends the current
            // iteration.
            arrayListOf("aaxxy.com", "aayyc.com", "aaccy.com", "aaqqy.com").forEach {
                if (macFrom != "" && macUrl != "") return@forEach

                // A failure on one host records its code and stack trace in vi, and the loop moves
                // on to the next host.
                try {
                    val newUrl = url.replace(splitResult.host, it)
                    val data = HttpUtil.get(newUrl)
                    // mac_url arrives escaped and is unescaped below; mac_from holds the source
                    // names.
                    val macUrlRegMatch = RegexUtil.match1(data, "mac_url=unescape\\('(.*?)'\\)")
                    if (macUrlRegMatch != null) {
                        macUrl = macUrlRegMatch
                    }
                    val macFromRegMatch = RegexUtil.match1(data, "mac_from='(.*?)'")
                    if (macFromRegMatch != null) {
                        macFrom = macFromRegMatch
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
            }

            // Both strings split on $$$ into parallel lists, one entry per source. E.g. mac_from
            // "yun$$$t" with unescaped mac_url "1$a#2$b$$$1$c#2$d" gives source yun first with
            // entries "1$a" and "2$b". With num 1 the identifier is "b".
            val dataFrom = macFrom.split("\$\$\$")
            val dataUrl = EscapeUnescape.unescape(macUrl).split("\$\$\$")
            for (src in dataFrom.indices) {
                val srcName = dataFrom[src]
                val videoUrl: String
                // A source with too few entries, or an entry with nothing after its $, throws an
                // index error and is skipped.
                try {
                    val dataUrls = dataUrl[src].split("#")
                    val urls = dataUrls[num].split("$")
                    videoUrl = urls[1]
                } catch (e: Exception) {
                    continue
                }

                // An unknown source name leaves vi unchanged and falls through to the code check.
                if (srcName == "yunduan") {
                    vi = yunduan(url, videoUrl)
                } else if (srcName == "yun") {
                    vi = yun(url, videoUrl)
                } else if (srcName == "t") {
                    vi = t(url, videoUrl)
                } else if (srcName == "iqiyi") {
                    vi = iqiyi(url, videoUrl)
                } else if (srcName == "baiyun") {
                    vi = baiyun(url, videoUrl)
                } else if (srcName == "zhilian") {
                    vi = zhilian(url, videoUrl)
                }
                if (vi.code == 0) {
                    // 检查link是否符合http(s)://规则
                    vi.result.forEach { vir ->
                        vir.playlinks.forEach { link ->
                            if (!link.url.startsWith("http://") && !link.url.startsWith("https://")) {
                                vi.code = VideoCode.PLAY_URL
                            }
                        }
                    }
                    // Returns the first source with code 0 even if the link check has just set
                    // PLAY_URL, so later sources are not tried.
                    return vi
                }
            }
        } catch (e: UnknownHostException) {
            // Errors outside the host loop end the whole parse with the matching code. These
            // include a malformed page address in URL(url) or a failing request inside an
            // extractor.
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
