/*
 * Wraps one nullable integer status read from the JSON key status.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SetBravonixStatus(
    @SerializedName("status") val status: Int? = null,
)
