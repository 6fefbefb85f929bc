/*
 * Listens to device info callbacks until one carries a sunset mode payload, then detaches itself
 * from the device session and completes the deferred with that payload, so a suspended
 * awaitSunsetMode call can resume.
 */
package com.quavorio.webview.models.cam

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import kotlinx.coroutines.CompletableDeferred

/**
 * Listener implementation that completes after receiving a V5LightingSunsetMode
 * device info response.
 */
class SunsetModeListener(
    private val device: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5LightingSunsetMode?>
) : V5Listener {
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        val sunsetModePayload = devInfoMap.entries.find { it.value is V5LightingSunsetMode }?.value as? V5LightingSunsetMode
        // Updates without a sunset mode payload leave the listener registered and the deferred
        // pending.
        if (sunsetModePayload != null) {
            device.removeListener(this)
            completer.complete(sunsetModePayload)
        }
    }
}
