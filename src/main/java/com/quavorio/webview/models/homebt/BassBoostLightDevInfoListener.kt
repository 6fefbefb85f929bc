/*
 * Waits for a device info report that carries a bass boost light payload. It then detaches itself
 * from the device session and completes the deferred with that payload.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5BassBoostLight
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import kotlinx.coroutines.CompletableDeferred

class BassBoostLightDevInfoListener(
    private val device: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5BassBoostLight>
) : V5Listener {
    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean
    ) {
        super.onDevInfo(devInfoMap, isNotify)
        // Takes the first entry whose value is a bass boost light; reports without one leave the
        // listener attached and the deferred pending.
        devInfoMap.entries.find { it.value is V5BassBoostLight }?.value?.let {
            (it as? V5BassBoostLight)?.let { data ->
                device.removeListener(this)
                completer.complete(data)
            }
        }
    }
}
