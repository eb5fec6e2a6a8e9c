/*
 * Gson model pairing a source Count with its list of Source entries.
 */
package com.welnolio.live.core

import com.google.gson.annotations.SerializedName

data class MediaSources(
    @SerializedName("Count")
    var count : Int =  1,
    @SerializedName("Source")
    var source : List<Source>
)
