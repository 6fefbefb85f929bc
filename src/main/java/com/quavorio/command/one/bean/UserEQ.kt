/*
 * Gson maps the EQ capability into raw string fields. Only preset support gets a boolean view.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserEQ(
    @SerializedName("support")
    val support: String? = null,
    @SerializedName("band")
    val band: String? = null,
    @SerializedName("preset_support")
    val presetSupport: String? = null
): Serializable {
    /**
     * Exact match only, so "TRUE" and null both give false.
     */
    val isPresetSupport: Boolean
        get() = "true" == presetSupport
}
