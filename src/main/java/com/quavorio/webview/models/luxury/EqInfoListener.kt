/*
 * Bridges the callback-style V5Listener to a coroutine, so a caller suspending on the deferred
 * receives the first EQ info payload the device reports.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import kotlinx.coroutines.CompletableDeferred

/**
 * 等待设备上报 V5EqInfoWrap，收到后交给 target
 * Waits for a V5EqInfoWrap in a dev-info update and passes it to target
 */
internal class EqInfoListener(
    private val device: V5DeviceSession<*>,
    private val target: CompletableDeferred<IV5Payload>
) : V5Listener {
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        val wrap = devInfoMap.entries.find { it.value is V5EqInfoWrap }?.value as? V5EqInfoWrap
        if (wrap != null) {
            // Because the listener removes itself before completing, only the first matching
            // update completes target; updates without an EQ payload leave it registered.
            device.removeListener(this)
            target.complete(wrap)
        }
    }
}
