/*
 * Holds one required integer, serialized under the key sleep_timer.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class SetSleepTimerParams(
    @SerializedName("sleep_timer") val sleepTimer: Int
)
