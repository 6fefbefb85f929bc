package com.quavorio.webview.models.cam

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import kotlinx.coroutines.CompletableDeferred

/**
 * Equalizer Info Listener
 *
 * Waits for the first equalizer info payload reported by the device, then
 * unregisters itself and completes the deferred with that payload.
 *
 * @param session The device session
 * @param callback Deferred completed with the equalizer info
 */
class EqInfoListener(
    private val session: V5DeviceSession<*>,
    private val callback: CompletableDeferred<V5EqInfoWrap>
) : V5Listener {

    /**
     * Handle incoming device information events
     * Specifically processes equalizer info responses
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
        
        // Look for the equalizer info feature in the device information map
        devInfoMap.values.forEach { payload ->
            if (payload is V5EqInfoWrap) {
                // Found the equalizer info payload, process it
                session.unregisterListener(this)
                // Unregistering before completing means later reports can't reach this listener. A
                // repeat delivery can't replace the result either, because complete() on an
                // already completed deferred returns false.
                callback.complete(payload)
                // forEach is inline, so this return leaves onDevInfo itself and skips any
                // remaining payloads in the map.
                return
            }
        }
    }
}
