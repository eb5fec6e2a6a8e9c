package com.welnolio.live.core

import com.google.gson.annotations.SerializedName

/**
 * @Description 频道
 */
data class LiveTv(
    @SerializedName("TvId")
    var tvId : Int =  1,
    @SerializedName("Title")
    var title :String =  "",
    @SerializedName("IsBackView")
    var isBackView : Int = 0,
    @SerializedName("Sequence")
    var sequence : Int = 1,
    @SerializedName("channelNo")
    var channelNo : Int = 1,
    @SerializedName("isLive")
    var isLive : Int = 1,
    @SerializedName("backupenable")
    var backupenable : Int = 0,
    @SerializedName("isHDTV")
    var isHDTV : Int = 0,
    @SerializedName("MediaSources")
    var mediaSources : MediaSources,
    @SerializedName("ContentSet")
    var contentSet : ContentSet,


    )
