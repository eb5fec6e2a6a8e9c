/*
 * Resolves a player-page address into a playable media address. `parse` picks a handler by exact
 * host and path, and any other address goes to `fuzzySearch`. Most handlers fetch the page with
 * `HttpUtil` and regex-match a quoted JavaScript value. Some handlers post scraped tokens to a
 * sibling endpoint and branch on the JSON `ext` field. The `ext` branches may fetch a CK player
 * XML, return a JSONP-wrapped result, or hand a video id to `Youku`. The `headers` map is shared
 * by every call on one instance, so a header added by one handler stays set for later calls.
 */
package com.quamevan.player.common.plugins.extractor

import com.quamevan.player.common.plugins.Link
import com.quamevan.player.common.plugins.VideoInfoResult
import com.quamevan.player.common.plugins.utils.HttpUtil
import com.quamevan.player.common.plugins.utils.RegexUtil
import java.net.URL
import java.net.URLDecoder
import org.json.JSONObject

class CkPlayerParser {
    /**
     * Mutable and owned by the instance: `apis_tianxianle_dapi` writes `Referer` into it, and that
     * entry is kept from then on.
     */
    val headers = mutableMapOf(
        "User-Agent" to "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.13; rv:57.0) Gecko/20100101 Firefox/57.0",
    )

    /**
     * The key must be quoted and the value is captured lazily up to the next quote, so
     * `'id':'ab12'` gives `ab12`.
     */
    private fun matchJsStr(text: String, name: String): String? {
        return RegexUtil.match1(text, """['"]""" + name + """['"]\s*[:=]\s*['"](.*?)['"]""")
    }

    /**
     * Splits on the literal text `\x` and reads each piece as one base-16 char code, so `\x41\x42`
     * gives pieces "", "41", "42" and chars 65 and 66. Blank pieces, such as the empty one before
     * the first escape, are skipped.
     */
    private fun hexStringToString(str: String): String {
        val sb = StringBuilder()
        val strSplit = str.split("\\x")
        for (s in strSplit) {
            if (s.isNotBlank()) {
                sb.append(s.toInt(16).toChar())
            }
        }
        return sb.toString()
    }

    private fun dirname(path: String): String {
        val i = path.indexOf("?")
        return if (i != -1) {
            val s1 = path.substring(0, i)
            val idx = s1.lastIndexOf("/")
            path.substring(0, idx)
        } else {
            val idx = path.lastIndexOf("/")
            path.substring(0, idx)
        }
    }

    /**
     * Takes the first result whose quality label appears earliest in the preference list below. If
     * no label matches, it falls back to the first result. Returns null unless `Youku` reports
     * code 0 with at least one result.
     */
    private fun youku(vid: String): VideoInfoResult? {
        val vi = Youku().parse("https://v.youku.com/v_show/id_$vid.html")
        if (vi.code == 0 && vi.result.size > 0) {
            val qualities = listOf("超清", "超清 720p", "高清", "高清 540p", "标清", "标清 480p", "标清(3GP)", "流畅", "极速", "1080p")
            for (q in qualities) {
                for (item in vi.result) {
                    if (item.quality == q) return item
                }
            }
            return vi.result[0]
        }
        return null
    }

    private fun tianxianleSign(hdMd5: String): String {
        return hdMd5
    }

    /**
     * Hands a page of type `youku` straight to `youku` with its id. Any other page must contain an
     * `eval('...')` with escaped text holding `val('...')`. If either is missing, this returns
     * null.
     */
    private fun tianxianle(url: String): VideoInfoResult? {
        var text = HttpUtil.get(url)
        val id = matchJsStr(text, "id")
        val type = matchJsStr(text, "type")
        if (type == "youku") {
            // A page with type `youku` but no `id` value throws at the non-null assertion rather
            // than returning null.
            return youku(id!!)
        } else {
            val value = RegexUtil.match1(text, """eval\(['"](.*?)['"]\)""") ?: return null
            val jsStr = hexStringToString(value)
            val hdMd5 = RegexUtil.match1(jsStr, """val\('(.*?)'\)""") ?: return null
            // The `url.php` endpoint sits in the same directory as the page, per `dirname`.
            val urlPhp = dirname(url) + "/url.php"
            val params = mapOf("id" to id!!, "type" to type!!, "siteuser" to "", "md5" to tianxianleSign(hdMd5), "hd" to "", "lg" to "")
            text = HttpUtil.post(urlPhp, params)
            val obj = JSONObject(text)
            val msg = obj.optString("msg")
            // `optString` turns a numeric 200 into "200" as well, so either form passes.
            if (msg != "200") return null
            val ext = obj.optString("ext")
            if (ext == "m3u8" || ext == "m3u8_list") {
                // Only the m3u8 kinds are URL-decoded with UTF-8. The mp4 and xml addresses are
                // used as received.
                val url1 = URLDecoder.decode(obj.optString("url"), "utf-8")
                return VideoInfoResult(arrayListOf(url1), arrayListOf(Link(url1)))
            } else if (ext == "mp4") {
                val url1 = obj.optString("url")
                return VideoInfoResult(arrayListOf(url1), arrayListOf(Link(url1)))
            } else if (ext == "xml") {
                val url1 = obj.optString("url")
                val text = HttpUtil.get(url1)
                val ckPlayer = CKPlayer.parseCkPlayerXml(text)
                if (ckPlayer != null) {

                    // With several videos, the first file goes in the address list and every file
                    // becomes a `Link`. With one video, that file fills both.
                    if (ckPlayer.video.size == 0) {
                        return null
                    } else if (ckPlayer.video.size == 1) {
                        return VideoInfoResult(arrayListOf(ckPlayer.video[0].file), arrayListOf(Link(ckPlayer.video[0].file)))
                    } else {
                        val links = mutableListOf<Link>()
                        for (v in ckPlayer.video) {
                            links.add(Link(v.file))
                        }
                        return VideoInfoResult(arrayListOf(ckPlayer.video[0].file), links)
                    }
                }
            }
            // Reached for an unknown `ext` or an XML body that `CKPlayer.parseCkPlayerXml` cannot
            // read.
            return null
        }

    }

    private fun matchJsVarStr(text: String, name: String): String? {
        return RegexUtil.match1(text, """$name\s*[:=]\s*['"](.*?)['"]""")
    }

    /**
     * Accepts the `vid` value only if it already starts with `http`.
     */
    fun api_tianxianle_mp4_iqiyi(url: String): VideoInfoResult? {
        val text = HttpUtil.get(url)
        val vid = matchJsVarStr(text, "vid")
        if (vid != null && vid.startsWith("http")) {
            return VideoInfoResult(arrayListOf(vid), arrayListOf(Link(vid)))
        }
        return null
    }

    /**
     * Takes any `vid` value as the address, with no prefix check.
     */
    fun api_tianxianle_jx_dapi(url: String): VideoInfoResult? {
        val text = HttpUtil.get(url)
        val vid = matchJsVarStr(text, "vid")
        if (vid != null) {
            return VideoInfoResult(arrayListOf(vid), arrayListOf(Link(vid)))
        }

        return null
    }

    /**
     * Sends the shared `headers` map, so the `Referer` written here goes with this request.
     */
    fun apis_tianxianle_dapi(url: String): VideoInfoResult? {
        headers["Referer"] = "http://www.74xw.com"
        val text = HttpUtil.get(url, headers = headers)
        val video = matchJsVarStr(text, "url")
        if (video != null) {
            return VideoInfoResult(arrayListOf(video), arrayListOf(Link(video)))
        }
        return null
    }

    /**
     * Keeps the text from the first `{` through the last `}`: for `a={b};` the indexes are 2 and
     * 5, giving `{b}`.
     */
    fun vjson2json(text: String): String {
        val lIndex = text.indexOf("{")
        val rIndex = text.lastIndexOf("}") + 1
        val s = text.substring(lIndex, rIndex)
        return s
    }

    /**
     * Gets the client `cip` from a city-lookup JSON first. It then scrapes `tk`, `timestamp`,
     * `sign` and `v` from the page and posts them. If any of those four is missing, it returns
     * null. `type` is optional and is sent only when found.
     */
    fun api_tianxianle_guhuo(url: String): VideoInfoResult? {
        var text = HttpUtil.get("https://pv.sohu.com/cityjson")
        val returnCitySN = JSONObject(vjson2json(text))
        text = HttpUtil.get(url)
        // The capture is greedy, so it runs to the last double quote the match can reach.
        val tk = RegexUtil.match1(text, """tk:[^"]*"(.*)"""") ?: return null
        val timestamp = RegexUtil.match1(text, """timestamp:[^"]*"(.*)"""") ?: return null
        val sign = RegexUtil.match1(text, """sign:[^"]*"(.*)"""") ?: return null
        val v = RegexUtil.match1(text, """v:[^"]*"(.*)"""") ?: return null
        val type = RegexUtil.match1(text, """type:[^"]*"(.*)"""")
        val splitResult = URL(url)
        val params = mutableMapOf("tk" to tk, "cip" to returnCitySN.optString("cip"), "timestamp" to timestamp, "sign" to sign, "v" to v)
        if (type != null) {
            params["type"] = type
        }
        // `video.v2.php` is appended to the page path, which `parse` only routes here when the
        // path ends in `/guhuo/`.
        text = HttpUtil.post("${splitResult.protocol}://${splitResult.host}/${splitResult.path}video.v2.php", params)
        val json = JSONObject(text)
        if (json.optString("ext") == "ajax_iqiyi") {
            val s1 = json.optString("url")
            text = HttpUtil.get(s1)
            val start_text = "try{tmtsCallback("
            val end_text = ");}catch(e){};"
            if (text.startsWith(start_text) && text.trimEnd().endsWith(end_text)) {
                // Strips the callback wrapper from the right-trimmed text.
                text = text.trimEnd().let { it.substring(start_text.length, it.length - end_text.length) }
                val json = JSONObject(text)
                // On any other code, or when the callback wrapper is absent, control leaves this
                // branch. It then reaches the generic tail below, which uses the outer response.
                if (json.optString("code") == "A00000") {
                    val data = json.optJSONObject("data")
                    // `m3u` is preferred, and `mu` is read only when `m3u` is absent.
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
            // An `xml_client` response from any other site falls through to the generic tail.
            if (json.optString("site") == "youku") {
                val s1 = json.optString("vid")
                return youku(s1)
            }
        } else if (json.optString("ext") == "xml") {
            val url1 = json.optString("url")
            val text = HttpUtil.get(url1)
            val ckPlayer = CKPlayer.parseCkPlayerXml(text)
            if (ckPlayer != null) {
                if (ckPlayer.video.size == 0) {
                    return null
                } else if (ckPlayer.video.size == 1) {
                    return VideoInfoResult(arrayListOf(ckPlayer.video[0].file), arrayListOf(Link(ckPlayer.video[0].file)))
                } else {
                    val links = mutableListOf<Link>()
                    for (v in ckPlayer.video) {
                        links.add(Link(v.file))
                    }
                    return VideoInfoResult(arrayListOf(ckPlayer.video[0].file), links)
                }
            }
        }
        // `optInt` gives 0 when `code` is absent, so only an explicit 404 stops here. Otherwise
        // the `url` field is returned, even when empty.
        if (json.optInt("code") == 404) {
            return null
        }
        val playAddr = json.optString("url")
        return VideoInfoResult(arrayListOf(playAddr), arrayListOf(Link(playAddr)))
    }

    fun yun_ztx5_com_m3link(url: String): VideoInfoResult? {
        // Uses its own one-entry header map and leaves the shared `headers` untouched.
        val headers1 = mapOf("Referer" to "http://www.kkkkmao.com/")
        val text = HttpUtil.get(url, headers = headers1)
        val vid = matchJsVarStr(text, "vid")
        if (vid != null) {
            return VideoInfoResult(arrayListOf(vid), arrayListOf(Link(vid)))
        }
        return null
    }

    /**
     * Tries `vid` first and reads `url` only when `vid` is not found.
     */
    fun fuzzySearch(url: String): VideoInfoResult? {
        val text = HttpUtil.get(url)
        var vid = matchJsVarStr(text, "vid")
        if (vid == null) {
            vid = matchJsVarStr(text, "url")
        }
        if (vid != null) {
            return VideoInfoResult(arrayListOf(vid), arrayListOf(Link(vid)))
        }
        return null
    }

    /**
     * The first matching host and path pair wins. `URL.path` excludes the query, so `/youku/?id=1`
     * still matches `/youku/`. A malformed address makes `URL` throw before any handler runs.
     */
    fun parse(url: String): VideoInfoResult? {
        val u = URL(url)
        return when {
            u.host == "api.tianxianle.com" && u.path == "/mp4/iqiyi.php" -> api_tianxianle_mp4_iqiyi(url)
            u.host == "api.tianxianle.com" && u.path == "/jx/dapi.php" -> api_tianxianle_jx_dapi(url)
            u.host == "apis.tianxianle.com" && u.path == "/dapi.php" -> apis_tianxianle_dapi(url)
            u.host == "apis.tianxianle.com" && u.path == "/youku/" -> tianxianle(url)
            u.host == "ssl.tianxianle.com" && u.path == "/youku/" -> tianxianle(url)
            u.host == "jx.tianxianle.com" && u.path == "/youku/" -> tianxianle(url)
            u.host == "jx.tianxianle.com" && u.path == "/mdparse/" -> tianxianle(url)
            u.host == "api.tianxianle.com" && u.path == "/guhuo/" -> api_tianxianle_guhuo(url)
            u.host == "apis.tianxianle.com" && u.path == "/guhuo/" -> api_tianxianle_guhuo(url)
            u.host == "apis.tianxianle.com" && u.path == "/mp4/al.php" -> api_tianxianle_jx_dapi(url)
            u.host == "apis.tianxianle.com" && u.path == "/guhuo/a3.php" -> api_tianxianle_jx_dapi(url)
            u.host == "ssl.fccxp.com" && u.path == "/mp4/a1.php" -> api_tianxianle_jx_dapi(url)
            u.host == "ssl.maziyou.com" && u.path == "/mp4/a2.php" -> api_tianxianle_jx_dapi(url)
            u.host == "ssl.fccxp.com" && u.path == "/mp4/a2.php" -> api_tianxianle_jx_dapi(url)
            u.host == "apis.tianxianle.com" && u.path == "/mp4/mp4.php" -> api_tianxianle_jx_dapi(url)
            u.host == "yun.ztx5.com" && u.path == "/m3link.php" -> yun_ztx5_com_m3link(url)
            else -> fuzzySearch(url)
        }
    }
}
