package com.quavorio.webview.models

import com.quavorio.discover.util.Tools

internal suspend inline fun onGen2LightInfoUpdate(model: AbsPBProtocolHybridViewModel) {
    // Updates are dropped, not deferred, while the seek bar debouncer is busy.
    if (!model.seekBarDebouncer.isTracking) {
        val device = model.selectedDevice ?: return
        // A device with an empty id never reaches notifyLightInfo.
        if (Tools.isEmptyId(device.deviceId)) return

        model.notifyLightInfo()
    }
}
