/*
 * Adds a second stage to the shared CMS parse for results whose error field holds an http address.
 * CmsBase.parse runs first. On code 0 the address is either read for an m3u8 query parameter or
 * handed to CkPlayerParser. The chosen stream is passed through Util.getSubM3u8 before it is
 * stored, and every exception is mapped to a VideoCode with its stack trace in error.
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
            // Only code 0 gets the second stage; any other code from the base parse is returned
            // unchanged.
            if (vi.code == 0) {
                // A code-0 result whose error text is not an address is downgraded to DATA, since
                // there is no page to follow.
                if (!vi.error.startsWith("http")) {
                    vi.code = VideoCode.DATA
                } else {
                    val urlSplit = URL(vi.error)
                    val query = urlSplit.query
                    val qs = HttpUtil.parseQs(query)
                    // An address such as ...?m3u8=X&y=1 yields X as the stream without fetching
                    // anything.
                    if (qs.containsKey("m3u8")) {
                        var vid = qs["m3u8"]!!
                        vi.code = 0
                        vid = Util.getSubM3u8(vid)
                        vi.result.add(VideoInfoResult(arrayListOf(vid), arrayListOf(Link(vid))))
                    } else {
                        val vir = CkPlayerParser().parse(vi.error)
                        if (vir != null) {
                            vi.code = 0
                            // Only the first playlink is rewritten, and playlink[0] is set to the
                            // same value so both lists agree.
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
            // UnknownHostException and SocketTimeoutException are IOException subclasses, so they
            // must be caught before IOException to keep their own codes.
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
