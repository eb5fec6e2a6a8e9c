/*
 * Turns a link to a third-party video parse page into a VideoInfoResult of playable URLs, or null
 * when nothing usable is found. parse is the only entry point: it matches the link's exact host
 * and path and hands it to one of several scraping routines. Those routines fetch pages with
 * HttpUtil, pull tokens out of inline script with regular expressions, post them back to a sibling
 * endpoint and read the JSON reply. That reply may name a stream URL, an XML playlist read through
 * CKPlayer.parseCkPlayerXml, or a video id, which is passed to YoukuWeb. The class holds no state,
 * so calls are independent.
 */
package com.quamevan.player.common.plugins.extractor

import com.quamevan.player.common.plugins.Link
import com.quamevan.player.common.plugins.VideoInfoResult
import com.quamevan.player.common.plugins.utils.HttpUtil
import com.quamevan.player.common.plugins.utils.RegexUtil
import org.json.JSONObject
import java.net.URL
import java.net.URLDecoder

/**
 * 天仙乐解析器
 */
class CkPlayerParser {

    /**
     * Matches a quoted key followed by a colon or equals sign and a quoted value, e.g. 'id':'abc'
     * gives abc. The lazy group stops at the first closing quote, and null means no match.
     */
    private fun matchJsStr(text: String, name: String): String? {
        return RegexUtil.match1(text, """['"]$name['"]\s*[:=]\s*['"](.*?)['"]""")
    }

    /**
     * Rebuilds text from a run of \xNN escapes. For example, "\x61\x62" splits into "", "61" and
     * "62"; the blank piece is skipped and the others become 'a' and 'b'.
     */
    private fun hexStringToString(str: String): String {
        val sb = StringBuilder()
        for (hex in str.split("""\x""")) {
            if (hex.isBlank()) continue
            // Each piece must be pure hex, or toInt(16) throws NumberFormatException.
            val ch = hex.toInt(16).toChar()
            sb.append(ch)
        }
        return sb.toString()
    }

    /**
     * 取路径中最后一个 / 之前的部分（忽略查询串）
     */
    private fun dirname(path: String): String {
        // Only the part before the first "?" is searched for the slash, so a slash inside the
        // query is ignored. For example, "/a/b/c.php?x=/y" gives "/a/b". The path must contain a
        // slash before any query.
        return if (path.indexOf("?") != -1) {
            val course = path.substring(0, path.indexOf("?"))
            val index = course.lastIndexOf("/")
            path.substring(0, index)
        } else {
            val index = path.lastIndexOf("/")
            path.substring(0, index)
        }
    }

    /**
     * Returns null when the lookup fails or yields no streams.
     */
    private fun youku(vid: String): VideoInfoResult? {
        val vi = YoukuWeb().parse("https://v.youku.com/v_show/id_$vid.html")
        if (vi.code == 0 && vi.result.isNotEmpty()) {
            // The outer loop walks this fixed label order, so the earliest listed label that any
            // result carries wins, whatever order the results arrive in.
            for (quality in listOf("超清", "超清 720p", "高清", "高清 540p", "标清", "标清 480p", "标清(3GP)", "流畅", "极速", "1080p")) {
                for (result in vi.result)
                    if (result.quality == quality) {
                        return result
                    }
            }
            // When no label matches, the first result is used.
            return vi.result[0]
        }
        return null
    }

    /**
     * 天仙乐通用解析
     */
    private fun tianxianle(url: String): VideoInfoResult? {
        fun sign(hdMd5: String): String {
            return hdMd5
        }

        // Every step depends on the one before. The page must supply id and type, or the !! below
        // throws. Its hex-escaped eval payload must decode to script containing val('...'), whose
        // captured token is posted as md5.
        var text = HttpUtil.get(url)
        val id = matchJsStr(text, "id")
        val type = matchJsStr(text, "type")
        val hexJavaScriptCode = RegexUtil.match1(text, """eval\(['"](.*?)['"]\)""") ?: return null
        val javaScriptCode = hexStringToString(hexJavaScriptCode)
        val hd_md5 = RegexUtil.match1(javaScriptCode, """val\('(.*?)'\)""") ?: return null
        // The token endpoint sits in the same directory as the page, found through dirname.
        val urlPHP = dirname(url) + "/url.php"
        val cookieParams = mapOf(
                "id" to id!!,
                "type" to type!!,
                "siteuser" to "",
                "md5" to sign(hd_md5.toString()),
                "hd" to "",
                "lg" to ""
        )
        text = HttpUtil.post(urlPHP, cookieParams)
        val obj = JSONObject(text)
        val msg = obj.optString("msg")
        // The reply's msg must be the string "200"; any other value gives null.
        if (msg != "200") return null
        val ext = obj.optString("ext")
        if (ext == "m3u8" || ext == "m3u8_list") {
            // Only the m3u8 kinds are URL-decoded; an mp4 URL is used as sent.
            val decodeUrl = URLDecoder.decode(obj.optString("url"), "utf-8")
            return VideoInfoResult(arrayListOf(decodeUrl), arrayListOf(Link(decodeUrl)))
        } else if (ext == "mp4") {
            val videoUrl = obj.optString("url")
            return VideoInfoResult(arrayListOf(videoUrl), arrayListOf(Link(videoUrl)))
        } else if (ext == "xml") {
            val url = obj.optString("url")
            val xml = HttpUtil.get(url)
            val ckPlayer = CKPlayer.parseCkPlayerXml(xml)
            if (ckPlayer != null) {
                if (ckPlayer.video.isEmpty()) return null
                val linkList = ArrayList<Link>()
                // Seconds are parsed as a float and truncated, so "12.7" becomes 12. The first
                // entry's file becomes the main URL, and every entry becomes a Link.
                for (v in ckPlayer.video) linkList.add(Link(v.file, v.seconds.toFloat().toInt(), v.size.toInt()))
                return VideoInfoResult(arrayListOf(ckPlayer.video[0].file), linkList)
            }
        }
        return null
    }

    private fun tianxianle_iqiyi(url: String): VideoInfoResult? {
        var text = HttpUtil.get(url)
        val id = matchJsStr(text, "id")
        val type = matchJsStr(text, "type")
        // A page of type "youku" skips the token exchange and resolves its id directly. That is
        // the only way this differs from tianxianle.
        if (type == "youku") {
            return youku(id!!)
        }
        val hexJavaScriptCode = RegexUtil.match1(text, """eval\(['"](.*?)['"]\)""") ?: return null
        val javaScriptCode = hexStringToString(hexJavaScriptCode)
        val hd_md5 = RegexUtil.match1(javaScriptCode, """val\('(.*?)'\)""") ?: return null
        val urlPHP = dirname(url) + "/url.php"
        val cookieParams = mapOf(
                "id" to id!!,
                "type" to type!!,
                "siteuser" to "",
                "md5" to hd_md5.toString(),
                "hd" to "",
                "lg" to ""
        )
        text = HttpUtil.post(urlPHP, cookieParams)
        val obj = JSONObject(text)
        val msg = obj.optString("msg")
        if (msg != "200") return null
        val ext = obj.optString("ext")
        if (ext == "m3u8" || ext == "m3u8_list") {
            val decodeUrl = URLDecoder.decode(obj.optString("url"), "utf-8")
            return VideoInfoResult(arrayListOf(decodeUrl), arrayListOf(Link(decodeUrl)))
        } else if (ext == "mp4") {
            val videoUrl = obj.optString("url")
            return VideoInfoResult(arrayListOf(videoUrl), arrayListOf(Link(videoUrl)))
        } else if (ext == "xml") {
            val url = obj.optString("url")
            val xml = HttpUtil.get(url)
            val ckPlayer = CKPlayer.parseCkPlayerXml(xml)
            if (ckPlayer != null) {
                if (ckPlayer.video.isEmpty()) return null
                val linkList = ArrayList<Link>()
                for (v in ckPlayer.video) linkList.add(Link(v.file, v.seconds.toFloat().toInt(), v.size.toInt()))
                return VideoInfoResult(arrayListOf(ckPlayer.video[0].file), linkList)
            }
        }
        return null
    }

    /**
     * Unlike matchJsStr, the name is unquoted and has no word boundary, so `vid = "x"` matches,
     * and so does any longer name ending in vid.
     */
    private fun matchJsVarStr(text: String, name: String): String? {
        return RegexUtil.match1(text, """$name\s*[:=]\s*['"](.*?)['"]""")
    }

    /**
     * JSON变异格式数据转成标准JSON数据
     */
    fun vjson2json(text: String): String {
        val lIndex = text.indexOf("{")
        val rIndex = text.lastIndexOf("}") + 1
        return text.substring(lIndex, rIndex)
    }

    fun api_tianxianle_guhuo(url: String): VideoInfoResult? {
        var text: String
        // The client address is read from field cip of this reply and sent with the signed
        // request.
        text = HttpUtil.get("https://pv.sohu.com/cityjson")
        val returnCitySN = JSONObject(vjson2json(text))

        text = HttpUtil.get(url)
        // These patterns are greedy, so each capture runs to the last double quote the match can
        // reach. tk, timestamp, sign and v are all required; type is added only when found.
        val tk = RegexUtil.match1(text, """tk:[^"]*"(.*)"""")
        if (tk != null) {
            val timestamp = RegexUtil.match1(text, """timestamp:[^"]*"(.*)"""")
            if (timestamp != null) {
                val sign = RegexUtil.match1(text, """sign:[^"]*"(.*)"""")
                if (sign != null) {
                    val v = RegexUtil.match1(text, """v:[^"]*"(.*)"""")
                    if (v != null) {
                        val type = RegexUtil.match1(text, """type:[^"]*"(.*)"""")
                        val urlObj = URL(url)
                        val cookieParams = mutableMapOf(
                                "tk" to tk,
                                "cip" to returnCitySN.optString("cip"),
                                "timestamp" to timestamp,
                                "sign" to sign,
                                "v" to v
                        )
                        if (type != null) {
                            cookieParams["type"] = type
                        }
                        // The page path is joined directly to video.v2.php, so it must end in a
                        // slash; for example, "/guhuo/" gives "/guhuo/video.v2.php".
                        text = HttpUtil.post("${urlObj.protocol}://${urlObj.host}${urlObj.path}video.v2.php", cookieParams)
                        val json = JSONObject(text)
                        if (json.optString("ext") == "ajax_iqiyi") {
                            val url = json.optString("url")
                            text = HttpUtil.get(url)
                            val startText = "try{tmtsCallback("
                            val endText = ");}catch(e){};"
                            // The reply is JSONP. The fixed prefix and suffix are cut off by their
                            // lengths after trailing whitespace is trimmed, leaving the bare JSON
                            // object.
                            if (text.startsWith(startText) && text.trimEnd().toString().endsWith(endText)) {
                                val jsonObj = JSONObject(text.trimEnd().toString().substring(startText.length, text.trimEnd().length - endText.length))
                                if (jsonObj.optString("code") == "A00000") {
                                    val data = jsonObj.optJSONObject("data")
                                    // Only code "A00000" is accepted. The m3u address is
                                    // preferred, with mu as the fallback.
                                    if (data.has("m3u")) {
                                        val playAddr = data.optString("m3u")
                                        return VideoInfoResult(arrayListOf(playAddr), arrayListOf(Link(playAddr)))
                                    } else {
                                        val playAddr = data.optString("mu")
                                        return VideoInfoResult(arrayListOf(playAddr), arrayListOf(Link(playAddr)))
                                    }
                                }
                            }
                        } else if (json.optString("ext") == "xml_client") {
                            if (json.optString("site") == "youku") {
                                val vid = json.optString("vid")
                                return youku(vid)
                            }
                        } else if (json.optString("ext") == "xml") {
                            val url = json.optString("url")
                            val xml = HttpUtil.get(url)
                            val ckPlayer = CKPlayer.parseCkPlayerXml(xml)
                            if (ckPlayer != null) {
                                if (ckPlayer.video.isEmpty()) return null
                                val linkList = ArrayList<Link>()
                                for (element in ckPlayer.video) linkList.add(Link(element.file, element.seconds.toFloat().toInt(), element.size.toInt()))
                                return VideoInfoResult(arrayListOf(ckPlayer.video[0].file), linkList)
                            }
                        }
                        // Any branch above that does not return ends here, including a wrapper
                        // that does not match or a site other than youku. Code 404 gives null;
                        // otherwise the reply's url field is returned as it stands.
                        return if (json.optInt("code") == 404) {
                            null
                        } else {
                            val playAddr = json.optString("url")
                            VideoInfoResult(arrayListOf(playAddr), arrayListOf(Link(playAddr)))
                        }
                    }
                }
            }
        }
        return null
    }

    private fun fuzzySearch(url: String, referer: String? = null): VideoInfoResult? {
        // Some endpoints answer only when the request carries a particular Referer, so parse
        // passes one for those hosts.
        var headers: Map<String, String>? = null
        if (referer != null) {
            headers = mapOf("Referer" to referer)
        }
        val text = HttpUtil.get(url, null, headers)
        var vid = matchJsVarStr(text, "vid")
        if (vid == null)
            vid = matchJsVarStr(text, "url")
        if (vid != null) {
            // A found value that is not absolute, that is, one not starting with "http", is
            // rejected rather than resolved.
            if (vid.startsWith("http") == false) return null
            return VideoInfoResult(arrayListOf(vid), arrayListOf(Link(vid)))
        }
        return null
    }

    fun parse(url: String): VideoInfoResult? {
        // A malformed link makes the URL constructor throw MalformedURLException instead of
        // returning null.
        val urlObj = URL(url)

        // Host and path must match exactly, so a missing trailing slash misses its case. The query
        // string is not compared. Unknown links fall through to fuzzySearch without a Referer.
        return when {
            urlObj.host == "apis.tianxianle.com" && urlObj.path == "/youku/" -> tianxianle(url)

            urlObj.host == "qy.tianxianle.com" && urlObj.path == "/youku/" -> tianxianle_iqiyi(url)

            urlObj.host == "ssl.tianxianle.com" && urlObj.path == "/youku/" -> tianxianle(url)

            urlObj.host == "jx.tianxianle.com" && urlObj.path == "/youku/" -> tianxianle(url)

            urlObj.host == "api.tianxianle.com" && urlObj.path == "/youku/" -> tianxianle_iqiyi(url)

            urlObj.host == "jx.tianxianle.com" && urlObj.path == "/mdparse/" -> tianxianle(url)

            urlObj.host == "api.tianxianle.com" && urlObj.path == "/guhuo/" -> api_tianxianle_guhuo(url)

            urlObj.host == "apis.tianxianle.com" && urlObj.path == "/guhuo/" -> api_tianxianle_guhuo(url)

            urlObj.host == "apis.tianxianle.com" && urlObj.path == "/mp4/al.php" -> fuzzySearch(url)

            urlObj.host == "apis.tianxianle.com" && urlObj.path == "/guhuo/a3.php" -> fuzzySearch(url)

            urlObj.host == "ssl.fccxp.com" && urlObj.path == "/mp4/a1.php" -> fuzzySearch(url)

            urlObj.host == "ssl.maziyou.com" && urlObj.path == "/mp4/a2.php" -> fuzzySearch(url)

            urlObj.host == "ssl.fccxp.com" && urlObj.path == "/mp4/a2.php" -> fuzzySearch(url)

            urlObj.host == "apis.tianxianle.com" && urlObj.path == "/mp4/mp4.php" -> fuzzySearch(url)

            urlObj.host == "api.tianxianle.com" && urlObj.path == "/mp4/iqiyi.php" -> fuzzySearch(url)

            urlObj.host == "api.tianxianle.com" && urlObj.path == "/jx/dapi.php" -> fuzzySearch(url)

            urlObj.host == "apis.tianxianle.com" && urlObj.path == "/dapi.php" -> fuzzySearch(url, "http://www.74xw.com")

            urlObj.host == "yun.ztx5.com" && urlObj.path == "/m3link.php" -> fuzzySearch(url, "http://www.kkkkmao.com/")

            urlObj.host == "yun.ui91.com" && urlObj.path == "/m3u8.php" -> fuzzySearch(url, "http://www.kkkkmao.com/")

            else -> fuzzySearch(url)
        }
    }
}
