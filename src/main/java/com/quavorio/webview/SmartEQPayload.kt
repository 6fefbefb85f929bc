package com.quavorio.webview

import com.google.gson.annotations.SerializedName

/**
 * 设置smart EQ
 */
data class SmartEQPayload (
    @SerializedName("smartEQ") val smartEQ: SmartEQ
)
