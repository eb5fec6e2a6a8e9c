package com.quamevan.player.common.plugins.extractor

/** One segment of a bilibili play-url answer. */
class Durl(val order: String, val length: String, val size: String, val url: String)
