package com.quavorio.webview

import com.google.gson.annotations.SerializedName

// 灯光开关信息
data class BassBoostLight(
    @SerializedName("isOn") var isOn: Boolean? = null,
)
