/*
 * Listens on a device session for a device-info report carrying a V5LightingSunsetMode and
 * completes the deferred with it. Reports without such a payload are ignored and the listener
 * stays registered.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5LightingSunsetMode
import kotlinx.coroutines.CompletableDeferred

class SunsetModeListener(
    private val device: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5LightingSunsetMode>,
) : V5Listener {
    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean,
    ) {
        super.onDevInfo(devInfoMap, isNotify)
        // The first payload of the right type is taken, whatever feature ID it is keyed under.
        val sunset =
            devInfoMap.entries
                .firstOrNull { it.value is V5LightingSunsetMode }
                ?.value as? V5LightingSunsetMode
        // Completes the pending request once the device reports its sunset mode
        if (sunset != null) {
            // Removing itself first stops this listener from handling further reports once it has
            // a result.
            device.removeListener(this)
            completer.complete(sunset)
        }
    }
}
