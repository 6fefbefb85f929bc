package deviceops

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog

/**
 * Called by the Wi-Fi setup once the speaker has joined the network ("the device state is reset").
 * It records the step.
 */
fun CombinedDevice.resetDevice() {
    DebugLog.info("DeviceOps", "resetDevice() >>> device[$uuid]")
}
