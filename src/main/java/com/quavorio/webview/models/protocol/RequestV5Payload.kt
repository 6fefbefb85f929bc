/*
 * Gson model of a payload; getFeatures and setFeatures are transient, so Gson neither reads nor
 * writes them and other code must fill them.
 */
package com.quavorio.webview.models.protocol

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

data class RequestV5Payload(
    @SerializedName("identifier") val identifier: String? = null,
    @SerializedName("cmd_id") val cmdId: String? = null,
    @SerializedName("features") val features: JsonArray? = null,
    @Transient var getFeatures: List<String>? = null,
    @Transient var setFeatures: List<SetFeature>? = null
)
