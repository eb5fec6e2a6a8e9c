/*
 * Holds one resource record for Gson, binding each property to the JSON key in its SerializedName
 * annotation, such as ResourceId for resourceId.
 */
package com.welnolio.live.core

import com.google.gson.annotations.SerializedName

/**
 * Constructor defaults apply to any argument a caller omits.
 */
data class Source (
    @SerializedName("ResourceId") var resourceId: String = "",
    @SerializedName("Name") var name: String = "",
    @SerializedName("resourcetype") var resourcetype: Int = 3,
    @SerializedName("tracker") var tracker: Int = 1,
    @SerializedName("bke_url") var bke_url: String = "",
    @SerializedName("isThirdParty") var isThirdParty: Int = 1,
    @SerializedName("proto") var proto: Int = 0,
    @SerializedName("datatype") var datatype: Int = 0,
    @SerializedName("scale") var scale: String = "16:9"
)
