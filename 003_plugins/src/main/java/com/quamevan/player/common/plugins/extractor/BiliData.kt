package com.quamevan.player.common.plugins.extractor

/** A bilibili play-url answer. */
class BiliData {
    var result = ""
    var timelength = ""
    var quality = ""
    var format = ""
    var accept_format = ""
    var accept_quality = ""
    var from = ""
    var seek_param = ""
    var seek_type = ""
    var bp = ""
    var vip_status = ""
    var vip_type = ""
    var has_paid = ""
    val durl = ArrayList<Durl>()
}
