/*
 * Holds the integer error codes an extractor writes into a result, and turns each one into a
 * Chinese message for display.
 */
package com.quamevan.player.common.plugins.extractor

class VideoCode {
    companion object {
        val DATA = 3 //数据异常
        val VIDEO_NOTFOUND = 10 //找不到链接, 或是, 视频被下架
        val TIMEOUT = 6 //超时
        val UNKNOWNHOST = 8 //断网
        var IO = 9
        val EXCEPTION = 4

        /**
         * The code is compared against each constant in turn. Zero, or any value not defined here
         * (for example 5), falls through to the generic unknown-error text.
         */
        fun errorString(code: Int): String {
            if (code == DATA)
                return "解析视频数据不正确"
            else if (code == VIDEO_NOTFOUND)
                return "未能找到该视频，视频可能已从来源站点下架"
            else if (code == TIMEOUT)
                return "网络连接超时"
            else if (code == UNKNOWNHOST)
                return "网络断开"
            else if (code == IO)
                return "无法解析视频，访问来源网站发生错误"
            else if (code == EXCEPTION)
                return "视频地址解析异常"
            else
                return "未知异常"
        }
    }

}
