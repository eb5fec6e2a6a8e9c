package com.quamevan.player.common.plugins.extractor

/** One file of a CKPlayer playlist. */
class Video(val file: String, val size: String, val seconds: String)
