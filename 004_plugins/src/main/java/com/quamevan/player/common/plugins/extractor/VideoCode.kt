/*
 * Holds the integer status codes that extractors write to VideoInfo.code. errorString maps each
 * known code to a Chinese user message, and any other value, 0 included, gets the final fallback
 * text.
 */
package com.quamevan.player.common.plugins.extractor

class VideoCode {
    companion object{

        val DATA = 3

        val TIMEOUT = 6

        var IO = 9

        val EXCEPTION = 4
        val VIDEO_NOTFOUND = 10
        val IS_VIP = 11
        val TOO_LOW_VERSION = 12
        val UNKNOWNHOST = 8

        val PLAY_URL = 100

        fun errorString(code: Int): String {
            return if (code == DATA) "解析视频数据不正确"
            else if (code == VIDEO_NOTFOUND) "未能找到视频，视频已下架"
            else if (code == IS_VIP) "播放源是收费视频，无法播放"
            else if (code == TIMEOUT) "连接网络超时"
            else if (code == UNKNOWNHOST) "没有网络"
            else if (code == IO) "网络请求异常"
            else if (code == EXCEPTION) "解析视频地址异常"
            else if (code == PLAY_URL) "视频播放地址错误"
            else if (code == TOO_LOW_VERSION) "版本过旧，请到应用宝搜索\"完美视频大全HD\"或点击我的>关于>检查更新,下载最新版"
            else "未知"
        }
    }
}
