/*
 * Waits for a dev-info report with a non-blank firmware version and delivers it through a
 * CompletableDeferred, so code awaiting that deferred resumes once onDevInfo completes it.
 */
package com.quavorio.webview.models.cam

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import kotlinx.coroutines.CompletableDeferred

class FirmwareVersionListener(
    private val device: V5DeviceSession<*>,
    private val completer: CompletableDeferred<V5FirmwareVersion>
) : V5Listener {
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        val firmwareVersion = devInfoMap.values.find { it is V5FirmwareVersion } as? V5FirmwareVersion
        // A firmware payload with a blank version is skipped, and the listener stays registered
        // until a later report brings a real version.
        if (firmwareVersion != null && firmwareVersion.version.isNotBlank()) {
            device.unregisterListener(this)
            completer.complete(firmwareVersion)
        }
    }
}
