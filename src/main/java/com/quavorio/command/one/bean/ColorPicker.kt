/*
 * Gson-mapped loop flag and RGB components, with a derived Android color int.
 */
package com.quavorio.command.one.bean

import android.graphics.Color
import com.google.gson.annotations.SerializedName

data class ColorPicker(
    @SerializedName("loop") val loop: Int? = null,
    @SerializedName("r") val r: Int? = null,
    @SerializedName("g") val g: Int? = null,
    @SerializedName("b") val b: Int? = null
) {
    /**
     * Missing components count as 0, so only r=255 yields opaque pure red.
     */
    val color: Int
        get() = Color.rgb(r ?: 0, g ?: 0, b ?: 0)
}
