/*
 * Gson-mapped light brightness value, null when the JSON leaves it out.
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class LightBrightness(
    @SerializedName("brightness")
    var brightness: Int? = null
)
