package com.welnolio.live.core

import com.google.gson.annotations.SerializedName

/**
 * @Description 频道分类
 */
data class LiveTvSort(
    @SerializedName("LiveTv")
    var liveTv: List<LiveTv>,
    @SerializedName("AssortName")
    var assortName : String = "",
    @SerializedName("AssortValue")
    var assortValue : Int = 0,

    )
