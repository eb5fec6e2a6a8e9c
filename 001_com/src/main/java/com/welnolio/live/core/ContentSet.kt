/*
 * Holds a PlayDate string and a Count integer, mapped by Gson from JSON keys.
 */
package com.welnolio.live.core

import com.google.gson.annotations.SerializedName

data class ContentSet(
    @SerializedName("PlayDate")
    var playDate : String =  "",
    @SerializedName("Count")
    var count : Int =  0,
)
