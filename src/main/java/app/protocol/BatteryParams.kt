/*
 * Gson maps the JSON keys battery_capacity and dc_ac_mode onto these two nullable integers,
 * leaving null for any key that is absent.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class BatteryParams(
    @SerializedName("battery_capacity")
    val batteryCapacity: Int? = null,

    @SerializedName("dc_ac_mode")
    val dcAcMode: Int? = null
) {
    override fun toString(): String = "Params(batteryCapacity=$batteryCapacity, dcAcMode=$dcAcMode)"
}
