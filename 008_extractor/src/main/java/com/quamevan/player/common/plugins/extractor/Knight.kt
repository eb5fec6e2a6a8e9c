/*
 * Finds the player iframe behind a page, trying other hosts if needed, and hands its URL to
 * CkPlayerParser for the final result. subParse fetches a page, takes an iframe src with a non-swf
 * extension, resolves it against the page and follows it one level further with the page as
 * Referer. parse calls subParse on the given URL and, only if that throws, on copies with the host
 * swapped until one call returns. A non-null CkPlayerParser result sets code 0.
 */
package com.quamevan.player.common.plugins.extractor

import android.util.Log
import com.quamevan.player.common.plugins.VideoInfo
import com.quamevan.player.common.plugins.utils.HttpUtil
import com.quamevan.player.common.plugins.utils.RegexUtil
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException

class Knight {
    companion object {
        const val TAG = "Knight"
    }

    /**
     * Returns null when the first page has no matching iframe. Otherwise it returns the inner
     * frame's src if one is found, else the outer frame's absolute URL. The lookahead rejects a
     * src whose part after a dot starts with swf, and that part may hold no further dot, so
     * /play/a.php?id=1 matches.
     */
    fun subParse(url: String) : String? {
        var data = HttpUtil.get(url)
        var src =  RegexUtil.match1(data,"<iframe[^>]*?src=\"([^\"]*?\\.(?!swf)[^\\.\"]*)\"[^>]*></iframe>")
        if (src != null) {
            val headers = mapOf("Referer" to url)
            // The src may be relative, so it is resolved against the page URL before it is
            // fetched.
            src = URL(URL(url), src).toString()
            data = HttpUtil.get(src, headers=headers)
            // The inner src is returned as captured, without resolving; with no inner iframe, the
            // outer URL is kept.
            src =  RegexUtil.match1(data,"<iframe[^>]*?src=\"([^\"]*?\\.(?!swf)[^\\.\"]*)\"[^>]*></iframe>") ?: src
        }
        return src
    }

    fun parse(url: String) : VideoInfo {
        val vi = VideoInfo()
        vi.code = VideoCode.VIDEO_NOTFOUND
        try {
            // This also checks the url: a MalformedURLException is an IOException and ends in
            // VideoCode.IO.
            val splitResult = URL(url)
            var playUrl : String? = null
            // entry stays true only while no subParse call has returned. A null return still
            // clears it, so a page without an iframe stops the fallback.
            var entry = true

            try {
                playUrl = subParse(url)
                entry = false
            } catch (ex: Exception) {
                // fall back to the alternative hosts below
            }

            val altHost = listOf("www.74xw.com", "www.74hy.com", "www.15yc.com", "www.74zu.com", "www.33pd.cc", "www.7nmg.com")
            for (domain in altHost) {
                // Hosts equal to the original are skipped, and after the first host that does not
                // throw, the remaining ones are skipped too. A failing host records its code and
                // trace and the loop moves on, so the last failure is what stays in vi.
                if (entry && splitResult.host != domain) {
                    try {
                        // replace swaps every occurrence of the host text anywhere in the URL, not
                        // only in the authority part.
                        val newUrl = url.replace(splitResult.host, domain)
                        playUrl = subParse(newUrl)
                        entry = false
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
                }
            }
            // A null playUrl leaves the code from above, either VIDEO_NOTFOUND or the last host's
            // error.
            if (playUrl != null) {
                val parser = CkPlayerParser()
                val vir = parser.parse(playUrl)
                if (vir != null) {
                    vi.code = 0
                    vi.result.add(vir)
                } else {
                    vi.code = VideoCode.DATA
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

        return vi
    }
}
