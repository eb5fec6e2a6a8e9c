package com.quamevan.player.common.plugins.extractor

import com.quamevan.player.common.plugins.VideoInfo
import com.quamevan.player.common.plugins.utils.HttpUtil
import com.quamevan.player.common.plugins.utils.RegexUtil

/** 爱奇艺: the page's tvid, resolved as YY4480 resolves its iqiyi episodes. */
class Iqiyi : IParser {
    override fun parse(url: String) = CmsBase.guard {
        val tvid = RegexUtil.match1(HttpUtil.get(url), "(?i)tv_?id['\"\\]]*\\s*[:=]\\s*['\"]?(\\d+)")
        if (tvid == null) VideoInfo().apply { code = VideoCode.VIDEO_NOTFOUND } else YY4480().iqiyi(url, tvid)
    }
}
