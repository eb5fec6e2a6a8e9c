/*
 * Root JSON model for the live listing, parsed by Gson: each LiveTvSort category holds LiveTv
 * channels, alongside status, class name, version and time values.
 */
package com.welnolio.live.core

import com.google.gson.annotations.SerializedName

data class LiveClassList(
    @SerializedName("LiveTvSort")
    var liveTvSort: List<LiveTvSort>,
    @SerializedName("status")
    var status : Int =  0,
    @SerializedName("LiveClassName")
    var liveClassName : String =  "",
    @SerializedName("Version")
    var version : String =  "",
    @SerializedName("Time")
    var time : String =  "",
    @SerializedName("TimeLong")
    var timeLong : Long =  0,
)
