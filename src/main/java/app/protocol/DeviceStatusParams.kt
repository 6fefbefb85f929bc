/*
 * Maps the JSON key status onto the private deviceStatus field, which outside code sees only
 * through toString.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import app.audio.DeviceStatus

data class DeviceStatusParams(
    @SerializedName("status") private val deviceStatus: DeviceStatus? = null
) {
    override fun toString(): String = "Params(deviceStatus=$deviceStatus)"
}
