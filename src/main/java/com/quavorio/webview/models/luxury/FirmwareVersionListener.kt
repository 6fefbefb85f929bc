/*
 * Waits for a firmware version report from the device session and passes the first one with a
 * non-blank version to a deferred. Each onDevInfo call checks the first V5FirmwareVersion in the
 * map. When its version has text, the listener detaches from the session and completes the
 * deferred.
 */
package com.quavorio.webview.models.luxury

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import kotlinx.coroutines.CompletableDeferred

class FirmwareVersionListener(
    private val deviceSession: V5DeviceSession<*>,
    private val target: CompletableDeferred<V5FirmwareVersion?>,
) : V5Listener {
    override fun onDevInfo(
        devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
        isNotify: Boolean
    ) {
        super.onDevInfo(devInfoMap, isNotify)
        // Only the first match is checked, so a blank first entry hides any later one in the same
        // map.
        val entry = devInfoMap.entries.firstOrNull { it.value is V5FirmwareVersion }
        val firmwareVersionBean = entry?.value as? V5FirmwareVersion
        if (firmwareVersionBean != null) {
            // A blank version is dropped: the listener stays attached and nothing is forwarded.
            if (firmwareVersionBean.version.isBlank()) return
            deviceSession.removeListener(this)
            target.complete(firmwareVersionBean)
        }
    }
}
