package com.quavorio.webview.models.cam

import com.quavorio.webview.models.webBridge
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.webview.Syncing

/**
 * Notifies about syncing status
 * 
 * @param isSyncing Whether the device is currently syncing
 */
internal fun CamV5HybridViewModel.notifySyncing(isSyncing: Boolean) {
    // With no webBridge nothing is sent. Errors while building or sending the event are only
    // logged, never propagated.
    try {
        DebugLog.debug("CamV5HybridViewModel", "notifySyncing() >>> isSyncing: $isSyncing")
        
        // Create the JSON response object
        val response = Syncing(isSyncing = isSyncing)
        
        // Send the JSON event through the web bridge
        webBridge?.onJsonEvent(
            eventName = "syncing",
            params = Tools.toJsonObject(response)
        )
        
    } catch (e: Throwable) {
        DebugLog.error("CamV5HybridViewModel", "notifySyncing() >>> error: $e")
    }
}
