/*
 * Gson-mapped color reply carrying an error code string beside the loop and RGB fields.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class ColorPickerResp(
    @SerializedName("error_code") val errorCode: String? = null,
    @SerializedName("loop") val loop: Int? = null,
    @SerializedName("r") val r: Int? = null,
    @SerializedName("g") val g: Int? = null,
    @SerializedName("b") val b: Int? = null
) {
    /**
     * Only the exact string "0" succeeds; null fails.
     */
    fun isSuccess() = errorCode == "0"

    /**
     * The error code is dropped.
     */
    fun convert2ColorPicker() = ColorPicker(loop, r, g, b)
}
