/*
 * Waits on a device session for a dev-info report carrying a sunset mode, then unregisters itself
 * and completes the deferred a caller can await.
 */
package com.quavorio.webview.models.homebt

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import kotlinx.coroutines.CompletableDeferred

private class SunsetModeInfoObserver(
    private val device: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5LightingSunsetMode>
) : V5Listener {
    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean
    ) {
        super.onDevInfo(devInfoMap, isNotify)
        // The first sunset mode payload found is used; reports without one leave the deferred
        // pending.
        devInfoMap.entries.find { it.value is V5LightingSunsetMode }?.value?.let {
            val v5SunsetMode = it as? V5LightingSunsetMode
            if (v5SunsetMode != null) {
                // Removing first keeps later reports from reaching this listener.
                device.removeListener(this)
                completer.complete(v5SunsetMode)
            }
        }
    }
}
