/*
 * Holds a battery reading with an error code, an id, a capacity and a power mode flag whose values
 * are named by DC_MODE and AC_MODE.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class JBLBatteryItem : Serializable {
    companion object {
        const val DC_MODE = 1
        const val AC_MODE = 0
    }

    var error_code: String? = ""
    var id: String? = ""
    @SerializedName("battery_capacity")
    var batteryCapacity: Double = 0.0
        get() {
            var batteryCapacity = field
            if (batteryCapacity > 100) {
                batteryCapacity = 100.0
            } else if (batteryCapacity < 0) {
                batteryCapacity = 0.0
            }
            return batteryCapacity
        }
        private set

    /**
     * Starts at 1, the DC_MODE value, and has no Kotlin setter.
     */
    @SerializedName("dc_ac_mode")
    val dcAcMode: Int = 1

    override fun toString(): String {
        return "JBLBatteryItem(error_code=$error_code, id=$id," +
                "batteryCapacity=$batteryCapacity, dcAcMode=$dcAcMode)"
    }
}
