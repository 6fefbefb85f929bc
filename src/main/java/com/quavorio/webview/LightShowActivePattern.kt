package com.quavorio.webview

import com.google.gson.annotations.SerializedName

// 点亮灯光
data class LightShowActivePattern(
    @SerializedName("activePattern") var activePattern: ActivePattern? = null,
)
