/*
 * Extends CmsBase. It treats a code of 0 from super.parse as success carrying a URL in the error
 * field. If that URL's query has an m3u8 parameter, the value is used as the single link.
 * Otherwise the URL is handed to CkPlayerParser. Either way, the chosen stream URL goes through
 * Util.getSubM3u8 before it is returned.
 */
package com.quamevan.player.common.plugins.extractor

import android.util.Log
import com.quamevan.player.common.plugins.Link
import com.quamevan.player.common.plugins.VideoInfo
import com.quamevan.player.common.plugins.VideoInfoResult
import com.quamevan.player.common.plugins.utils.HttpUtil
import com.quamevan.player.common.plugins.utils.Util
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException

class KkkkMao : CmsBase() {

    companion object {
        const val TAG = "KkkkMao"
    }

    override fun parse(url: String): VideoInfo {
        var vi = VideoInfo()
        vi.code = VideoCode.VIDEO_NOTFOUND

        try {
            vi = super.parse(url)
            // On success the base result carries a URL in error rather than an error message; if
            // that value is not an http URL, the result is reported as DATA.
            if (vi.code == 0) {
                if (!vi.error.startsWith("http")) {
                    vi.code = VideoCode.DATA
                } else {
                    val urlSplit = URL(vi.error)
                    val qs = HttpUtil.parseQs(urlSplit.query)
                    if (qs.containsKey("m3u8")) {
                        var vid = qs["m3u8"]!!
                        vi.code = 0
                        // The m3u8 value becomes both the primary playlink and the only Link.
                        vid = Util.getSubM3u8(vid)
                        vi.result.add(VideoInfoResult(arrayListOf(vid), arrayListOf(Link(vid))))
                    } else {
                        val vir = CkPlayerParser().parse(vi.error)
                        if (vir != null) {
                            vi.code = 0
                            // playlinks and playlink are kept in step, so the rewritten first URL
                            // must be copied into both; this relies on the parser returning at
                            // least one link.
                            vir.playlinks[0].url = Util.getSubM3u8(vir.playlinks[0].url)
                            vir.playlink[0] = vir.playlinks[0].url
                            vi.result.add(vir)
                        } else {
                            vi.code = VideoCode.DATA
                        }
                    }
                }
            }

        } catch (e: UnknownHostException) {
            // Exceptions map to the same VideoCodes as elsewhere, with the specific IOException
            // subclasses checked first.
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
