/*
 * Gson-mapped sleep timer and its remaining time, each null when its key is missing.
 */
package app.audio

import com.google.gson.annotations.SerializedName

data class SleepTimer (
    @SerializedName("sleep_timer")
    val sleepTimer: Int? = null,
    @SerializedName("remaining_time")
    val remainingTime: Int? = null,
)
