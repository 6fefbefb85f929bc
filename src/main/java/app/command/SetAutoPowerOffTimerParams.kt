/*
 * Gson params with a required Int "timer"; no range is checked here.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class SetAutoPowerOffTimerParams(
    @SerializedName("timer")
    private val timer: Int
)
