/*
 * Holds the light on/off flag, which defaults to false rather than null.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class LightState (
    // 灯光是否开启
    @SerializedName("isOn")
    var isOn : Boolean? = false
)
