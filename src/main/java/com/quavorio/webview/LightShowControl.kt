/*
 * Wraps the current pattern as a string under "currentPattern", defaulting to null.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class LightShowControl (
    // 当前灯光模式
    @SerializedName("currentPattern")
    var currentPattern : String? = null
)
