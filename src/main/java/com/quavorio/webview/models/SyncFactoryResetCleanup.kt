/*
 * Clears a device after factory reset by removing it from the device store first and then deleting
 * its local cache, a step that also takes the hybrid activity.
 */
package com.quavorio.webview.models

import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.quavorio.webview.DeviceControlHybridActivity

private suspend fun AbsPBProtocolHybridViewModel.syncFactoryResetCleanup(
    device: CalvoLinDevice,
    activity: DeviceControlHybridActivity
) {
    DeviceStore.remove2(device)
    LocalCacheAdapter.deleteDeviceCache(device, activity)
}
