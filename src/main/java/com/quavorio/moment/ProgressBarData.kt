/*
 * Immutable progress bar settings: an optional string resource label, a range, a step and a
 * current value.
 */
package com.quavorio.moment

import androidx.annotation.StringRes

data class ProgressBarData(
    @StringRes val id: Int?,
    val max: Int,
    val min: Int,
    val step: Int,
    val progress: Int,
) {
    /**
     * Returns a copy with only the progress changed, without clamping it to min or max.
     */
    fun withProgress(newProgress: Int): ProgressBarData {
        return this.copy(progress = newProgress)
    }
}
