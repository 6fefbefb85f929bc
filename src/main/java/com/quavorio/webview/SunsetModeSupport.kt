package com.quavorio.webview

import com.google.gson.annotations.SerializedName

/**
 * Wraps a non-null Boolean stored under the capitalised JSON key "SunsetMode".
 */
data class SunsetModeSupport (
    @SerializedName("SunsetMode")
    var SunsetMode : Boolean
)
