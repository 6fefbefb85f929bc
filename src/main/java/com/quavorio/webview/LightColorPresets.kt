/*
 * Gson-mapped index of the selected light color preset, null when absent.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class LightColorPresets(
    @SerializedName("selectedColorPreset")
    var selectedColorPreset: Int? = null
)
