package com.quamevan.player.common.plugins.extractor

import com.quamevan.player.common.plugins.VideoInfo

interface IParser {
    fun parse(url: String): VideoInfo
}
