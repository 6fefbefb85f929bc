/*
 * Wraps a self-tuning calibration support flag sent as a string, where isSupport accepts "true" in
 * any case and null gives false.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * {
 * "support": "true"
 * }
 */
data class SelfTuningCalibration(
    @SerializedName("support") val support: String? = null,
) : Serializable {
    fun isSupport() = "true".equals(support, true)
}
