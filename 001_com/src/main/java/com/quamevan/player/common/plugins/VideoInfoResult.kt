package com.quamevan.player.common.plugins

/**
 * One stream of a parse: its play links (playlink), segments (playlinks), quality and extras. A
 * stream without a quality label is "default", the label the plug-in's filterQuality falls back to.
 */
class VideoInfoResult(
    playUrls: MutableList<String>,
    links: MutableList<Link>,
    var quality: String = "default",
    var subtitle: String = "",
    var head: Long = 0,
    var tail: Long = 0
) {
    /** The form whose title is the quality label. */
    constructor(videoExtractedUrl: MutableList<String>, links: MutableList<Link>, title: String, subtitle: String) :
            this(videoExtractedUrl, links, title, subtitle, 0, 0)

    val playlink = playUrls
    val playlinks = links
    var format = ""
    var size = 0L
    var length = 0L
    val headers = HashMap<String, String>()
}
