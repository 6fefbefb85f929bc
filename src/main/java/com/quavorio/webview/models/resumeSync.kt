/*
 * Refreshes the local cache entry for the given device using the application context.
 */
package com.quavorio.webview.models

import com.blankj.utilcode.util.Utils
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.oobe.wifi.LocalCacheAdapter

suspend fun resumeSync(device: CalvoLinDevice) {
    LocalCacheAdapter.updateDeviceForCalvoLin(device, Utils.getApp())
}
