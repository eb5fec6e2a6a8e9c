package com.quamevan.player.common.api.retrofit.model

/** The get_version reply: the newest version code of a product and where to get it. */
class UpdateInfo {
    var appcode: Int = 0
    var url: String? = null
    var md5: String? = null
}
