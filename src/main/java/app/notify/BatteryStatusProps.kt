package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Snake_case JSON keys map to these fields; a missing battery_capacity or dc_ac_mode leaves null,
 * not zero.
 */
data class BatteryStatusProps(
    @SerializedName(value = "battery_capacity")
    val batteryCapacity: Int? = null,
    @SerializedName(value = "dc_ac_mode")
    val dcAcMode: Int? = null
) {
    companion object {
        /**
         * Check if this is a battery status notification
         * @param payload JSON object containing event data
         * @return true if this is a battery status notification
         */
        fun isBatteryStatus(payload: JsonObject): Boolean {
            return isEvent(payload, "notifyBatteryStatus")
        }
    }
}
