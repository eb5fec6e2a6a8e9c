/*
 * Wraps a LiveClassList that Gson reads from the JSON key LiveClassList.
 */
package com.welnolio.live.core

import com.google.gson.annotations.SerializedName

data class VipLiveData(@SerializedName("LiveClassList") var liveClassList: LiveClassList)
