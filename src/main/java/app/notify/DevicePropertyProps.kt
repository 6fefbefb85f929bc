/*
 * Holds the DeviceProperty that Gson maps from the JSON key property. The companion's matches lets
 * a caller check through isEvent whether a raw payload is the notifyDeviceProperty event.
 */
package app.notify

import app.audio.DeviceProperty
import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class DevicePropertyProps(@SerializedName("property") private val property: DeviceProperty? = null) {

    fun getProperty(): DeviceProperty? {
        return property
    }

    override fun toString(): String {
        return "Props(property=$property)"
    }

    companion object {
        fun matches(payload: JsonObject): Boolean {
            return isEvent(payload, "notifyDeviceProperty")
        }
    }
}
