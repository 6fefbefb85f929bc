/*
 * Holds the DeviceStatus mapped from the JSON key status. matches checks through isEvent whether a
 * raw payload is the notifyDeviceStatus event.
 */
package app.notify

import app.audio.DeviceStatus
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class DeviceStatusProps(@SerializedName("status") private val status: DeviceStatus? = null) {

    override fun toString(): String {
        return "Props(status=$status)"
    }

    companion object {
        fun matches(payload: JsonObject): Boolean {
            return isEvent(payload, "notifyDeviceStatus")
        }
    }
}
