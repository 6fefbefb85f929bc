package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Bean of the Pitch shift feature.
 *
 * @Description
 *     Contains the value for Pitch shift feature Support.
 */
data class PitchShiftFeature(
    @SerializedName("support")
    val support: String? = null
) : Serializable {
    /**
     * Matches "true" ignoring case; null or any other text gives false.
     */
    val isSupport: Boolean
        get() = "true".equals(support, true)
}
