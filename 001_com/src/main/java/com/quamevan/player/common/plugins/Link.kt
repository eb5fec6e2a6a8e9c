package com.quamevan.player.common.plugins

/** One segment: its address, duration in seconds and size in bytes (length). */
class Link(var url: String, var duration: Float = 0f, var length: Int = 0) {
    constructor(url: String, duration: Int, length: Int) : this(url, duration.toFloat(), length)
}
