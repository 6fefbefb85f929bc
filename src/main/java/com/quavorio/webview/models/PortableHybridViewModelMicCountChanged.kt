package com.quavorio.webview.models

import com.quavorio.command.portable.gatt.mic.ReqGeneralMicInfoCommand
import com.quavorio.getDeviceKind
import com.quavorio.log.DebugLog2

/**
 * Called when micCount is updated by the GATT layer.
 */
internal fun PortableHybridViewModel.onMicCountChanged(micCount: Int) {
    val selectedDevice = getSelectedDevice() ?: return
    // Read before setEqBand4 so the comparison below uses the earlier value.
    val previousMicCount = getPendingLevel()
    setEqBand4(micCount)

    if (micCount > 0) {
        if (micCount > 1 && micCount != previousMicCount) {
            DebugLog2.d("PortableHybridViewModel") {
                "onMicCountChanged() >>> micCount changed $previousMicCount → $micCount (>1): clearing jaldeTraMicInfo and re-fetching"
            }
            // Only for a changed count above one: stateHolder is dropped before the request below.
            selectedDevice.btDevice?.stateHolder = null
        } else {
            DebugLog2.d("PortableHybridViewModel") {
                "onMicCountChanged() >>> micCount: $micCount - sending ReqGeneralMicInfoCommand"
            }
        }
        // Sent for every positive count, changed or not.
        selectedDevice.sendCommand(selectedDevice.getDeviceKind(), ReqGeneralMicInfoCommand())
    } else {
        DebugLog2.d("PortableHybridViewModel") { "onMicCountChanged() >>> micCount=0 - cleared mic data, notifying micEffect" }
        // For a negative count, this resets the value set above to 0.
        setEqBand4(0)
        notifyMicEffectInfoFromDevice()
    }
}
