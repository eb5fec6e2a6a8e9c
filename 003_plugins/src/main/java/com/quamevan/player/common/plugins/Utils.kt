package com.quamevan.player.common.plugins

class Utils {
    companion object {
        private val preferred = listOf("超清", "超清 720p", "高清", "高清 540p", "清晰", "标清", "标清 480p", "标清(3GP)", "流畅", "极速", "1080p")

        /** The first link of the most preferred known quality, as (quality, link); null when none is known. */
        fun filterQuality(info: NewVideoInfo): Pair<String, String>? {
            for (quality in preferred) {
                val r = info.result.firstOrNull { it.quality.equals(quality, true) && it.playlink.isNotEmpty() }
                if (r != null) return Pair(r.quality, r.playlink[0])
            }
            return null
        }
    }
}
