/*
 * Holds one nullable flag that Gson reads and writes under the name supportUniversalLighting.
 */
package com.quavorio.webview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class JSSupportUniversalLighting(
    @SerializedName("supportUniversalLighting")
    val supportUniversalLighting: Boolean? = false
)
