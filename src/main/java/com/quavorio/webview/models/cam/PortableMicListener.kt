package com.quavorio.webview.models.cam

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import kotlinx.coroutines.CompletableDeferred

/**
 * Portable Mic Info Listener
 *
 * Waits for the first portable mic connection status reported by the device, then
 * unregisters itself and completes the deferred with that status.
 *
 * @param session The device session
 * @param callback Deferred completed with the portable mic connection status
 */
class PortableMicListener(
    private val session: V5DeviceSession<*>,
    private val callback: CompletableDeferred<V5PortableMicConnectionStatus>
) : V5Listener {

    /**
     * Handle incoming device information events
     * Processes portable mic connection status updates
     *
     * @param devInfoMap Map containing device information features
     * @param isNotify Whether this is a notification
     */
    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean
    ) {
        // Call the parent implementation first
        super.onDevInfo(devInfoMap, isNotify)
        
        // Look for the portable mic connection status payload in the device information map
        devInfoMap.values.forEach { payload ->
            when (payload) {
                is V5PortableMicConnectionStatus -> {
                    // Found the portable mic connection status payload, process it
                    session.unregisterListener(this)
                    // The listener is removed before the deferred completes, so only the first
                    // connection status is delivered. complete() is a no-op returning false if the
                    // deferred was already completed, so the first value always wins.
                    callback.complete(payload)
                    // Because forEach is inline, this return exits onDevInfo, not just the lambda,
                    // so remaining payloads are skipped.
                    return
                }
            }
        }
    }
}
