/*
 * Waits on device info callbacks for a V5PrepareOtaPath payload and hands it to a deferred, the
 * kind AwaitDevInfoCoroutine suspends on.
 */
package com.quavorio.task.partyband

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5PrepareOtaPath
import kotlinx.coroutines.CompletableDeferred

class DevInfoListener(
    private val device: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5PrepareOtaPath>,
    ) : V5Listener {
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        // Payloads of any other type are skipped, so an update without the path leaves the
        // listener registered for later callbacks.
        val map = devInfoMap.entries.firstOrNull {
            it.value is V5PrepareOtaPath
        }?.value as? V5PrepareOtaPath
        map?.let {
            // Removed before completing so later notifications stop reaching this listener once
            // the result is delivered.
            device.removeListener(this)
            completer.complete(it)
        }
    }
}
