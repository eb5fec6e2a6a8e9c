/*
 * Builds API request URLs; API_HOST is derived from API_DOMAIN over HTTP and can only be
 * reassigned inside Urls.
 */
package com.quamevan.player.common

class Urls {
    companion object {
        val API_DOMAIN = "videoapp.example"
        var API_HOST = "http://$API_DOMAIN"
            private set

        fun getVersionCheckAPI(client: String, platform: String): String {
            return "${API_HOST}/api/get_version?productid=${client}&platform=${platform}"
        }
    }
}
