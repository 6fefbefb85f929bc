/*
 * Saves a device info update to the local cache: first the secondary info, with the device's
 * counterpart, when it is present, then the device entry itself.
 */
package com.quavorio.webview.models

import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.debug
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.galsaza.app.ZentaliaApplication

internal suspend fun deviceInfoUpdateSecondaryInfo(device: CalvoLinDevice) {
    debug("AbsPBHybridViewModel") {
        "onDeviceInfoUpdate>>> UUID[${device.uuid}] pid[${device.deviceId}] "
    }
    // Null secondary info skips only this save; the device entry update below still runs.
    device.secondaryInfo?.let {
        LocalCacheAdapter.saveCalvoLinSecondaryInfo(
            it,
            ZentaliaApplication.instance,
            device,
            Tools.findCounterpart(device)
        )
    }
    LocalCacheAdapter.updateDeviceForCalvoLin(device, ZentaliaApplication.instance)
}
