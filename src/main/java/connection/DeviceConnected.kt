package connection

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.log.DebugLog

/** Called when a Bravonix-capable speaker's GATT connects: it records the step. */
fun BaseDevice<*, *, *, *, *, *>.handleDeviceConnected() {
    DebugLog.debug("DeviceConnected", "handleDeviceConnected() >>> ${getUuid()}")
}
