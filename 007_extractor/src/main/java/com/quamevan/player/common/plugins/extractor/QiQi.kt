/*
 * Scrapes a video page whose URL names a playlist and episode, and resolves it into one playable
 * stream URL. The page's playdata script supplies an escaped episode list and a list of source
 * names. The chosen entry is sent to a parse page, whose fields, plus a 32-character token pulled
 * from packed script in that page, are posted back to get the final URL and format. Any failed
 * step returns a VideoInfo carrying an error code instead of a result.
 */
package com.quamevan.player.common.plugins.extractor

import android.util.Log
import com.quamevan.player.common.plugins.Link
import com.quamevan.player.common.plugins.VideoInfo
import com.quamevan.player.common.plugins.VideoInfoResult
import com.quamevan.player.common.plugins.utils.EscapeUnescape
import com.quamevan.player.common.plugins.utils.HttpUtil
import com.quamevan.player.common.plugins.utils.RegexUtil
import com.quamevan.player.common.plugins.utils.Unpack
import org.json.JSONObject
import java.net.URL

class QiQi {
    /**
     * The code starts as VIDEO_NOTFOUND and keeps that value when the URL does not match or an
     * exception reaches the catch below. Missing page data sets DATA, and only a parse response
     * with msg 200 sets 0.
     */
    fun parse(url: String): VideoInfo {
        val vi = VideoInfo()
        vi.code = VideoCode.VIDEO_NOTFOUND
        try {
            // For example, "id-12-src-2-num-3" gives id "12", src 1 and num 2, both zero-based.
            Regex("id-(\\d+)-src-(\\d+)-num-(\\d+)").find(url)?.groups?.let { groups ->
                val id = groups[1]!!.value
                //id转int减一后代表播放列表位置
                val src = groups[2]!!.value.toInt() - 1
                //id转int减一后代表集数
                val num =  groups[3]!!.value.toInt() - 1
                var html = HttpUtil.get(url)
                // The script path is relative, so it is joined to the page URL's protocol and
                // host.
                val playDataUrl = RegexUtil.match1(html,"""src="(/upload/playdata/\d+/\d+/\d+.js)"""")
                if(playDataUrl == null){
                    vi.code = VideoCode.DATA
                    return vi
                }
                val urlSplit = URL(url)
                html = HttpUtil.get("${urlSplit.protocol}://${urlSplit.host + playDataUrl}")
                val data = RegexUtil.match1(html,"""unescape\('(.*?)'\)""")
                if(data == null){
                    vi.code = VideoCode.DATA
                    return vi
                }
                // The source names are separated by $$$ and indexed by src, in the same order as
                // the playlist groups in the escaped data.
                val src_setting = RegexUtil.match1(html,"""qiqi_from\s*=[^'"]*['"](.*?)['"]""")
                if(src_setting == null){
                    vi.code = VideoCode.DATA
                    return vi
                }
                // An src past the last name throws, and the catch leaves the code at
                // VIDEO_NOTFOUND.
                val source = src_setting.split("\$\$\$")[src]
                val sourceUrl = EscapeUnescape.unescape(data)
                val playUrl = filterUrl(src,num,sourceUrl)
                if(playUrl == null){
                    vi.code = VideoCode.DATA
                    return vi
                }
                Log.d(source,playUrl)
                val headers = mapOf(Pair("Referer",url))
                // The page URL is sent as Referer here and again with the later POST.
                html = HttpUtil.get("https://ssl.77kpw.cc/myparse/jx.php?type=$source&id=$playUrl", headers = headers)
                val id_ = RegexUtil.match1(html,"""\"id\"\s*:[^'"]*['"](.*?)['"]""")
                val type = RegexUtil.match1(html,"""\"type\"\s*:[^'"]*['"](.*?)['"]""")
                val uid = RegexUtil.match1(html,"""\"uid\"\s*:[^'"]*['"](.*?)['"]""")
                val time = RegexUtil.match1(html,"""\"time\"\s*:[^'"]*['"](.*?)['"]""")
                val referer = RegexUtil.match1(html,"""\"referer\"\s*:[^'"]*['"](.*?)['"]""")
                val cip = RegexUtil.match1(html,"""\"cip\"\s*:[^'"]*['"](.*?)['"]""")
                // All six fields must be found, or the code becomes DATA.
                if (id_ != null && type != null && uid != null && time != null && referer != null && cip != null) {
                    var html1 = RegexUtil.match1(html, """(eval\(function\(p,a,c,k,e,d\).*?\{\}\)\))""")
                    if(html1 == null){
                        vi.code = VideoCode.DATA
                        return vi
                    }
                    // Unpacking yields an eval of a hex-escaped string. It is decoded, and the
                    // first 32-character word run becomes the md5 field. A missing match throws at
                    // the !!, which the catch turns into VIDEO_NOTFOUND.
                    html1 = Unpack.unpack(html1)
                    html1 = RegexUtil.match1(html1, """eval\(['"](.*?)['"]\)""")!!
                    html1 = hexStringToString(html1)
                    var md5str = RegexUtil.match1(html1, """(\w{32})""")

                    val postData = mapOf(
                        Pair("id",id_),
                        Pair("type",type),
                        Pair("uid",uid),
                        Pair("md5",md5str!!),
                        Pair("time",time),
                        Pair("ua","Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.146 Safari/537.36"),
                        Pair("referer",referer),
                        Pair("cip",cip),
                    )
                    val result = HttpUtil.post("https://ssl.77kpw.cc/weparse/url.php",postData,headers)
                    val json = JSONObject(result)
                    // Any other msg leaves no result and the code at VIDEO_NOTFOUND.
                    if(json.optInt("msg") == 200 ){
                        val videoUrl = json.optString("url")
                        val ext = json.optString("ext")
                        val r = VideoInfoResult(arrayListOf(videoUrl),arrayListOf(Link(videoUrl)))
                        r.format = ext
                        vi.result.add(r)
                        vi.code = 0
                    }
                }else{
                    vi.code = VideoCode.DATA
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return vi
    }

    /**
     * For example, "A$u1#B$u2$$$C$u3" with src 0 and num 1 picks "B$u2" and returns "u2". An entry
     * with no $ is returned whole. An index out of range is caught and gives null.
     */
    private fun filterUrl(src:Int, num:Int,macUrl:String):String?{
        var result:String? = null
        try {
            val url = macUrl.split("\$\$\$")[src].split("#")[num]
            var possibleUrl = url.split("$")
            result = if(possibleUrl.size > 1){
                possibleUrl[1]
            }else{
                possibleUrl[0]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * The delimiter is a literal two backslashes followed by x, so "\\x41\\x42" gives "AB". Blank
     * pieces such as the leading empty one are skipped, and a piece that is not hex throws
     * NumberFormatException to the caller.
     */
    private fun hexStringToString(str:String):String{
        val trim = str.split("""\\x""")
        val result = StringBuilder()
        trim.forEach { it ->
            if(it.isNotBlank()){
                result.append(it.toInt(16).toChar())
            }
        }
        return result.toString()
    }
}
