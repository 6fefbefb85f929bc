package com.quavorio.webview.models

import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2

/**
 * Called when the mic connection status changes.
 */
internal fun PortableHybridViewModel.onMicStatusUpdated() {
    DebugLog2.d("PortableHybridViewModel") { "onMicConnectionStatusChanged() >>> status: ${getSelectedDevice()?.isMicConnected()}" }
    // A missing device gives null here, which counts as disconnected.
    val connectionStatus = getMicConnectionState(getSelectedDevice()?.isMicConnected() == true)
    DebugLog2.d("PortableHybridViewModel") { "onMicConnectionStatusChanged status == ${Tools.toJsonObject(connectionStatus)}" }
    notifyJaldeTraMicStatus2(connectionStatus)

    // Connected with no mic counted yet: re-fetch the mic effect info from the device
    if (getSelectedDevice()?.isMicConnected() == true && (getSelectedDevice()?.getMicCount() ?: 0) == 0) {
        DebugLog2.d("PortableHybridViewModel") {
            "onMicStatusUpdated() >>> dongle connected, micCount=0 - notifyMicEffectInfoFromDevice"
        }
        notifyMicEffectInfoFromDevice()
    } else if (getSelectedDevice()?.isMicConnected() == false) {
        DebugLog2.d("PortableHybridViewModel") {
            "onMicStatusUpdated() >>> mic status false - clearing jaldeTraMicInfo and notifying"
        }
        // Both resets happen before the notify call; keep that order.
        getSelectedDevice()?.setJaldeTraMicInfo(null)
        setEqBand4(0)
        notifyMicEffectInfoFromDevice()
    }
}
