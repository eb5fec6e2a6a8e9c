package com.quamevan.player.common.plugins.extractor

import com.quamevan.player.common.plugins.Link
import com.quamevan.player.common.plugins.VideoInfo
import com.quamevan.player.common.plugins.VideoInfoResult
import com.quamevan.player.common.plugins.utils.HttpUtil
import com.quamevan.player.common.plugins.utils.RegexUtil

/** 搜狐: the page's vid, played from its m3u8. */
class Sohu : IParser {
    override fun parse(url: String) = CmsBase.guard {
        val vid = RegexUtil.match1(HttpUtil.get(url), "\\bvid\\s*[:=]\\s*['\"]?(\\d+)")
        VideoInfo().apply {
            if (vid == null) code = VideoCode.VIDEO_NOTFOUND
            else "http://hot.vrs.sohu.com/ipad$vid.m3u8".let { result.add(VideoInfoResult(arrayListOf(it), arrayListOf(Link(it)))) }
        }
    }
}
