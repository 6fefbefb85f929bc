package com.quavorio.webview.models.cam

import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5IdentifyDevice

private const val TAG = "CamV5HybridViewModel"

/**
 * Handle identify device
 */
fun CamV5HybridViewModel.handleIdentifyDeviceTask(
    shown: Boolean,
    device: CamV5DeviceInfo,
    callback: (code: String, message: String?, data: Any?) -> Unit
) {
    DebugLog2.debug(TAG) { "handleIdentifyDevice() called with shown=$shown role:${device.getGeneralRole()}" }
    // Hiding stops the identify loop and turns the light off, while showing starts the loop. Both
    // answer "0" without waiting for the device.
    if (!shown) {
        identifyDeviceJob?.cancel()
        device.asyncSetDevInfoFeat(
            arrayOf<IV5Write>(V5IdentifyDevice(V5IdentifyDevice.IdentifyType.TurnOffLight)),
            device.isBtBusy()
        )
        callback("0", null, null)
    } else {
        startIdentifyDeviceTask(device)
        callback("0", null, null)
    }
}
