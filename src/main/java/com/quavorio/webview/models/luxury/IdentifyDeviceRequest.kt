/*
 * Turns device identification on or off and answers the callback with code "0" either way. When
 * shown is false it cancels the model's current job and writes a TurnOffLight identify command to
 * the device, passing the device's Bluetooth-busy state along. When shown is true it hands the
 * device to the model to start the identify task instead.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5IdentifyDevice

internal class IdentifyDeviceRequest(
    private val shown: Boolean,
    private val model: LuxuryV5HybridViewModel,
    private val device: LuxuryV5DeviceInfo,
    private val callback: (String, String?, Any?) -> Unit,
) {
    suspend fun run() {
        DebugLog2.debug("LuxuryV5HybridViewModel") { "handleIdentifyDevice() called with shown=$shown role:${device.getGeneralRole()}" }
        if (!shown) {
            model.cancelJob()
            device.asyncSetDevInfoFeat(
                arrayOf<IV5Write>(V5IdentifyDevice(V5IdentifyDevice.IdentifyType.TurnOffLight)),
                device.isBtBusy(),
            )
            callback("0", null, null)
        } else {
            model.startIdentifyDeviceTask(device)
            callback("0", null, null)
        }
    }
}
