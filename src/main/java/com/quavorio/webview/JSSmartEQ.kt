package com.quavorio.webview

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The Smart EQ as the party speaker's feature info gives it to the page: whether it is on, and
 * the selected type.
 */
data class JSSmartEQ(
    @SerializedName("enabled") val enabled: Boolean? = null,
    @SerializedName("selectedType") val selectedType: Int? = null,
) : Serializable
