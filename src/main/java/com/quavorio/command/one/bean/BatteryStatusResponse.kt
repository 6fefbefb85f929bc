/*
 * Gson-mapped battery report with capacity and a DC/AC mode code, plus helpers that turn them into
 * a level, a power mode and an OTA go-ahead.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import com.quavorio.discover.util.Tools
import java.io.Serializable

data class BatteryStatusResponse(
    @SerializedName("error_code") val errorCode: Int? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("battery_capacity") val batteryCapacity: Float? = null,
    // compared against the ordinal of EnumBatteryMode
    @SerializedName("dc_ac_mode") val dcAcMode: Int? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 7094258044050891612L
    }

    /**
     * A null capacity gives 0; otherwise Tools.clampPercent's result is truncated by toInt().
     */
    fun getBatteryLevel() = batteryCapacity?.let { Tools.clampPercent(it).toInt() } ?: 0

    fun isACMode(): Boolean {
        // A null or unknown mode code matches neither AC nor DC.
        return (EnumBatteryMode.AC.ordinal == dcAcMode)
    }

    fun isDCMode(): Boolean {
        return (EnumBatteryMode.DC.ordinal == dcAcMode)
    }

    fun isOtaAvailable(): Boolean {
        // On AC power OTA is always allowed; otherwise the level must exceed 30, so exactly 30 or
        // a missing capacity returns false.
        return isACMode() || getBatteryLevel() > 30
    }

    override fun toString() = "cap[$batteryCapacity] ac/dc[$dcAcMode]"

}
