/*
 * Resolves a video page URL into playable segment links, reporting every outcome through a
 * VideoInfo code instead of throwing. parse finds a cid, either from an episode id via the episode
 * JSON or by scraping the page HTML. It then builds a signed query, using MD5 of the query string
 * plus SEC1 or SEC2 depending on whether the URL contains "bangumi", and fetches an XML reply.
 * biliXML turns that reply into BiliData. parse then converts each durl segment into a Link and
 * gathers them all into a single VideoInfoResult.
 */
package com.quamevan.player.common.plugins.extractor

import android.util.Log
import com.quamevan.player.common.plugins.Link
import com.quamevan.player.common.plugins.VideoInfo
import com.quamevan.player.common.plugins.VideoInfoResult
import com.quamevan.player.common.plugins.utils.HttpUtil
import com.quamevan.player.common.plugins.utils.RegexUtil
import java.io.ByteArrayInputStream
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.MessageDigest
import javax.xml.parsers.DocumentBuilderFactory
import org.json.JSONObject
import org.w3c.dom.Element

class Bilibili {

    companion object {
        private const val TAG = "Bilibili"

    }

    val name = "Bilibili"
    val api_url = "http://interface.bilibili.com/playurl"
    val bangumi_api_url = "http://bangumi.bilibili.com/player/web_api/playurl"
    val SEC1 = "YOUR_SEC1_SECRET"
    val SEC2 = "YOUR_SEC2_SECRET"
    /**
     * Kotlin's toByteArray encodes as UTF-8, and each digest byte becomes two lowercase hex
     * digits, so the signature is always 32 characters.
     */
    private fun md5Sum(data: String) =
        MessageDigest.getInstance("MD5").digest(data.toByteArray()).joinToString("") { String.format("%02x", it) }


    /**
     * Labels keyed by legacy quality ids, which are the keys of qnIds.
     */
    private val oldIdNames = mapOf(
        0 to "自动",
        1 to "流畅",
        5 to "清晰",
        2 to "高清",
        3 to "超清",
        4 to "1080P"
    )

    /**
     * Keyed by qn ids; parse uses it to label the quality value the API reports, and 48 and 64
     * share one label.
     */
    private val names: Map<Int, String> = mapOf(
        16 to "流畅",
        32 to "清晰",
        48 to "高清",
        64 to "高清",
        80 to "超清",
        112 to "1080P"
    )

    private val qnIds = mapOf(1 to 16, 5 to 32, 2 to 64, 3 to 80, 4 to 112)

    /**
     * Reverse of qnIds, but not one-to-one: both 48 and 64 map back to 2.
     */
    private val qualityIds = mapOf(16 to 1, 32 to 5, 48 to 2, 64 to 2, 80 to 3, 112 to 4)


    /**
     * Every exception is caught and mapped to a VideoCode with the stack trace in error, so
     * callers must check vi.code rather than catch.
     */
    fun parse(url: String): VideoInfo {
        val vi = VideoInfo()
        try {
            // An episode id means the URL is an episode page, so the cid comes from the episode
            // JSON; otherwise the page HTML is scraped for a cid.
            val eid = RegexUtil.match1(url, "anime/v/(\\d+)", "play#(\\d+)", "ep(\\d+)", "\\d#(\\d+)")
            val cid = if (eid != null) {
                val episodeInfo = JSONObject(HttpUtil.get("http://bangumi.bilibili.com/web_api/episode/$eid.json"))
                    .optJSONObject("result").optJSONObject("currentEpisode")
                // optString returns null when danmaku is absent, which leads to VIDEO_NOTFOUND; a
                // missing result or currentEpisode object instead throws and ends as EXCEPTION.
                episodeInfo.optString("danmaku", null)
            } else {
                val html = HttpUtil.get(url)
                RegexUtil.match1(html, "cid=(\\d+)", "cid=\\\"(\\d+)", "\\\"cid\\\":(\\d+)")
            }
            if (cid == null) {
                vi.code = VideoCode.VIDEO_NOTFOUND
                return vi
            }
            // The timestamp is in seconds, not milliseconds, and is part of the signed query.
            val ts = System.currentTimeMillis() / 1000

            val api: String
            val params: MutableMap<String, Any>
            // The signature covers the query string before sign is added, and mutableMapOf keeps
            // insertion order, so reordering or adding parameters changes the signed string.
            if (url.indexOf("bangumi") != -1) {
                api = bangumi_api_url
                params = mutableMapOf("cid" to cid, "module" to "bangumi", "player" to 1, "qn" to 0, "quality" to 0, "ts" to ts)
                val str = HttpUtil.queryFromParameters(params)
                val sign = md5Sum(str + SEC2)
                params["sign"] = sign
            } else {
                api = api_url
                params = mutableMapOf("cid" to cid, "player" to 1, "qn" to 0, "quality" to 0, "ts" to ts)
                val str = HttpUtil.queryFromParameters(params)
                val sign = md5Sum(str + SEC1)
                params["sign"] = sign
            }
            // The page URL is sent as Referer with the API request.
            val headers = mapOf("Referer" to url)
            val data = HttpUtil.get(api, params, headers)
            val biliData = biliXML(data)
            if (biliData == null) {
                vi.code = VideoCode.DATA
                return vi
            }

            // vip_status is "0" whenever biliXML could not read the optional VIP fields.
            vi.isvip = biliData.vip_status.toInt() != 0
            val autoQuality: Int = biliData.quality.toInt()

            val links = mutableListOf<Link>()
            var total_size = 0L
            for (v in biliData.durl) {
                // length is in milliseconds and is turned into seconds through a string: 123456
                // gives "123" + ".456", which is 123.456, and 5000 gives "5", which is 5.0.
                val length = v.length.toInt()
                val lk = Link(
                    v.url,
                    ((length / 1000).toString() + if (length % 1000 != 0) "." + length % 1000 else "").toFloat(),
                    v.size.toInt()
                )
                links.add(lk)
                // The total is summed as Long even though each Link stores its size as Int.
                total_size += v.size.toLong()
            }
            // The first segment's URL is the primary playlink; an empty durl list throws here and
            // ends as EXCEPTION.
            val videoResult = VideoInfoResult(arrayListOf(links[0].url), links)
            videoResult.format = biliData.format
            videoResult.length = biliData.timelength.toLong()
            // Quality stays unset when the reported qn id has no label.
            names[autoQuality]?.let { videoResult.quality = it }
            videoResult.size = total_size
            // Playback requests carry the site root as Referer, not the page URL used for the API
            // call.
            videoResult.headers["Referer"] = "https://www.bilibili.com/"
            vi.result.add(videoResult)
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


    /**
     * Returns null unless the result element reads "suee"; a missing required element or malformed
     * XML also yields null, after the raw reply is logged.
     */
    fun biliXML(data: String): BiliData? {
        try {
            val builder = DocumentBuilderFactory
                .newInstance()
                .newDocumentBuilder()
            val document = builder.parse(ByteArrayInputStream(data.toByteArray()))
            val root = document.documentElement

            // item(0) is null when there is no result element, and the exception that follows
            // makes the method return null.
            val item = root.getElementsByTagName("result").item(0)
            val result = item.textContent
            if (result == "suee") {
                val biliData = BiliData()
                biliData.result = result
                biliData.timelength = root.getElementsByTagName("timelength").item(0).textContent
                biliData.quality = root.getElementsByTagName("quality").item(0).textContent
                biliData.format = root.getElementsByTagName("format").item(0).textContent
                biliData.accept_format = root.getElementsByTagName("accept_format").item(0).textContent
                biliData.accept_quality = root.getElementsByTagName("accept_quality").item(0).textContent
                biliData.from = root.getElementsByTagName("from").item(0).textContent
                biliData.seek_param = root.getElementsByTagName("seek_param").item(0).textContent
                biliData.seek_type = root.getElementsByTagName("seek_type").item(0).textContent
                // These four fields are optional; if any one is missing, all four are reset to
                // defaults, including any already read.
                try {
                    biliData.bp = root.getElementsByTagName("bp").item(0).textContent
                    biliData.vip_status = root.getElementsByTagName("vip_status").item(0).textContent
                    biliData.vip_type = root.getElementsByTagName("vip_type").item(0).textContent
                    biliData.has_paid = root.getElementsByTagName("has_paid").item(0).textContent
                } catch (e: Exception) {
                    biliData.bp = "0"
                    biliData.vip_status = "0"
                    biliData.vip_type = "0"
                    biliData.has_paid = "false"
                }
                // Segments are kept in document order; order is stored as text and not used for
                // sorting.
                val nodeList = root.getElementsByTagName("durl")
                for (i in 0 until nodeList.length) {
                    val element = nodeList.item(i) as Element
                    val order = element.getElementsByTagName("order").item(0).textContent
                    val length = element.getElementsByTagName("length").item(0).textContent
                    val size = element.getElementsByTagName("size").item(0).textContent
                    val url = element.getElementsByTagName("url").item(0).textContent
                    val durl = Durl(order, length, size, url)
                    biliData.durl.add(durl)
                }
                return biliData
            }
        } catch (e: Exception) {
            Log.d(TAG, data)
            e.printStackTrace()
        }
        return null
    }

}
