/*
 * Gson-mapped product usage durations and an enabled flag. Every field is nullable and stays null
 * when absent.
 */
package com.quavorio.command.one.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ProductUsage(
    @SerializedName("power_on_duration")
    val powerOnDuration: Int? = null,
    @SerializedName("playback_duration")
    val playbackDuration: Int? = null,
    @SerializedName("usage_enabled")
    val usageEnabled: Boolean? = null,
)
