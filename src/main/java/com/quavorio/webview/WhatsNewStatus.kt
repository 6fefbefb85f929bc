/*
 * Groups pId, cId, the current and previous oneOSVer strings and the model name, all nullable and
 * mapped by Gson from matching JSON keys.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class WhatsNewStatus(
    @SerializedName("pId") val pId: String? = null,
    @SerializedName("cId") val cId: String? = null,
    @SerializedName("oneOSVer") val oneOSVer: String? = null,
    @SerializedName("preOneOSVer") val preOneOSVer: String? = null,
    @SerializedName("modelName") val modelName: String? = null
)
