/*
 * Pairs a pattern id string with a Boolean status under Gson keys patternId and status; both
 * nullable.
 */
package com.quavorio.webview.models

import com.google.gson.annotations.SerializedName

data class SetLightPatternStatus(
    @SerializedName("patternId")
    val patternId: String? = null,
    @SerializedName("status")
    val status: Boolean? = null
)
