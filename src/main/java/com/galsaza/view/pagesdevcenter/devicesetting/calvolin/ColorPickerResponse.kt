/*
 * Plain Gson model for a color-picker reply: the JSON keys "r", "g" and "b" map to red, green and
 * blue, and every field stays a nullable String.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calvolin

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ColorPickerResponse : Serializable {
    companion object {
        private const val serialVersionUID = 4697683930467312428L
    }

    /**
     * This is null whenever the JSON lacks "error_code", so callers must null-check it before
     * reading it as a status.
     */
    @SerializedName("error_code")
    var errorCode: String? = null

    @SerializedName("loop")
    var loop: String? = null

    @SerializedName("r")
    var red: String? = null

    @SerializedName("g")
    var green: String? = null

    @SerializedName("b")
    var blue: String? = null

    override fun toString(): String {
        return "ColorPickerResponse(errorCode=$errorCode, loop=$loop, red=$red, green=$green, blue=$blue)"
    }
}
