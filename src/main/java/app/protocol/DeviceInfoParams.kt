/*
 * Gson wrapper mapping the device_info JSON key to a DeviceInfo, left null when that key is
 * absent.
 */
package app.protocol

import com.google.gson.annotations.SerializedName
import com.quavorio.command.one.bean.DeviceInfo

data class DeviceInfoParams(
    @SerializedName("device_info")
    val deviceInfo: DeviceInfo? = null
) {
    override fun toString(): String = "Params(deviceInfo=$deviceInfo)"
}
