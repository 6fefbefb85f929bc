package com.quavorio.webview.models.cam

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.webview.BedsideLampOn

/**
 * Notifies about bedside lamp status
 * 
 * @param isOn Whether the bedside lamp is turned on
 */
internal fun CamV5HybridViewModel.notifyBedSideLampStatus(isOn: Boolean) {
    // Settings are updated even when webBridge is null. Any failure from settings, serialization
    // or the bridge is logged and not rethrown.
    try {
        DebugLog.debug("CamV5HybridViewModel", "notifyBedSideLampStatus() >>> isOn: $isOn")
        
        // Create the JSON response object
        val response = com.quavorio.webview.BedsideLampOn(isBedsideLampOn = isOn)
        
        // Update settings to reflect the new bedside lamp state
        bassBoostState.isBedSideLampOn = isOn
        
        // Send the JSON event through the web bridge
        webBridge?.onJsonEvent(
            eventName = "bedsideLampOn",
            params = Tools.toJsonObject(response)
        )
        
    } catch (e: Throwable) {
        DebugLog.error("CamV5HybridViewModel", "notifyBedSideLampStatus() >>> error: $e")
    }
}
