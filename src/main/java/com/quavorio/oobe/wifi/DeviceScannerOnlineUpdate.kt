/*
 * Swaps the view model's current device for a newly reported instance, logging both identity
 * hashes and disconnecting the old instance first.
 */
package com.quavorio.oobe.wifi

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog

internal fun deviceScannerOnlineUpdate(model: WiFiOOBEViewModel, device: BaseDevice<*, *, *, *, *, *>): Unit {
    val oldUdn = model.device?.uuid
    val oldHash = model.device?.let { Tools.identityHash(it) }
    val newHash = Tools.identityHash(device)
    DebugLog.info(
        "WiFiOOBEViewModel",
        "onDeviceOnlineOrUpdate() >>> [$oldUdn] instance changed from [$oldHash] to [$newHash]"
    )
    // Disconnect before reassigning, because the old instance can no longer be reached afterward.
    model.device?.disconnect()
    model.device = device as CombinedDevice
}
