/*
 * Gson request body carrying an optional on/off flag, null by default.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class SwitchFeedbackToneReq(
    @SerializedName("isOn")
    val isOn: Boolean? = null
)
