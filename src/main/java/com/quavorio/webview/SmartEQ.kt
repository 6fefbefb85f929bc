package com.quavorio.webview

import com.google.gson.annotations.SerializedName

/**
 * The Smart EQ state as the page sends and reads it: 1 on, any other value off.
 */
data class SmartEQ(
    @SerializedName("values") val values: Int
)
