package com.quavorio.webview

import androidx.annotation.Keep

/**
 * A two-way setting as the page reads it (Int.toHorizon3Pair): batteryStatus 0 or 1, and charging.
 */
@Keep
data class PresetState(
    val batteryStatus: Int,
    val charging: Boolean,
)
