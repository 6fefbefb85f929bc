package com.quavorio.webview.models

import com.quavorio.log.DebugLog2
import com.quavorio.webview.JsGetTuner3FeatureInfo
import com.quavorio.webview.ScreenDisplay

/**
 * Called when screen display information arrives from the device.
 */
internal fun PortableHybridViewModel.onScreenDisplayReceived() {
    // groupName is read as the screen display value; null only logs a warning.
    val display = getSelectedDevice()?.btDevice?.groupName
    if (display != null) {
        // Hex parsing, e.g. "1F" gives 31; a non-hex string throws and is only logged, so no
        // tuner3 update is sent.
        try {
            // The device reports the screen display value as a hex string
            val screenDisplayMask = display.toInt(16)
            val jsBrightness = convertMicEffect(screenDisplayMask)
            val tuner3Info = JsGetTuner3FeatureInfo().apply {
                screenDisplay = ScreenDisplay(jsBrightness)
            }
            notifyTuner3Feature2(tuner3Info)
            DebugLog2.i("PortableHybridViewModel") { "onScreenDisplayReceived() >>> jsBrightness: $jsBrightness" }
        } catch (e: Exception) {
            DebugLog2.e("PortableHybridViewModel", e) { "onScreenDisplayReceived() >>> error parsing screenDisplay" }
        }
    } else {
        DebugLog2.w("PortableHybridViewModel") { "onScreenDisplayReceived() >>> screen display data is null" }
    }
}
