/*
 * Lets a coroutine await the device's portable mic connection status: the listener scans each
 * dev-info update and passes the first V5PortableMicConnectionStatus it finds to the deferred.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import kotlinx.coroutines.CompletableDeferred

/**
 * 等待设备上报 V5PortableMicConnectionStatus，收到后交给 target
 * Waits for a V5PortableMicConnectionStatus in a dev-info update and passes it to target
 */
internal class PortableMicStatusListener(
    private val device: V5DeviceSession<*>,
    private val target: CompletableDeferred<IV5Payload>
) : V5Listener {
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        val status =
            devInfoMap.entries.find { it.value is V5PortableMicConnectionStatus }?.value as? V5PortableMicConnectionStatus
        if (status != null) {
            // Detaching before completing means later reports cannot complete target again;
            // updates without the status leave the listener attached, so the wait lasts until one
            // arrives.
            device.removeListener(this)
            target.complete(status)
        }
    }
}
