/*
 * Maps the "device_name" JSON key to a nullable string, and tests whether a raw payload is the
 * notifyDeviceName event.
 */
package app.notify

import app.broadcast.isEvent
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class DeviceNameProps(
    @SerializedName("device_name")
    val deviceName: String? = null
) {
    companion object {
        fun isDeviceNameNotification(payload: JsonObject): Boolean =
            payload.isEvent("notifyDeviceName")
    }
}
