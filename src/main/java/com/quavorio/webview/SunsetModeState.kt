/*
 * Holds sunset mode timing and converts the countdown into whole minutes for SunsetModeInfo.
 * durationSeconds is carried but not used in the conversion.
 */
package com.quavorio.webview

import kotlin.math.ceil

data class SunsetModeState(
    var isOn: Boolean = false,
    var countdownSeconds: Int? = null,
    var durationSeconds: Int? = null
) {
    fun toSunsetModeInfo(): SunsetModeInfo {
        val minutes: Int? =
            if (isOn && countdownSeconds != null)
                // Rounds up, so 61 seconds becomes 2 minutes and 0 seconds stays 0.
                ceil(countdownSeconds?.let { it / 60.0 }!!).toInt()
            else
                null
        return SunsetModeInfo(
            isOn = isOn,
            remainingTime = if (isOn && minutes != null) "${minutes}m" else "",
            minutes = minutes
        )
    }

    override fun toString(): String {
        return "V5SunsetModeInfoState(isOn=$isOn, countdownSeconds=$countdownSeconds, durationSeconds=$durationSeconds)"
    }
}
