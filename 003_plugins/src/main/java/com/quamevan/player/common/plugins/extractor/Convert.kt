package com.quamevan.player.common.plugins.extractor

import com.quamevan.player.common.plugins.Link
import java.io.File

class Convert {
    companion object {
        /** An ffconcat playlist of the segments. */
        fun convertLink(links: List<Link>) = links.joinToString("", "ffconcat version 1.0\n") {
            "file ${it.url}\n" + if (it.duration > 0) "duration ${it.duration}\n" else ""
        }

        fun writeToFile(path: String, content: String) = File(path).writeText(content)
    }
}
