/*
 * Central constants for the service endpoints: each base URL puts a subdomain in front of
 * baseDomain, and tjIVersion is sent with every statistics report as its protocol version.
 */
package com.quamevan.player.common.api.retrofit

class RetrofitApi {
    companion object {
        const val path_ad = "ad"
        const val path_album = "album"

        const val baseDomain = "videoservice.example/"
        const val baseShareUrl = "http://www."+ baseDomain +"/share.php?url="

        //统计协议版本(非app版本)
        const val tjIVersion = 3

        //推荐服务
        const val baseServiceUrl = "http://recommend."+ baseDomain +"gsbtools/"

        //统计服务
        const val baseTjUrl = "http://tj."+ baseDomain
        const val baseTjVideoUrl = "http://tj."+ baseDomain +"gm202/report/wm/video/"

        const val baseApiUrl = "http://api."+ baseDomain
    }
}
