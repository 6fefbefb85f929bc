package devicecontrol

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog

/**
 * Called by the Wi-Fi setup before its calibration dialog ("built from a prepared device").
 * It records the step.
 */
fun CombinedDevice.prepareDevice() {
    DebugLog.info("DeviceControl", "prepareDevice() >>> device[$uuid]")
}
